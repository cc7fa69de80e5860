/*
 * Drives GetNetWork's cellular request through the shadow ConnectivityManager.
 * requestCellularNetwork registers a callback, and the tests invoke it as the device would through
 * registered() and available(). They then check the promise codes and messages, the number of
 * registered callbacks and the process binding after clearMobileDataPriority or
 * unregisterNetworkCallback.
 */
package com.renmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;

import com.renmero.getNetWork.GetNetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class GetNetWorkTest {
  private final ConnectivityManager cm =
      RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
  /**
   * Any Network instance serves; the same object is later compared with getBoundNetworkForProcess.
   */
  private final Network cellular = ShadowNetwork.newInstance(7);
  private final GetNetWork module = (GetNetWork) Host.modules().get(1);
  private final Host.Promise request = new Host.Promise();
  private final Host.Promise clear = new Host.Promise();

  /** What the device does: the callback that requestCellularNetwork registered. */
  private ConnectivityManager.NetworkCallback registered() {
    // It must follow requestCellularNetwork: with nothing registered, iterator().next() throws
    // NoSuchElementException.
    return shadowOf(cm).getNetworkCallbacks().iterator().next();
  }

  /**
   * onAvailable binds through the static setProcessDefaultNetwork, which the connectivity shadow
   * does not see; the tests bind through the shadow as onAvailable does on a device.
   */
  private void available() {
    registered().onAvailable(cellular);
    cm.bindProcessToNetwork(cellular);
  }

  @Test
  public void availableResolvesAndClearUnbinds() {
    module.requestCellularNetwork(request);
    available();
    assertEquals("数据网络连接成功！", request.resolved);

    module.clearMobileDataPriority(clear);
    assertEquals("网络环境切换回wifi成功", clear.resolved);
    assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    assertNull(cm.getBoundNetworkForProcess());
  }

  @Test
  public void secondRequestDropsTheFirst() {
    module.requestCellularNetwork(new Host.Promise());
    module.requestCellularNetwork(request);
    // A second request must replace the first callback rather than add to it, leaving exactly one
    // registered.
    assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
  }

  @Test
  public void lostRejects() {
    module.requestCellularNetwork(request);
    // onLost without an earlier onAvailable still rejects the pending request; Host.Promise keeps
    // only the code.
    registered().onLost(cellular);
    assertEquals("NETWORK_LOST", request.rejected);
  }

  @Test
  public void unregisterKeepsTheBindingAndClearThenRejects() {
    module.requestCellularNetwork(request);
    available();
    module.unregisterNetworkCallback();
    assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    // The binding survives because available() bound through the shadow directly, not through the
    // callback that was just removed.
    assertEquals(cellular, cm.getBoundNetworkForProcess());
    module.clearMobileDataPriority(clear);
    assertEquals("ERROR", clear.rejected);
  }
}
