/*
 * Receives the window's layout information.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

public interface LayoutInfoReceiver {

  public void accept(WindowLayoutInfo info);

}
