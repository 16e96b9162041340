/*
 * Throws the errors that the sources report.
 */
package unnamed;

public final class Errors {

  public static void illegalState(String message) {
    throw new IllegalStateException(message);
  }
}
