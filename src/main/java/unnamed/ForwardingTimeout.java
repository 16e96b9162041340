/*
 * Timeout that forwards every call, including deadline queries and throwIfReached, to delegate and
 * returns its results.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class ForwardingTimeout extends Timeout {

  /**
   * Must be set before any call; every method dereferences it, so a null delegate throws
   * NullPointerException.
   */
  public Timeout delegate;

  @Override
  public final Timeout clearDeadline() {
    return this.delegate.clearDeadline();
  }

  @Override
  public final Timeout clearTimeout() {
    return this.delegate.clearTimeout();
  }

  @Override
  public final long deadlineNanoTime() {
    return this.delegate.deadlineNanoTime();
  }

  @Override
  public final Timeout deadlineNanoTime(long deadlineNanoTime) {
    return this.delegate.deadlineNanoTime(deadlineNanoTime);
  }

  @Override
  public final boolean hasDeadline() {
    return this.delegate.hasDeadline();
  }

  @Override
  public final void throwIfReached() throws InterruptedIOException {
    this.delegate.throwIfReached();
  }

  @Override
  public final Timeout timeout(long duration) {
    return this.delegate.timeout(duration);
  }
}
