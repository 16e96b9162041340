/*
 * Every call on a ForwardingTimeout lands on its delegate.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.InterruptedIOException;

import org.junit.Test;

public class ForwardingTimeoutTest {

  @Test
  public void deadlinesAreTheDelegatesAndThrowOncePassed() throws Exception {
    Timeout delegate = new Timeout();
    ForwardingTimeout forwarding = new ForwardingTimeout();
    forwarding.delegate = delegate;
    // timeout returns its receiver, so forwarding it hands back the delegate itself rather than
    // the forwarding object.
    assertSame(delegate, forwarding.timeout(1000L));
    forwarding.deadlineNanoTime(System.nanoTime() + 60_000_000_000L);
    assertTrue(delegate.hasDeadline());
    // Sixty seconds ahead has not passed, and the test thread is not interrupted, so this must not
    // throw.
    forwarding.throwIfReached();
    forwarding.deadlineNanoTime(System.nanoTime() - 1L);
    // A deadline of one nanosecond ago makes deadlineNanoTime minus nanoTime at most zero, so
    // throwIfReached throws.
    assertThrows(InterruptedIOException.class, forwarding::throwIfReached);
    forwarding.clearDeadline();
    assertFalse(delegate.hasDeadline());
    // With the deadline cleared, only an interrupt could make this throw.
    forwarding.throwIfReached();
  }
}
