// Stand-in for the carrier one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves.
package com.cmic.gen.sdk.view;

public interface GenBackPressedListener {
  void onBackPressed();
}
