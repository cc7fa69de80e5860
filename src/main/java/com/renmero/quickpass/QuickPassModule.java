/*
 * Bridges the GenAuthnHelper phone-number authorization SDK to React Native under the name
 * QuickPass. initialize fetches the helper, builds a shared theme builder for the authorization
 * page and creates one token listener. getPhone, getModuleAuth and loginAuth each store their
 * JavaScript callback in phoneCallBack and then call the SDK with that listener, so initialize
 * must run first. The listener passes the SDK's JSON result to the last stored callback and clears
 * it, so each callback fires at most once and a newer call replaces a pending one.
 */
package com.renmero.quickpass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenBackPressedListener;
import com.cmic.gen.sdk.view.GenLoginClickListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.renmero.R;

import org.json.JSONObject;

public class QuickPassModule extends ReactContextBaseJavaModule {

  /**
   * The same request code is passed with every SDK call here, and the listener never inspects it.
   */
  private static final int CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE = 1111;
  private static final int RESULT = 0x111;

  private GenAuthnHelper mGenAuthnHelper;
  private GenTokenListener mListener;
  /**
   * Static context of the latest instance, used to get the SDK helper, show toasts and inflate
   * layouts.
   */
  private static ReactApplicationContext reactContext;

  /**
   * Callback of the latest request; it is cleared once invoked, so a second result cannot reach
   * the same JavaScript caller.
   */
  Callback phoneCallBack;
  /**
   * Blocking dialog shown while a login click is processed; it is null when none is showing.
   */
  Dialog alertDialog;
  /**
   * Shared across calls: getModuleAuth and loginAuth modify this same builder, so values set by
   * one call remain for the next unless overwritten.
   */
  GenAuthThemeConfig.Builder themeConfigBuilder;

  public QuickPassModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @NonNull
  @Override
  public String getName() {
    return "QuickPass";
  }

  //初始化
  @Override
  @ReactMethod
  public void initialize() {
    // Both a lifecycle hook and an exported method, so it can run more than once; each run
    // replaces the helper's theme and the listener.
    mGenAuthnHelper = GenAuthnHelper.getInstance(reactContext);
    //1. 构建配置信息

    themeConfigBuilder = new GenAuthThemeConfig.Builder()

      .setNavTextColor(0xFF333333)
      .setNavColor(Color.WHITE)

      .setNumberSize(24, true) // 设置手机号字体大小
      .setNumberColor(Color.parseColor("#FF02275E")) // 设置手机号字体颜色
      //2. 登录按钮
      .setLogBtnTextColor(Color.WHITE) // 设置登录按钮文本颜色
      .setLogBtnText(" ", Color.WHITE, 16, false) // 设置登录按钮文字大小
      .setLogBtn(300, 40) // 设置登录按钮大小

      //3. 隐私协议
      .setCheckTipText("请勾选同意服务条款！")
      .setCheckedImgPath("umcsdk_check_image")
      .setUncheckedImgPath("umcsdk_uncheck_image")
      .setCheckBoxImgPath("umcsdk_check_image", "umcsdk_uncheck_image", 18, 18) // 设置复选框图片

      .setPrivacyState(false) // 设置隐私协议框选择的状态
      .setPrivacyAlignment("注册/登录表明同意用户协议和隐私政策以及$$运营商条款$$", "用户协议", "https://m.agreements.example/ServiceAgreement?readOnly=true", "隐私政策", "https://m.agreements.example/Privacy?readOnly=true", "", "", "", "")
      .setPrivacyText(12, 0xFF999999, 0xFF74BEFF, false, true) //设置隐私协议字体,颜色、网址是否有书名线
      .setClauseColor(0xFF999999, 0xFF74BEFF)// 设置协议颜色
      .setPrivacyMargin(16,16)
      .setCheckBoxLocation(1) // 设置隐私协议框的位置 0:居中(默认); 1:居上

      //4. 其他
      .setAppLanguageType(0) // APP语言类型设置
      .setWebDomStorage(true)
      .setPrivacyAnimation("umcsdk_anim_shake") //设置协议栏的进场动画

      .setPrivacyBookSymbol(true) // 隐私协议设置书名号
      .setCheckBoxLocation(0) //设置选择按钮的位置,0居中、1居上,默认是居中
      .setPrivacyOffsetY_B(30)// 设置隐私协议框距离底部的偏移

      .setLogBtnClickListener(new GenLoginClickListener() {
        @Override
        public void onLoginClickStart(Context context, JSONObject jsonObject) {
          // A non-cancelable, empty dialog covers the page while the SDK handles the click;
          // onLoginClickComplete removes it.
          alertDialog = new AlertDialog.Builder(context).create();
          alertDialog.setCancelable(false);
          alertDialog.setCanceledOnTouchOutside(false);
          alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

              // Releasing any key dismisses the dialog, but only the back key is consumed, so back
              // never reaches the page underneath.
              if (event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                alertDialog = null;
              }

              return keyCode == KeyEvent.KEYCODE_BACK;
            }
          });
          alertDialog.show();
        }

