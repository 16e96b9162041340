/*
 * A state that carries a numeric code.
 */
package unnamed;

public abstract class CodedState {

  public final int code;

  public CodedState(int code) {
    this.code = code;
  }
}
