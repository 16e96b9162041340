/*
 * Checks off the calling thread whether a host answers within timeout milliseconds, timing the
 * check, and replies with {reachable, latencyMs}; a host that can't be resolved, or any other
 * IOException, gets a PING_ERROR reply.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

public final class PingRunnable implements Runnable {

  public final String host;

  public final int timeout;

  public final ResultHandler result;

  public PingRunnable(String host, int timeout, ResultHandler result) {
    this.host = host;
    this.timeout = timeout;
    this.result = result;
  }

  @Override
  public void run() {
    try {
      InetAddress address = InetAddress.getByName(this.host);
      long start = System.nanoTime();
      boolean reachable = address.isReachable(this.timeout);
      HashMap map = new HashMap();
      map.put("reachable", reachable);
      map.put("latencyMs", (int) ((System.nanoTime() - start) / 1000000L));
      this.result.success(map);
    } catch (IOException e) {
      this.result.error("PING_ERROR", e.getLocalizedMessage(), null);
    }
  }
}
