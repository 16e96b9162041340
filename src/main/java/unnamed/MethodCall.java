/*
 * A decoded or outgoing method call: its method name and arguments.
 */
package unnamed;

import java.util.Map;

public final class MethodCall {

  public final String method;

  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /**
   * One value of a map of arguments; null when there are no arguments.
   */
  public Object argument(String key) {
    return this.arguments == null ? null : ((Map) this.arguments).get(key);
  }
}
