/*
 * Suspend step that rethrows when result holds a failure and otherwise returns result unchanged.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ThrowOnFailureContinuation extends SuspendStep {

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    return result;
  }

  public ThrowOnFailureContinuation(Continuation continuation) {
    super(continuation);
  }
}
