/*
 * Single-method callback that receives a ChannelMessage.
 */
package unnamed;

public interface ResultCallback {

  public void onResult(ChannelMessage message);

}
