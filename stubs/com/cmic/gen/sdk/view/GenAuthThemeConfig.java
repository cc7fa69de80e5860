// Stand-in for the carrier one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves.
// It keeps what the stand-in's auth page uses and takes the other options without keeping them.
package com.cmic.gen.sdk.view;

import android.view.View;

/**
 * Copies what eight Builder setters stored into public final fields that GenAuthnHelper reads when
 * it builds its page; an unset field stays null or 0, and a 0 window width or height makes that
 * page fill the screen in that direction.
 */
public class GenAuthThemeConfig {
  public final View authContentView;
  public final int themeId, numFieldOffsetY, logBtnOffsetY, windowWidth, windowHeight;
  public final String logBtnText;
  public final GenLoginClickListener loginClickListener;
  public final GenBackPressedListener backPressedListener;

  GenAuthThemeConfig(Builder b) {
    authContentView = b.authContentView;
    themeId = b.themeId;
    numFieldOffsetY = b.numFieldOffsetY;
    logBtnOffsetY = b.logBtnOffsetY;
    windowWidth = b.windowWidth;
    windowHeight = b.windowHeight;
    logBtnText = b.logBtnText;
    loginClickListener = b.loginClickListener;
    backPressedListener = b.backPressedListener;
  }

  public static class Builder {
    private View authContentView;
    private int themeId, numFieldOffsetY, logBtnOffsetY, windowWidth, windowHeight;
    private String logBtnText;
    private GenLoginClickListener loginClickListener;
    private GenBackPressedListener backPressedListener;

    public Builder setAuthContentView(View view) { authContentView = view; return this; }
    public Builder setThemeId(int themeId) { this.themeId = themeId; return this; }
    public Builder setNumFieldOffsetY(int dp) { numFieldOffsetY = dp; return this; }
    public Builder setLogBtnOffsetY(int dp) { logBtnOffsetY = dp; return this; }
    public Builder setAuthPageWindowMode(int widthDp, int heightDp) { windowWidth = widthDp; windowHeight = heightDp; return this; }
    /**
     * Only the text is kept, so color, size and bold leave the stub's button unstyled.
     */
    public Builder setLogBtnText(String text, int color, int size, boolean bold) { logBtnText = text; return this; }
    public Builder setLogBtnClickListener(GenLoginClickListener listener) { loginClickListener = listener; return this; }
    public Builder setGenBackPressedListener(GenBackPressedListener listener) { backPressedListener = listener; return this; }

    public Builder setNavTextColor(int color) { return this; }
    public Builder setNavColor(int color) { return this; }
    public Builder setNumberSize(int size, boolean bold) { return this; }
    public Builder setNumberColor(int color) { return this; }
    public Builder setLogBtnTextColor(int color) { return this; }
    public Builder setLogBtn(int width, int height) { return this; }
    public Builder setCheckTipText(String text) { return this; }
    public Builder setCheckedImgPath(String name) { return this; }
    public Builder setUncheckedImgPath(String name) { return this; }
    public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) { return this; }
    public Builder setPrivacyState(boolean checked) { return this; }
    public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2,
                                       String name3, String url3, String name4, String url4) { return this; }
    public Builder setPrivacyText(int size, int color, int clauseColor, boolean center, boolean underline) { return this; }
    public Builder setClauseColor(int color, int clauseColor) { return this; }
    public Builder setPrivacyMargin(int left, int right) { return this; }
    public Builder setCheckBoxLocation(int location) { return this; }
    public Builder setAppLanguageType(int type) { return this; }
    public Builder setWebDomStorage(boolean enabled) { return this; }
    public Builder setPrivacyAnimation(String anim) { return this; }
    public Builder setPrivacyBookSymbol(boolean enabled) { return this; }
    public Builder setPrivacyOffsetY_B(int dp) { return this; }

    public GenAuthThemeConfig build() {
      return new GenAuthThemeConfig(this);
    }
  }
}
