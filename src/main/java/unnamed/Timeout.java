/*
 * A timeout for an operation: an optional deadline, in System.nanoTime() terms, and a timeout in
 * nanoseconds. throwIfReached throws once the thread is interrupted or the deadline has passed.
 */
package unnamed;

import java.io.InterruptedIOException;

public class Timeout {

  private boolean hasDeadline;

  private long deadlineNanoTime;

  private long timeoutNanos;

  public Timeout timeout(long timeoutNanos) {
    this.timeoutNanos = timeoutNanos;
    return this;
  }

  public boolean hasDeadline() {
    return this.hasDeadline;
  }

  public long deadlineNanoTime() {
    return this.deadlineNanoTime;
  }

  public Timeout deadlineNanoTime(long deadlineNanoTime) {
    this.hasDeadline = true;
    this.deadlineNanoTime = deadlineNanoTime;
    return this;
  }

  public Timeout clearTimeout() {
    this.timeoutNanos = 0L;
    return this;
  }

  public Timeout clearDeadline() {
    this.hasDeadline = false;
    return this;
  }

  public void throwIfReached() throws InterruptedIOException {
    if (Thread.currentThread().isInterrupted()) {
      throw new InterruptedIOException("interrupted");
    }
    if (this.hasDeadline && this.deadlineNanoTime - System.nanoTime() <= 0) {
      throw new InterruptedIOException("deadline reached");
    }
  }
}
