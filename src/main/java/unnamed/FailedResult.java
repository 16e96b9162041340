/*
 * Failed state that carries a Throwable, with Integer.MAX_VALUE as its code.
 */
package unnamed;

public final class FailedResult extends CodedState {

  public final Throwable error;

  public FailedResult(Throwable error) {
    super(Integer.MAX_VALUE);
    this.error = error;
  }

}
