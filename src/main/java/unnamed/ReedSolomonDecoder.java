/*
 * Corrects received words in place over a Galois field; zxing's ReedSolomonDecoder does the work.
 */
package unnamed;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class ReedSolomonDecoder {

  public final com.google.zxing.common.reedsolomon.ReedSolomonDecoder decoder;

  public ReedSolomonDecoder(GenericGF field) {
    this.decoder = new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(field);
  }

  /**
   * twoS is the count of check words at the end of received.
   */
  public void decode(int twoS, int[] received) throws ReedSolomonException {
    this.decoder.decode(received, twoS);
  }
}
