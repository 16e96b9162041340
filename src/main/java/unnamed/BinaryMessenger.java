/*
 * Carries encoded messages between this side and the app's UI: send delivers a message to the
 * handler registered under the name on the other side and hands its reply to the listener.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

  public void send(String name, ByteBuffer message, PlatformMessageListener reply);

  /**
   * A null handler clears the registration under the name.
   */
  public void setMessageHandler(String name, BinaryMessageHandler handler);

}
