/*
 * Method codec that writes each value as a type byte and its content: null, Boolean, Integer,
 * Double, String (UTF-8, length first) and Map (size first, then each key and value). A call is
 * its method name and arguments; an envelope starts with 0 for success and 1 for error.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Each value is written as one type byte followed by its content, and multi-byte numbers use
 * ByteBuffer's default big-endian order: Integer 5 becomes 03 00 00 00 05, and "ok" becomes 05,
 * then the length 00 00 00 02, then the two UTF-8 bytes.
 */
public final class StandardMethodCodec implements MessageCodec {

  /**
   * The codec keeps no state, so this one instance can serve every channel.
   */
  public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

  /**
   * writeValue and readValue must agree on these tags; Booleans and null are the tag alone, with
   * no content bytes after it.
   */
  public static final byte NULL = 0;
  public static final byte TRUE = 1;
  public static final byte FALSE = 2;
  public static final byte INT = 3;
  public static final byte DOUBLE = 4;
  public static final byte STRING = 5;
  public static final byte MAP = 6;

  @Override
  public ByteBuffer encodeMethodCall(MethodCall call) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The method name goes first and the arguments second, which is the order decodeMethodCall
    // reads them back.
    writeValue(out, call.method);
    writeValue(out, call.arguments);
    return ByteBuffer.wrap(out.toByteArray());
  }

  @Override
  public MethodCall decodeMethodCall(ByteBuffer message) {
    // Java evaluates arguments left to right, so the first readValue takes the method name and the
    // second takes the arguments.
    return new MethodCall((String) readValue(message), readValue(message));
  }

  @Override
  public ByteBuffer encodeSuccessEnvelope(Object result) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The leading 0 is the success marker that decodeEnvelope checks before reading the single
    // result value.
    out.write(0);
    writeValue(out, result);
    return ByteBuffer.wrap(out.toByteArray());
  }

  @Override
  public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // After the error marker come three values in a fixed order: code, message, then details.
    out.write(1);
    writeValue(out, code);
    writeValue(out, message);
    writeValue(out, details);
    return ByteBuffer.wrap(out.toByteArray());
  }

  @Override
  public void decodeEnvelope(ByteBuffer envelope, ResultHandler callback) {
    // Any first byte other than 0 is treated as an error envelope, not just 1.
    if (envelope.get() == 0) {
      callback.success(readValue(envelope));
    } else {
      // Left-to-right argument evaluation reads code, message and details in the order
      // encodeErrorEnvelope wrote them.
      callback.error((String) readValue(envelope), (String) readValue(envelope), readValue(envelope));
    }
  }

  /**
   * Any type not listed here, such as a Long or a List, throws IllegalArgumentException, even when
   * it sits inside a map.
   */
  public static void writeValue(ByteArrayOutputStream out, Object value) {
    if (value == null) {
      out.write(NULL);
    } else if (value instanceof Boolean) {
      out.write(((Boolean) value).booleanValue() ? TRUE : FALSE);
    } else if (value instanceof Integer) {
      out.write(INT);
      out.writeBytes(ByteBuffer.allocate(4).putInt(((Integer) value).intValue()).array());
    } else if (value instanceof Double) {
      out.write(DOUBLE);
      out.writeBytes(ByteBuffer.allocate(8).putDouble(((Double) value).doubleValue()).array());
    } else if (value instanceof String) {
      byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
      out.write(STRING);
      // The length prefix counts UTF-8 bytes, not characters: "é" is one character but is prefixed
      // with 2.
      out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
      out.writeBytes(bytes);
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) value;
      out.write(MAP);
      // The entry count comes before the entries so the reader knows how many key and value pairs
      // follow. Nested maps are handled by recursion.
      out.writeBytes(ByteBuffer.allocate(4).putInt(map.size()).array());
      for (Map.Entry<?, ?> entry : map.entrySet()) {
        writeValue(out, entry.getKey());
        writeValue(out, entry.getValue());
      }
    } else {
      throw new IllegalArgumentException("Unsupported value: " + value);
    }
  }

  /**
   * Each call moves the buffer's position past one whole value. A truncated buffer makes
   * ByteBuffer throw BufferUnderflowException.
   */
  public static Object readValue(ByteBuffer in) {
    byte type = in.get();
    switch (type) {
      case NULL:
        return null;
      case TRUE:
        return Boolean.TRUE;
      case FALSE:
        return Boolean.FALSE;
      case INT:
        return Integer.valueOf(in.getInt());
      case DOUBLE:
        return Double.valueOf(in.getDouble());
      case STRING:
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
      case MAP:
        int size = in.getInt();
        // A decoded map is always a HashMap, whatever Map type was encoded, so entry order is not
        // kept.
        HashMap<Object, Object> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
          // put's arguments are evaluated left to right, so the key is read before its value.
          map.put(readValue(in), readValue(in));
        }
        return map;
      default:
        throw new IllegalArgumentException("Unknown type: " + type);
    }
  }
}
