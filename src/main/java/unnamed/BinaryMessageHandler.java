/*
 * Handles one encoded message that arrived under a channel name and answers through reply.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {

  public void onMessage(ByteBuffer message, PlatformMessageListener reply);

}
