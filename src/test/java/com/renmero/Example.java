/*
 * Runs each module once under Robolectric and prints what it answers, acting for both JS and the
 * device. Host.modules() supplies the initialized modules by index, and each promise call is
 * recorded in a Host.Promise and printed. The cellular request is completed by calling the
 * callback that the shadow ConnectivityManager holds. The QuickPass auth page, found as the latest
 * Dialog, is walked, printed and its button tapped.
 */
package com.renmero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmero.getImei.GetImeiModule;
import com.renmero.getNetWork.GetNetWork;
import com.renmero.quickpass.QuickPassModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * The example: plays React Native's part and calls each module as JS would.
 * mvn -q test -Dtest=Example -Dappid=... -Dappkey=...
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void run() {
    // Both are null when -Dappid or -Dappkey is not given; the GenAuthnHelper stub then answers
    // resultCode 1 and shows no auth page.
    String appid = System.getProperty("appid"), appkey = System.getProperty("appkey");
    List<?> modules = Host.modules();

    // The ANDROID_ID that a device holds; READ_PHONE_STATE is not granted here.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    // READ_PHONE_STATE is not granted, so GetImeiModuleTest expects this case to resolve the
    // ANDROID_ID set above.
    Host.Promise imei = new Host.Promise();
    ((GetImeiModule) modules.get(0)).getIMEI(imei);
    print("GetImei.getIMEI", imei);

    GetNetWork network = (GetNetWork) modules.get(1);
    // Each stays unset until the module calls resolve or reject on it.
    Host.Promise request = new Host.Promise(), clear = new Host.Promise();
    network.requestCellularNetwork(request);
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // Only a device makes a network available: the registered callback is called as it would.
    shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
    print("CellularNetworkModule.requestCellularNetwork (cellular made available through the shadow)", request);
    // Unlike GetNetWorkTest.available, nothing binds through the shadow here, so clear runs with
    // no bound network that the shadow can see.
    network.clearMobileDataPriority(clear);
    print("CellularNetworkModule.clearMobileDataPriority", clear);

    QuickPassModule quickPass = (QuickPassModule) modules.get(2);
    // The callback gets the module's argument array; only its first element is printed.
    quickPass.getPhone(appid, appkey, args -> System.out.println("QuickPass.getPhone -> " + args[0]));
    quickPass.loginAuth(appid, appkey, args -> System.out.println("QuickPass.loginAuth -> " + args[0]));
    // With a null or empty id or key the stub returns early and shows no page, so this may be null
    // or an older dialog that is no longer showing, and the walk is skipped.
    Dialog page = ShadowDialog.getLatestDialog();
    if (page != null && page.isShowing()) {
      List<View> views = new ArrayList<>();
      // The content frame holds the RelativeLayout the stub passed to setContentView, so the walk
      // covers the module's content view, the number TextView and the login Button.
      collect(page.findViewById(android.R.id.content), views);
      // The loop runs over the collected list rather than the live hierarchy, so a click that
      // dismisses the page leaves the iteration intact.
      for (View view : views) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("  auth page: " + name(view) + text);
        if (view instanceof Button) {
          view.performClick(); // the user taps the login button
        }
      }
    }
  }

  private static void print(String call, Host.Promise promise) {
    // A reject takes precedence when printing; a promise that was never called prints "resolved
    // null".
    System.out.println(call + " -> " + (promise.rejected != null ? "rejected " + promise.rejected : "resolved " + promise.resolved));
  }

  private static String name(View view) {
    // A view with an id prints its resource entry name, for example R.id.go_back gives go_back.
    // Views built in code, such as the stub's TextView and Button, have NO_ID and print their
    // class name.
    return view.getId() != View.NO_ID
        ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
  }

  private static void collect(View view, List<View> out) {
    // A Button is a TextView, so it is collected too; ViewGroups are not added, only descended
    // into.
    if (view instanceof TextView || view instanceof ImageView) {
      out.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
