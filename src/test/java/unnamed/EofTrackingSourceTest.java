/*
 * A response body of unknown length read through EofTrackingSource to the connection's end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import okio.Buffer;

import org.junit.Test;

public class EofTrackingSourceTest {

  /**
   * "hello world" is 11 bytes, so reads of 4 return 4, 4, 3 and then -1.
   */
  private final Http1Codec codec = new Http1Codec(new Buffer().writeUtf8("hello world"));

  private final EofTrackingSource body = new EofTrackingSource(codec);

  @Test
  public void readsInPiecesToTheEndThenFinishesTheBodyOnce() {
    Buffer sink = new Buffer();
    assertEquals(4, body.read(sink, 4));
    assertEquals(4, body.read(sink, 4));
    assertEquals(3, body.read(sink, 4));
    assertEquals(Http1Codec.STATE_READING_BODY, codec.state);
    // The first -1 finishes the body, moving the codec to STATE_IDLE.
    assertEquals(-1, body.read(sink, 4));
    assertEquals(Http1Codec.STATE_IDLE, codec.state);
    // A second read at the end returns -1 again without throwing, so the body is finished only
    // once.
    assertEquals(-1, body.read(sink, 4));
    assertEquals("hello world", sink.readUtf8());
    body.close();
    // After close, a read throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> body.read(sink, 4));
  }

  @Test
  public void closeBeforeTheEndFinishesTheBody() {
    body.read(new Buffer(), 4);
    // Closing with bytes still unread also finishes the body.
    body.close();
    assertEquals(Http1Codec.STATE_IDLE, codec.state);
    // A second close must not throw, even though the codec is already idle.
    body.close();
  }
}
