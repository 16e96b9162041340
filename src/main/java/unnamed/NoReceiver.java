/*
 * The receiver of a callable reference that has none bound.
 */
package unnamed;

public final class NoReceiver {

  public static final NoReceiver INSTANCE = new NoReceiver();
}
