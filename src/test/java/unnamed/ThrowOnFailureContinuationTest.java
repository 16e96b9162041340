/*
 * Resuming a ThrowOnFailureContinuation hands the value or the failure to its completion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class ThrowOnFailureContinuationTest {

  private Object completed;

  /**
   * Records whatever resumeWith receives: Kotlin's Result is an inline class, so a success arrives
   * as the bare value and a failure as a Result.Failure.
   */
  private final Continuation<Object> completion = new Continuation<Object>() {
    @Override
    public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
      completed = result;
    }
  };

  @Test
  public void valueAndFailureReachTheCompletion() {
    // A plain value counts as a successful result and must reach the completion unchanged.
    new ThrowOnFailureContinuation(completion).resumeWith("value");
    assertEquals("value", completed);
    IllegalStateException error = new IllegalStateException("failed");
    // createFailure wraps the exception, and the completion must receive that same exception
    // object inside the failure.
    new ThrowOnFailureContinuation(completion).resumeWith(ResultKt.createFailure(error));
    assertSame(error, ((Result.Failure) completed).exception);
  }
}
