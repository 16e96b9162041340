/*
 * Answers a decoded method call through result.
 */
package unnamed;

public interface MethodCallHandler {

  public void onMethodCall(MethodCall call, ResultHandler result);

}
