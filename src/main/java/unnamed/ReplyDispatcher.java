/*
 * Reply listener that MethodChannel.invokeMethod hands to the messenger: it decodes the reply with
 * the channel's codec into callback.success or callback.error, and a null reply into
 * callback.notImplemented.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ReplyDispatcher implements PlatformMessageListener {

  public final MethodChannel channel;

  public final ResultHandler callback;

  public ReplyDispatcher(MethodChannel channel, ResultHandler callback) {
    this.channel = channel;
    this.callback = callback;
  }

  @Override
  public void reply(Object object) {
    if (object == null) {
      this.callback.notImplemented();
    } else {
      this.channel.codec.decodeEnvelope((ByteBuffer) object, this.callback);
    }
  }
}
