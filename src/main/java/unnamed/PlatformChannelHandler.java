/*
 * Handles two channel roles, depending on what owner holds. As a reply listener it reads the
 * handled flag from a key-event JSON reply and reports it to the callback held one wrapper deeper.
 * As a method-call handler it answers getWifiInfo with a map of connection metrics computed from
 * Android's Wi-Fi and connectivity services. It answers ping by starting a PingRunnable on a new
 * thread. Any other method gets notImplemented.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

import online.billwave.billwave.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformChannelHandler
    implements PlatformMessageListener, MethodCallHandler {

  /**
   * Owner object; its expected type depends on which interface method is called, and each cast
   * fails if the wrong object was supplied.
   */
  public final Object owner;

  public PlatformChannelHandler(Object owner) {
    this.owner = owner;
  }

  @Override
  public void reply(Object object) {
    // In this role, owner is itself a PlatformChannelHandler whose own owner is the
    // KeyEventCallback.
    PlatformChannelHandler inner = (PlatformChannelHandler) this.owner;
    // Stays false for a null reply or a JSON error, so the event counts as unhandled.
    boolean handled = false;
    try {
      if (object != null) {
        handled = ((JSONObject) object).getBoolean("handled");
      }
    } catch (JSONException e) {
      Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
    }
    ((KeyEventCallback) inner.owner).onHandled(handled);
  }

  @Override
  public void onMethodCall(MethodCall call, ResultHandler result) {
    MainActivity mainActivity = (MainActivity) this.owner;
    if (call.method.equals("getWifiInfo")) {
      try {
        Context applicationContext = mainActivity.getApplicationContext();
        // Both services are looked up by name; an absent or unexpected service leaves the manager
        // null, and the later reads fall back to defaults.
        Object wifiService = applicationContext.getSystemService(Context.WIFI_SERVICE);
        WifiManager wifiManager = wifiService instanceof WifiManager ? (WifiManager) wifiService : null;
        NetworkCapabilities networkCapabilities = null;
        Object connectivityService = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager = connectivityService instanceof ConnectivityManager ? (ConnectivityManager) connectivityService : null;
        boolean isWifi;
        // isWifi is true only when the active network reports the Wi-Fi transport.
        if (connectivityManager != null && (networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())) != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          isWifi = true;
        } else {
          isWifi = false;
        }
        WifiInfo connectionInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        DhcpInfo dhcpInfo = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        // -100 stands for no signal; readings outside -120..0 are treated the same way.
        int rssi = connectionInfo != null ? connectionInfo.getRssi() : -100;
        if (rssi < -120 || rssi > 0) {
          rssi = -100;
        }
        int linkSpeed = connectionInfo != null ? connectionInfo.getLinkSpeed() : 0;
        // The default used without connection info falls into the 2.4 GHz branch below.
        int frequency = connectionInfo != null ? connectionInfo.getFrequency() : 2412;
        String ssid = connectionInfo != null ? connectionInfo.getSSID() : null;
        if (ssid == null) {
          ssid = "";
        }
        // Removes one pair of surrounding double quotes, only when both are present.
        if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1) {
          ssid = ssid.substring(1, ssid.length() - 1);
        }
        // An unknown or empty SSID is replaced with one of two fixed labels, chosen by isWifi.
        if (ssid.equals("<unknown ssid>") || ssid.length() == 0) {
          ssid = isWifi
              ? "\u0993\u09af\u09bc\u09be\u0987\u09ab\u09be\u0987 \u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995"
              : "\u0995\u09be\u09a8\u09c7\u0995\u09cd\u099f\u09c7\u09a1 \u09a8\u09df";
        }
        String bssid = connectionInfo != null ? connectionInfo.getBSSID() : null;
        if (bssid == null) {
          bssid = "";
        }

        // The low byte is printed first, so 0x04030201 prints the parts 1, 2, 3, 4 in that order;
        // a value of 0 uses a fixed default string.
        int gatewayValue = dhcpInfo != null ? dhcpInfo.gateway : 0;
        String gatewayString = gatewayValue != 0
            ? String.format(
            "%d.%d.%d.%d",
            Arrays.copyOf(new Object[]{
                Integer.valueOf(gatewayValue & 0xff),
                Integer.valueOf((gatewayValue >> 8) & 0xff),
                Integer.valueOf((gatewayValue >> 16) & 0xff),
                Integer.valueOf((gatewayValue >> 24) & 0xff)
            }, 4))
            : "192.168.0.1";

        // Same conversion for the local address, with its own default when the value is 0.
        int ipValue = dhcpInfo != null ? dhcpInfo.ipAddress : 0;
        String ipString = ipValue != 0
            ? String.format(
            "%d.%d.%d.%d",
            Arrays.copyOf(new Object[]{
                Integer.valueOf(ipValue & 0xff),
                Integer.valueOf((ipValue >> 8) & 0xff),
                Integer.valueOf((ipValue >> 16) & 0xff),
                Integer.valueOf((ipValue >> 24) & 0xff)
            }, 4))
            : "127.0.0.1";

        // Band from the frequency in MHz: 5925 and up is 6 GHz, 4900 and up is 5 GHz, and anything
        // lower is 2.4 GHz.
        String band = frequency >= 5925 ? "6 GHz" : (frequency >= 4900 ? "5 GHz" : "2.4 GHz");
        double normFreq = frequency >= 4900 ? -45.0 : -42.0;
        // Rough distance is 10^((reference - rssi)/24), with reference -45 for 4900 MHz and up and
        // -42 otherwise; at rssi -69 below 4900 MHz that is 10^1.125, which rounds to 13.3.
        double distRaw = Math.pow(10.0, (normFreq - rssi) / 24.0);
        // Clamped to 0.5..50 before rounding to one decimal.
        if (distRaw < 0.5) {
          distRaw = 0.5;
        }
        if (distRaw > 50.0) {
          distRaw = 50.0;
        }
        if (Double.isNaN(distRaw * 10.0)) {
          throw new IllegalArgumentException("Cannot round NaN value.");
        }
        double distMeters = Math.round(distRaw * 10.0) / 10.0;
        // Maps -100..-40 linearly onto 0..100 with integer division, then clamps: rssi -70 gives
        // 50 and -69 gives 51.
        int qualityTmp = (rssi + 100) * 100 / 60;
        int qualityPercent = qualityTmp < 0 ? 0 : (qualityTmp > 100 ? 100 : qualityTmp);

        HashMap map = new HashMap();
        map.put("isWifi", Boolean.valueOf(isWifi));
        map.put("rssi", Integer.valueOf(rssi));
        map.put("qualityPercent", Integer.valueOf(qualityPercent));
        map.put("linkSpeed", Integer.valueOf(linkSpeed));
        map.put("frequency", Integer.valueOf(frequency));
        map.put("band", band);
        map.put("ssid", ssid);
        map.put("bssid", bssid);
        map.put("gatewayIp", gatewayString);
        map.put("localIp", ipString);
        map.put("distanceMeters", Double.valueOf(distMeters));

        result.success(map);
      } catch (Exception e) {
        // Any exception above becomes a WIFI_INFO_ERROR reply carrying the exception's message.
        result.error("WIFI_INFO_ERROR", e.getLocalizedMessage(), null);
      }
    } else if (call.method.equals("ping")) {
      // Host and timeout are optional arguments with defaults; the timeout is passed through as
      // given.
      String host = (String) call.argument("host");
      if (host == null) host = "192.168.0.1";
      Integer timeoutArgument = (Integer) call.argument("timeout");
      int timeout = timeoutArgument != null ? timeoutArgument : 1200;
      // The ping runs off the calling thread and PingRunnable holds result, so this method returns
      // before the reply is sent.
      new Thread(new PingRunnable(host, timeout, result)).start();
    } else {
      result.notImplemented();
    }
  }
}
