/*
 * Lets JavaScript, through the name CellularNetworkModule, ask the system for a cellular network,
 * route this process's traffic over it, and later undo that. requestCellularNetwork registers one
 * callback kept in networkCallback. When the network becomes available, the process default is set
 * to it and the promise resolves; on loss, the default is cleared and the promise rejects.
 * unregisterNetworkCallback and clearMobileDataPriority both release that one stored callback, and
 * the latter also unbinds the process and reports through its own promise.
 */
package com.renmero.getNetWork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GetNetWork extends ReactContextBaseJavaModule {

  /**
   * Obtained once in the constructor; the request and both release paths go through it.
   */
  private final ConnectivityManager connectivityManager;
  /**
   * The only callback this module tracks; it is null when no request is registered.
   */
  private ConnectivityManager.NetworkCallback networkCallback;
  private final ReactApplicationContext reactContext;

  public GetNetWork(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    this.connectivityManager = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @NonNull
  @Override
  public String getName() {
    return "CellularNetworkModule";
  }

  @ReactMethod
  public void requestCellularNetwork(Promise promise) {
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    // Limiting the request to cellular transport makes the system bring up mobile data even while
    // Wi-Fi is the default network.
    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
    // An earlier request is dropped first, so only the latest callback stays registered, and both
    // unregisterNetworkCallback and clearMobileDataPriority act on that one alone.
    unregisterNetworkCallback();
    networkCallback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        // 设置默认网络为蜂窝网络
        ConnectivityManager.setProcessDefaultNetwork(network);
        // The promise settles on this first availability; any later onAvailable or onLost call
        // reuses the same promise object.
        promise.resolve("数据网络连接成功！");
      }
      @Override
      public void onLost(@NonNull Network network) {
        super.onLost(network);
        // Clearing the process default lets new sockets fall back to the system default network
        // after the cellular one drops.
        ConnectivityManager.setProcessDefaultNetwork(null);
        promise.reject("NETWORK_LOST", "链接失败！");
      }
    };
    // The callback stays registered after the promise settles, until one of the release methods
    // runs.
    connectivityManager.requestNetwork(builder.build(), networkCallback);
  }

  @ReactMethod
  public void unregisterNetworkCallback() {
    // 取消注册网络回调
    if (networkCallback != null) {
      connectivityManager.unregisterNetworkCallback(networkCallback);
      networkCallback = null;
    }
  }

  @ReactMethod
  public void clearMobileDataPriority(Promise promise){
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
      // Rejects when no request is active, for example on a second call or after
      // unregisterNetworkCallback.
      if(connectivityManager != null && networkCallback != null){
        connectivityManager.unregisterNetworkCallback(networkCallback);
        networkCallback = null;
        // Passing null clears the binding that setProcessDefaultNetwork made in onAvailable, so
        // new connections use the system default network again.
        connectivityManager.bindProcessToNetwork(null);
        promise.resolve("网络环境切换回wifi成功");
      }else{
        promise.reject("ERROR","网络回调或连接管理器为空。");
      }
    }else{
      // Below API 23 nothing is released here, and any registered callback stays registered.
      promise.reject("UNSUPPORTED","不支持的Android版本。要求在Api23或以上。");
    }

  }

}
