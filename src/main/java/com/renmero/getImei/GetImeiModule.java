/*
 * Exposes a React Native module named GetImei whose single method resolves a promise with a device
 * identifier string. It returns the telephony device ID when the API level and permission allow
 * it, and otherwise the secure-settings ANDROID_ID. The API level picks the branch, and none of
 * the paths rejects the promise. The constructor stores the context in a static field, and the
 * fallbacks read their content resolver from it.
 */
package com.renmero.getImei;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GetImeiModule extends ReactContextBaseJavaModule {
  /**
   * Static, so it holds the context of the most recently built instance; every ANDROID_ID fallback
   * reads through it.
   */
  private static ReactApplicationContext reactContext;

  public GetImeiModule(ReactApplicationContext context) {
    super(context);
     reactContext = context;
  }

  @NonNull
  @Override
  public String getName() {
    return "GetImei";
  }

  @ReactMethod
  public void getIMEI(Promise promise){

    // Logs the running SDK level, which decides the branch below; the tag is only a label and
    // checks no permission.
    Log.d("Manifest.permission", String.valueOf(Build.VERSION.SDK_INT));
    TelephonyManager telephonyManager = (TelephonyManager) getReactApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

    // Below API 29 the result of getDeviceId is resolved as it is, and it may be null; without
    // READ_PHONE_STATE it throws SecurityException and falls back to ANDROID_ID.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
      try {
        promise.resolve
                (telephonyManager.getDeviceId());
      } catch (SecurityException e) {
        promise.resolve(Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.ANDROID_ID));
      }
    }else{
      // 无权限或读取失败时退回到 ANDROID_ID
      String imei = null;
      // From API 29 on, the permission is checked before calling getDeviceId; without it,
      // ANDROID_ID is read at once and no permission request is made.
      if (ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        try {
          imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
          imei = Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
      } else {
        if (getCurrentActivity() != null) {
          imei = Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
          imei = Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
      }
      // A single resolve covers every path of this branch; imei is null if getDeviceId returned
      // null.
      promise.resolve(imei);
    }
  }

}
