/*
 * Event stream behind a channel: listen starts it with a sink for its events, cancel stops it.
 */
package unnamed;

public interface StreamHandler {

  /**
   * Events go through events.success and events.error; events.notImplemented ends the stream.
   */
  public void onListen(Object arguments, ResultHandler events);

  public void onCancel(Object arguments);

}
