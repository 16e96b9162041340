/*
 * Thrown when no symbol is found in a picture; one shared instance.
 */
package unnamed;

public final class NotFoundException extends Exception {

  public static final NotFoundException INSTANCE = new NotFoundException();

  private NotFoundException() {
    super("not found");
  }
}
