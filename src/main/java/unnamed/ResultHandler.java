/*
 * Outcome of a method call: a value, an error with code, message and details, or not implemented.
 */
package unnamed;

public interface ResultHandler {

  public void success(Object result);

  public void error(String code, String message, Object details);

  public void notImplemented();

}
