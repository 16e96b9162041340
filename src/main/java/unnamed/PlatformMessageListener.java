/*
 * Receives a reply: the encoded reply bytes from the messenger, or null when nothing answered.
 */
package unnamed;

public interface PlatformMessageListener {

  public void reply(Object object);

}
