/*
 * A function that knows how many arguments it takes.
 */
package unnamed;

public interface FunctionWithArity {

  public int getArity();

}
