// Stand-in for the carrier one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
  void onGetTokenComplete(int requestCode, JSONObject result);
}
