/*
 * One step of a suspend function: resuming it runs invokeSuspend and hands the outcome, value or
 * failure, to the completion. kotlin-stdlib's ContinuationImpl does the work.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class SuspendStep extends ContinuationImpl {

  public SuspendStep(Continuation completion) {
    super(completion);
  }
}
