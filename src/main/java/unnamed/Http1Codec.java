/*
 * Codec of one HTTP/1 exchange: the source the response arrives on and the state of the exchange.
 * A response body is read in STATE_READING_BODY; finishing it returns the connection to
 * STATE_IDLE, ready for the next exchange.
 */
package unnamed;

import okio.BufferedSource;

public final class Http1Codec {

  public static final int STATE_IDLE = 0;

  public static final int STATE_READING_BODY = 5;

  public final BufferedSource source;

  public int state = STATE_READING_BODY;

  public Http1Codec(BufferedSource source) {
    this.source = source;
  }
}
