/*
 * Base of a response-body source: reads from the codec's source, and finishes the body on the
 * codec, which must then be reading the body.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

import okio.Buffer;

public abstract class AbstractSource {

  public final Http1Codec codec;

  public boolean closed;

  public AbstractSource(Http1Codec codec) {
    this.codec = codec;
  }

  /**
   * An IOException also finishes the body, and reaches the caller as UncheckedIOException.
   */
  public long read(Buffer sink, long byteCount) {
    try {
      return this.codec.source.read(sink, byteCount);
    } catch (IOException e) {
      finishBody();
      throw new UncheckedIOException(e);
    }
  }

  public final void finishBody() {
    if (this.codec.state != Http1Codec.STATE_READING_BODY) {
      throw new IllegalStateException("state: " + this.codec.state);
    }
    this.codec.state = Http1Codec.STATE_IDLE;
  }

  public abstract void close();
}
