/*
 * A function of one argument.
 */
package unnamed;

public interface SingleArgFunction {

  public Object invoke(Object argument);

}
