/*
 * Stands in for React Native for the tests and the example. modules() builds the package's modules
 * on a new ReactApplicationContext and initializes them. Promise stores the outcome in public
 * fields instead of sending it to JS.
 */
package com.renmero;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Does React Native's part for the tests and the example: starts the modules, records promises. */
public final class Host {

  /** GetImei, CellularNetworkModule and QuickPass, created by the package and initialized. */
  public static List<NativeModule> modules() {
    // Every call makes a new context and new modules, so no instance state carries over from one
    // caller to the next.
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<NativeModule> modules = new RenmeroPackage().createNativeModules(context);
    for (NativeModule module : modules) {
      // Each module is initialized as the bridge would do before JS calls it, so callers only ever
      // receive initialized modules.
      module.initialize();
    }
    return modules;
  }

  /** Records what JS would get; a reject keeps its code (WritableNativeMap is native). */
  public static class Promise extends PromiseImpl {
    public Object resolved;
    public String rejected;

    public Promise() {
      // No JS callbacks are passed; resolve and the four-argument reject, where PromiseImpl's
      // other reject overloads end, are overridden, so the null callbacks are not reached.
      super(null, null);
    }

    @Override
    public void resolve(Object value) {
      resolved = value;
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
      // Only the code is kept; message, throwable and userInfo are dropped, and a later reject
      // overwrites an earlier one.
      rejected = code;
    }
  }
}
