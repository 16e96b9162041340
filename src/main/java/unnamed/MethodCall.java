/*
 * Plays one of two roles, given by its constructor and kind. Kind 25 is a decoded or outgoing
 * method call: its method name and arguments. Kind 26 is the message handler that
 * MethodChannel.setMethodCallHandler installs: it decodes each incoming call with the channel's
 * codec, runs the handler, and replies with a success envelope, an error envelope, or null for not
 * implemented.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Map;

public final class MethodCall implements BinaryMessageHandler {

  public final String method;

  public final Object arguments;

  public final MethodChannel channel;

  public final MethodCallHandler handler;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
    this.channel = null;
    this.handler = null;
  }

  public MethodCall(int kind, MethodChannel channel, MethodCallHandler handler) {
    this.method = null;
    this.arguments = null;
    this.channel = channel;
    this.handler = handler;
  }

  /**
   * One value of a map of arguments; null when there are no arguments.
   */
  public Object argument(String key) {
    return this.arguments == null ? null : ((Map) this.arguments).get(key);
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
