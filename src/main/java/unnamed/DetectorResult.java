/*
 * What QrDetector finds: the sampled grid, the symbol's corners, whether it is compact, its count
 * of data words and its layers.
 */
package unnamed;

public final class DetectorResult {

  public final BitMatrix bits;

  public final ResultPoint[] points;

  public final boolean compact;

  public final int dataWordCount;

  public final int layers;

  public DetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int dataWordCount, int layers) {
    this.bits = bits;
    this.points = points;
    this.compact = compact;
    this.dataWordCount = dataWordCount;
    this.layers = layers;
  }
}
