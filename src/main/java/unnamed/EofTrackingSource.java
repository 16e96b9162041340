/*
 * Body source that ensures finishBody runs: on the first -1 from read, or on close if the end was
 * never reached.
 */
package unnamed;

import okio.Buffer;

public final class EofTrackingSource extends AbstractSource {

  /**
   * Set once the underlying read returns -1; later reads return -1 at once, and close then skips
   * finishBody.
   */
  public boolean exhausted;

  @Override
  public final void close() {
    if (this.closed) {
      return;
    }
    if (!this.exhausted) {
      finishBody();
    }
    this.closed = true;
  }

  @Override
  public final long read(Buffer sink, long byteCount) {
    if (this.closed) {
      throw new IllegalStateException("closed");
    }
    if (this.exhausted) {
      return -1;
    }
    long read = super.read(sink, byteCount);
    if (read == -1) {
      this.exhausted = true;
      finishBody();
      return -1;
    }
    return read;
  }

  public EofTrackingSource(Http1Codec codec) {
    super(codec);
  }
}
