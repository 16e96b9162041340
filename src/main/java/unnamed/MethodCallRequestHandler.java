/*
 * Message handler that MethodChannel.setMethodCallHandler installs: it decodes each incoming call
 * with the channel's codec, runs the handler, and replies with a success envelope, an error
 * envelope, or null for not implemented.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class MethodCallRequestHandler implements BinaryMessageHandler {

  public final MethodChannel channel;

  public final MethodCallHandler handler;

  public MethodCallRequestHandler(MethodChannel channel, MethodCallHandler handler) {
    this.channel = channel;
    this.handler = handler;
  }

  @Override
  public void onMessage(ByteBuffer message, final PlatformMessageListener reply) {
    final MessageCodec codec = this.channel.codec;
    this.handler.onMethodCall(codec.decodeMethodCall(message), new ResultHandler() {
      @Override
      public void success(Object result) {
        reply.reply(codec.encodeSuccessEnvelope(result));
      }

      @Override
      public void error(String code, String message, Object details) {
        reply.reply(codec.encodeErrorEnvelope(code, message, details));
      }

      @Override
      public void notImplemented() {
        reply.reply(null);
      }
    });
  }
}
