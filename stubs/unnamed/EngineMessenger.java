/*
 * Stand-in for the cross-platform engine's binary messenger, which can't be had here. It has two
 * linked ends: what one end sends reaches the handler registered under that name on the other end,
 * and the handler's reply comes back to the sender; with no handler there, the reply is null. The
 * app holds one end; the other end plays the UI's side.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EngineMessenger implements BinaryMessenger {

  public final EngineMessenger otherEnd;

  public final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

  public EngineMessenger() {
    this.otherEnd = new EngineMessenger(this);
  }

  private EngineMessenger(EngineMessenger otherEnd) {
    this.otherEnd = otherEnd;
  }

  @Override
  public void send(String name, ByteBuffer message, PlatformMessageListener reply) {
    PlatformMessageListener answer = reply != null ? reply : ignored -> { };
    BinaryMessageHandler handler = this.otherEnd.handlers.get(name);
    if (handler == null) {
      answer.reply(null);
    } else {
      handler.onMessage(message, answer);
    }
  }

  @Override
  public void setMessageHandler(String name, BinaryMessageHandler handler) {
    if (handler == null) {
      this.handlers.remove(name);
    } else {
      this.handlers.put(name, handler);
    }
  }
}
