/*
 * MainActivity started in Robolectric, and PlatformChannelHandler called from the UI's end of the
 * messenger over a MethodChannel of the same name.
 */
package online.billwave.billwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.KeyEventCallback;
import unnamed.MethodChannel;
import unnamed.PlatformChannelHandler;
import unnamed.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private MainActivity activity;

  private MethodChannel ui;

  @Before
  public void start() {
    // setup runs onCreate, which creates the messenger and registers the handler on CHANNEL.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // A channel with the same name on the messenger's other end plays the UI's side, so its
    // invokeMethod calls reach the registered handler.
    ui = new MethodChannel(activity.messenger.otherEnd, MainActivity.CHANNEL);
  }

  /**
   * Waits on the recorded result, because some replies, such as ping's, can arrive from another
   * thread.
   */
  private RecordingResult call(String method, Object arguments) throws InterruptedException {
    RecordingResult result = new RecordingResult();
    ui.invokeMethod(method, arguments, result);
    return result.await();
  }

  @Test
  public void startRegistersTheHandlerOnTheChannel() throws Exception {
    assertNotNull(activity.messenger.handlers.get(MainActivity.CHANNEL));
    // The reply succeeds even though no Wi-Fi state was staged, which shows the registered handler
    // is the one answering.
    assertEquals("success", call("getWifiInfo", null).outcome);
  }

  @Test
  public void getWifiInfoComputesTheMetrics() throws Exception {
    WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("HomeNet");
    shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
    shadowOf(info).setRssi(-69);
    shadowOf(info).setLinkSpeed(144);
    shadowOf(info).setFrequency(2437);
    shadowOf(wifi).setConnectionInfo(info);
    DhcpInfo dhcp = new DhcpInfo();
    // The DHCP fields hold addresses as ints; the test expects them back as the gatewayIp and
    // localIp strings below.
    dhcp.gateway = 0x0101A8C0;
    dhcp.ipAddress = 0x0A01A8C0;
    shadowOf(wifi).setDhcpInfo(dhcp);
    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    // Marking the active network as Wi-Fi is what the test relies on for isWifi to come back true.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

    Map<String, Object> expected = new HashMap<>();
    expected.put("isWifi", true);
    expected.put("rssi", -69);
    // qualityPercent, band and distanceMeters are values the handler derives from the staged RSSI
    // and frequency, and these are the numbers the test pins for them.
    expected.put("qualityPercent", 51);
    expected.put("linkSpeed", 144);
    expected.put("frequency", 2437);
    expected.put("band", "2.4 GHz");
    expected.put("ssid", "HomeNet");
    expected.put("bssid", "aa:bb:cc:dd:ee:ff");
    expected.put("gatewayIp", "192.168.1.1");
    expected.put("localIp", "192.168.1.10");
    expected.put("distanceMeters", 13.3);
    assertEquals(expected, call("getWifiInfo", null).value);
  }

  @Test
  public void getWifiInfoWithoutConnectionUsesDefaults() throws Exception {
    ShadowContextImpl context = Shadow.extract(activity.getApplication().getBaseContext());
    // Removing the Wi-Fi service from the base context makes the handler fall back to the defaults
    // asserted below.
    context.removeSystemService(Context.WIFI_SERVICE);
    Map<?, ?> map = (Map<?, ?>) call("getWifiInfo", null).value;
    assertEquals(false, map.get("isWifi"));
    assertEquals(-100, map.get("rssi"));
    assertEquals(0, map.get("qualityPercent"));
    assertEquals(2412, map.get("frequency"));
    assertEquals("\u0995\u09be\u09a8\u09c7\u0995\u09cd\u099f\u09c7\u09a1 \u09a8\u09df", map.get("ssid"));
    assertEquals("", map.get("bssid"));
    assertEquals("192.168.0.1", map.get("gatewayIp"));
    assertEquals("127.0.0.1", map.get("localIp"));
    // 50.0 is compared as a Double, so the reply must carry a Double here, not an Integer.
    assertEquals(50.0, map.get("distanceMeters"));
  }

  @Test
  public void pingRepliesOnItsOwnThread() throws Exception {
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("host", "127.0.0.1");
    arguments.put("timeout", 1000);
    // PingRunnable reports reachable and latencyMs, and the latency is an int count of
    // milliseconds.
    RecordingResult reached = call("ping", arguments);
    assertEquals(true, ((Map<?, ?>) reached.value).get("reachable"));
    assertTrue(((Map<?, ?>) reached.value).get("latencyMs") instanceof Integer);

    // The .invalid top-level domain is reserved and never resolves, so the lookup fails with an
    // IOException, which PingRunnable turns into a PING_ERROR reply.
    arguments.put("host", "no-such-host.invalid");
    RecordingResult unresolved = call("ping", arguments);
    assertEquals("error", unresolved.outcome);
    assertEquals("PING_ERROR", unresolved.code);
  }

  @Test
  public void otherMethodsAreNotImplemented() throws Exception {
    // With no reply from the handler, the UI side's callback gets notImplemented.
    assertEquals("notImplemented", call("vibrate", null).outcome);
  }

  @Test
  public void keyEventReplyReportsTheHandledFlag() throws Exception {
    final Boolean[] handled = new Boolean[1];
    KeyEventCallback callback = value -> handled[0] = value;
    PlatformChannelHandler listener = new PlatformChannelHandler(new PlatformChannelHandler(callback));
    listener.reply(new JSONObject("{\"handled\":true}"));
    assertTrue(handled[0]);
    listener.reply(new JSONObject("{\"handled\":false}"));
    assertFalse(handled[0]);
    // Setting the flag back to true before each of the next two replies proves the callback was
    // called with false, rather than the old value being left in place.
    handled[0] = true;
    listener.reply(null);
    assertFalse(handled[0]);
    handled[0] = true;
    listener.reply(new JSONObject("{}"));
    assertFalse(handled[0]);
  }
}
