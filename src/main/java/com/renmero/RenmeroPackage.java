/*
 * Registers the native modules with React Native. Each createNativeModules call builds a new
 * GetImeiModule, GetNetWork and QuickPassModule on the given context, and no view managers are
 * offered.
 */
package com.renmero;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.renmero.getImei.GetImeiModule;
import com.renmero.getNetWork.GetNetWork;
import com.renmero.quickpass.QuickPassModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The package the app registers with React Native: it creates GetImei, CellularNetworkModule and
 * QuickPass.
 */
public class RenmeroPackage implements ReactPackage {

  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // The order is relied on: Host.modules() hands these out by index, 0 for GetImeiModule, 1 for
    // GetNetWork and 2 for QuickPassModule, so reordering breaks every cast in the tests and the
    // example.
    return Arrays.<NativeModule>asList(
      new GetImeiModule(reactContext),
      new GetNetWork(reactContext),
      new QuickPassModule(reactContext));
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
