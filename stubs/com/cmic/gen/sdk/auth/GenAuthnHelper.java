// Stand-in for the carrier one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves.
// No carrier is asked: the auth page is a Dialog, and a login hands out a fresh random token.
package com.cmic.gen.sdk.auth;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A per-Context singleton: getInstance returns a new helper whenever the Context differs, and each
 * method calls the GenTokenListener on the caller's thread before returning. Empty appId or appKey
 * yields resultCode "1"; otherwise loginAuth builds its page from the GenAuthThemeConfig, so
 * setAuthThemeConfig must come first. The login button wraps the token callback between the click
 * listener's start and complete calls.
 */
public class GenAuthnHelper {
  private static GenAuthnHelper instance;
  private final Context context;
  private GenAuthThemeConfig config;
  private Dialog page;

  private GenAuthnHelper(Context context) {
    this.context = context;
  }

  public static synchronized GenAuthnHelper getInstance(Context context) {
    if (instance == null || instance.context != context) {
      instance = new GenAuthnHelper(context);
    }
    return instance;
  }

  public void setAuthThemeConfig(GenAuthThemeConfig config) {
    this.config = config;
  }

  public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int requestCode) {
    listener.onGetTokenComplete(requestCode, result(appId, appKey));
  }

  public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
    JSONObject result = result(appId, appKey);
    if (!"0".equals(result.optString("resultCode"))) {
      listener.onGetTokenComplete(requestCode, result);
      return;
    }
    quitAuthActivity();
    GenAuthThemeConfig shown = config;
    page = new Dialog(context, shown.themeId);
    RelativeLayout root = new RelativeLayout(page.getContext());
    root.addView(shown.authContentView, new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    root.addView(new TextView(page.getContext()), below(shown.numFieldOffsetY));
    Button login = new Button(page.getContext());
    login.setText(TextUtils.isEmpty(shown.logBtnText.trim()) ? "一键登录" : shown.logBtnText);
    login.setOnClickListener(v -> {
      shown.loginClickListener.onLoginClickStart(v.getContext(), new JSONObject());
      JSONObject token = put(result(appId, appKey), "token", UUID.randomUUID().toString());
      listener.onGetTokenComplete(requestCode, token);
      shown.loginClickListener.onLoginClickComplete(v.getContext(), token);
    });
    root.addView(login, below(shown.logBtnOffsetY));
    page.setOnCancelListener(d -> shown.backPressedListener.onBackPressed());
    page.setContentView(root);
    page.show();
    page.getWindow().setLayout(shown.windowWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(shown.windowWidth),
        shown.windowHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(shown.windowHeight));
  }

  public void quitAuthActivity() {
    if (page != null) {
      page.dismiss();
      page = null;
    }
  }

  private RelativeLayout.LayoutParams below(int offsetDp) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.topMargin = dp(offsetDp);
    return params;
  }

  private int dp(int value) {
    return Math.round(value * context.getResources().getDisplayMetrics().density);
  }

  private static JSONObject result(String appId, String appKey) {
    boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    JSONObject result = put(new JSONObject(), "resultCode", ok ? "0" : "1");
    return put(result, "desc", ok ? "成功" : "appId 或 appKey 为空");
  }

  private static JSONObject put(JSONObject json, String name, String value) {
    try {
      return json.put(name, value);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
