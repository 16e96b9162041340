/*
 * Message handler that MethodChannel.setStreamHandler installs: incoming listen and cancel calls
 * reach the stream handler with their arguments and are answered with a success envelope; other
 * calls get null. Events from the sink go to the other side under the channel's name as envelopes,
 * and the sink's notImplemented sends null, which ends the stream.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class StreamRequestHandler implements BinaryMessageHandler, ResultHandler {

  public final MethodChannel channel;

  public final StreamHandler handler;

  public StreamRequestHandler(MethodChannel channel, StreamHandler handler) {
    this.channel = channel;
    this.handler = handler;
  }

  @Override
  public void onMessage(ByteBuffer message, PlatformMessageListener reply) {
    MethodCall call = this.channel.codec.decodeMethodCall(message);
    if (call.method.equals("listen")) {
      this.handler.onListen(call.arguments, this);
    } else if (call.method.equals("cancel")) {
      this.handler.onCancel(call.arguments);
    } else {
      reply.reply(null);
      return;
    }
    reply.reply(this.channel.codec.encodeSuccessEnvelope(null));
  }

  @Override
  public void success(Object event) {
    this.channel.messenger.send(this.channel.name, this.channel.codec.encodeSuccessEnvelope(event), null);
  }

  @Override
  public void error(String code, String message, Object details) {
    this.channel.messenger.send(this.channel.name, this.channel.codec.encodeErrorEnvelope(code, message, details), null);
  }

  @Override
  public void notImplemented() {
    this.channel.messenger.send(this.channel.name, null, null);
  }
}
