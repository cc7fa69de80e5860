/*
 * Exercises QuickPassModule against the GenAuthnHelper stub. Each call passes a callback that
 * stores its first argument in result. The auth page is read back as the latest Dialog, so the
 * tests can inspect its views, click them, and check what reaches the callback and whether the
 * page closes.
 */
package com.renmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.renmero.quickpass.QuickPassModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuickPassModuleTest {
  /**
   * JUnit makes a new instance per test, so every test gets new modules and result starts as null.
   */
  private final QuickPassModule module = (QuickPassModule) Host.modules().get(2);
  private Object result;

  private Dialog page() {
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void getPhoneHandsOnTheResultJson() throws Exception {
    // Any non-empty id and key make the stub answer resultCode 0; only the presence of the key is
    // checked.
    module.getPhone("300011", "KEY", args -> result = args[0]);
    assertTrue(new JSONObject((String) result).has("resultCode"));
  }

  @Test
  public void otherPhoneAnswersAndCloses() {
    module.loginAuth("300011", "KEY", args -> result = args[0]);
    Dialog page = page();
    // The Dialog uses the theme id the module configures, and that theme must leave out the action
    // bar.
    assertFalse(page.getWindow().hasFeature(Window.FEATURE_ACTION_BAR));
    assertNotNull(page.findViewById(R.id.go_back));
    assertNotNull(page.findViewById(R.id.go_backBtn));
    // other_phone comes from the module's own content view, so this click reaches the module's
    // handler, not the stub.
    page.findViewById(R.id.other_phone).performClick();
    assertEquals("otherPhone", result);
    assertFalse(page.isShowing());
  }

  @Test
  public void loginGivesTokenAndClosesEverything() throws Exception {
    module.loginAuth("300011", "KEY", args -> result = args[0]);
    Dialog page = page();
    ArrayList<View> buttons = new ArrayList<>();
    // The stub's login Button has no id, so it is found by its text. That text is either the one
    // set through setLogBtnText or the stub's default when that one is blank.
    page.getWindow().getDecorView().findViewsWithText(buttons, "一键登录", View.FIND_VIEWS_WITH_TEXT);
    buttons.get(0).performClick();
    assertTrue(new JSONObject((String) result).has("token"));
    assertFalse(page.isShowing());
    // After login a newer Dialog exists and is hidden as well; page() now returns that one, not
    // the auth page.
    assertNotEquals(page, page());
    assertFalse(page().isShowing());
  }

  @Test
  public void moduleAuthGoBacksClosesWithoutAnswer() {
    // getModuleAuth also shows a Dialog but closes through go_backs, and closing that way must not
    // call the callback.
    module.getModuleAuth("300011", "KEY", args -> result = args[0]);
    Dialog page = page();
    assertFalse(page.getWindow().hasFeature(Window.FEATURE_ACTION_BAR));
    page.findViewById(R.id.go_backs).performClick();
    assertFalse(page.isShowing());
    assertNull(result);
  }

  @Test
  public void backOnThePageShowsToast() {
    module.loginAuth("300011", "KEY", args -> result = args[0]);
    page().onBackPressed();
    // Dialog cancellation runs its cancel listener through a posted message, so the main looper is
    // idled before the toast is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
  }
}
