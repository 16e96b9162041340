/*
 * Named channel that sends encoded method calls through a BinaryMessenger and registers incoming
 * handlers under the same name. invokeMethod encodes through codec and wraps the reply callback.
 * The setters install wrapper handlers, and passing null clears the registration.
 */
package unnamed;

public final class MethodChannel {
  public final BinaryMessenger messenger;

  public final MessageCodec codec;

  public final String name;

  /**
   * Uses StandardMethodCodec.INSTANCE.
   */
  public MethodChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, StandardMethodCodec.INSTANCE);
  }

  public MethodChannel(BinaryMessenger messenger, String name, MessageCodec codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void invokeMethod(String method, Object arguments, ResultHandler callback) {
    // Without a callback, no ReplyDispatcher is created for the reply.
    this.messenger.send(
        this.name, this.codec.encodeMethodCall(new MethodCall(method, arguments)),
        callback == null
            ? null
            : new ReplyDispatcher(this, callback)
    );
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    this.messenger.setMessageHandler(
        this.name,
        handler == null
            ? null
            : new MethodCallRequestHandler(this, handler)
    );
  }

  public void setStreamHandler(StreamHandler handler) {
    this.messenger.setMessageHandler(
        this.name,
        handler == null
            ? null
            : new StreamRequestHandler(this, handler)
    );
  }

}
