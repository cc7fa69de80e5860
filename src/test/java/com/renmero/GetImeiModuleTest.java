/*
 * Checks which identifier getIMEI resolves. setUp gives the shadow TelephonyManager a device id
 * and Settings.Secure an ANDROID_ID. Each test then varies the READ_PHONE_STATE grant, the
 * telephony shadow's own permission check and SDK_INT before asking a freshly built module through
 * imei().
 */
package com.renmero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renmero.getImei.GetImeiModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GetImeiModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Host.Promise promise = new Host.Promise();

  @Before
  public void setUp() {
    shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("864000000000001");
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
  }

  /**
   * Builds fresh modules on every call and returns only the resolved value, so a rejection shows
   * up as null in the assertion.
   */
  private Object imei() {
    ((GetImeiModule) Host.modules().get(0)).getIMEI(promise);
    return promise.resolved;
  }

  @Test
  public void grantedResolvesTheDeviceId() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    assertEquals("864000000000001", imei());
  }

  @Test
  public void grantedButRefusedFallsBackToAndroidId() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    // The app holds the grant, but the shadow is told to refuse device-id reads; the ANDROID_ID is
    // still expected.
    shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
    assertEquals("a1b2c3d4", imei());
  }

  @Test
  public void refusedBelowApi29FallsBackToAndroidId() {
    shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
    int sdk = Build.VERSION.SDK_INT;
    // SDK_INT is a static field changed by reflection, so it is restored in finally; otherwise 28
    // would leak into later tests in the same run.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    try {
      assertEquals("a1b2c3d4", imei());
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  @Test
  public void notGrantedResolvesAndroidId() {
    assertEquals("a1b2c3d4", imei());
  }
}
