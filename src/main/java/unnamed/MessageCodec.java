/*
 * Encodes method calls and their reply envelopes to bytes, and decodes them back.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MessageCodec {

  public ByteBuffer encodeMethodCall(MethodCall call);

  public MethodCall decodeMethodCall(ByteBuffer message);

  public ByteBuffer encodeSuccessEnvelope(Object result);

  public ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

  /**
   * Hands a success envelope to callback.success and an error envelope to callback.error.
   */
  public void decodeEnvelope(ByteBuffer envelope, ResultHandler callback);

}
