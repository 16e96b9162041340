/*
 * Told whether the UI handled a key event.
 */
package unnamed;

public interface KeyEventCallback {

  public void onHandled(boolean handled);

}
