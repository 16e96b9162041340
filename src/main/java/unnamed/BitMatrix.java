/*
 * Two-dimensional picture of set and unset pixels, backed by zxing's BitMatrix.
 */
package unnamed;

public final class BitMatrix {

  public final com.google.zxing.common.BitMatrix bits;

  public final int width;

  public final int height;

  public BitMatrix(com.google.zxing.common.BitMatrix bits) {
    this.bits = bits;
    this.width = bits.getWidth();
    this.height = bits.getHeight();
  }

  public boolean get(int x, int y) {
    return this.bits.get(x, y);
  }
}
