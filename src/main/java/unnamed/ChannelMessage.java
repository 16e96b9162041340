/*
 * A message on a channel, handed to a ResultCallback.
 */
package unnamed;

public interface ChannelMessage {
}