        @Override
        public void onLoginClickComplete(Context context, JSONObject jsonObject) {
          // Guarded because a key release may already have dismissed the dialog and cleared the
          // field.
          if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
          }

        }
      })
      .setGenBackPressedListener(new GenBackPressedListener() {
        @Override
        public void onBackPressed() {
          // Only a toast is shown; the pending JavaScript callback is answered only if the SDK
          // also reports a result to mListener.
          Toast.makeText(reactContext, "取消授权", Toast.LENGTH_SHORT).show();
        }
      });
    // Applies the base theme; the login methods rebuild and reapply it after adding their own
    // layout.
    mGenAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());

    //2. 添加回调监听
    mListener = new GenTokenListener() {
      @Override
      public void onGetTokenComplete(int requestCode, JSONObject jsonObject) {
          if (phoneCallBack != null) {
            // The whole JSON result goes over as one string, and JavaScript parses it.
            phoneCallBack.invoke(jsonObject.toString());
            phoneCallBack = null;
          }

        // The auth page is closed only for a result carrying a token; other results leave it open.
        if (jsonObject != null && jsonObject.has("token")) {
          mGenAuthnHelper.quitAuthActivity();
        }
      }
    };
  }

  //获取手机号
  @ReactMethod
  public void getPhone(String appid, String appkey, Callback callback) {
    // Uses the same listener, so this result arrives through onGetTokenComplete just like the
    // login results.
    phoneCallBack = callback;
    mGenAuthnHelper.getPhoneInfo(appid, appkey, mListener, CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE);
  }

  //拉起官方页面
  @ReactMethod
  public void getModuleAuth(String appid, String appkey, Callback callback) {
    phoneCallBack = callback;
    // Supplies layout params for inflation only; the inflated view is never attached to it,
    // because attachToRoot is false.
    RelativeLayout layout = new RelativeLayout(reactContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    );
    layout.setLayoutParams(params);
    // 引入布局
    View inflate = LayoutInflater.from(reactContext).inflate(R.layout.module_layout,layout, false);
    // The back image closes the page without invoking the stored callback.
    ImageView imageView = inflate.findViewById(R.id.go_backs);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mGenAuthnHelper.quitAuthActivity();
      }
    });

    // loginAuth sets these same five values, so neither login method inherits the other's layout,
    // offsets, theme or window mode.
    themeConfigBuilder.setAuthContentView(inflate) // 设置自定义布局
      .setNumFieldOffsetY(110) // 相对顶部的偏移
      .setLogBtnOffsetY(210) // 相对顶部的偏移
      .setThemeId(android.R.style.Theme_DeviceDefault_Light_NoActionBar) // 设置 Theme
      .setAuthPageWindowMode(300, 400);
    mGenAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
    // Opens the page through loginAuth, so its result reaches mListener under the shared request
    // code.
    mGenAuthnHelper.loginAuth(appid, appkey, mListener, CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE);
  }

  @ReactMethod
  public void loginAuth(String appid, String appkey, Callback callback) {
    // Replaces any pending callback, and the earlier caller receives no result.
    phoneCallBack = callback;
    // 1. 准备授权页布局
    RelativeLayout layout = new RelativeLayout(reactContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    );
    layout.setLayoutParams(params);
    // 引入布局
    View inflate = LayoutInflater.from(reactContext).inflate(R.layout.empty_layout,layout, false);

    ImageView imageView = inflate.findViewById(R.id.go_back);
    // Tapping other_phone sends the string otherPhone instead of a JSON result and then closes the
    // page.
    TextView otherPhone = inflate.findViewById(R.id.other_phone);
    TextView goBackBtn = inflate.findViewById(R.id.go_backBtn);

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mGenAuthnHelper.quitAuthActivity();
      }
    });
    goBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mGenAuthnHelper.quitAuthActivity();
      }
    });
    otherPhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the callback first stops a later listener result from invoking it a second
        // time.
        if (phoneCallBack != null) {
          phoneCallBack.invoke("otherPhone");
          phoneCallBack = null;
        }
        mGenAuthnHelper.quitAuthActivity();
      }
    });



  // Passes window mode 0, 0 in place of getModuleAuth's 300 by 400, and moves both offsets lower
  // on the page.
  themeConfigBuilder.setAuthContentView(inflate) // 设置自定义布局
    .setLogBtnOffsetY(300) // 相对顶部的偏移
    .setNumFieldOffsetY(250) // 相对顶部的偏移
  .setThemeId(android.R.style.Theme_DeviceDefault_Light_NoActionBar) // 设置 Theme
  .setAuthPageWindowMode(0, 0);
    mGenAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
    mGenAuthnHelper.loginAuth(appid, appkey, mListener, CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE);
  }

}
