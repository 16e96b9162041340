/*
 * What QrDetector finds: the sampled grid, the symbol's corners, whether it is compact, its count
 * of data words (moduleCount) and its layers.
 */
package unnamed;

public final class DetectorResult {

  public final BitMatrix bits;

  public final ResultPoint[] points;

  public final boolean compact;

  public final int moduleCount;

  public final int layers;

  public DetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int moduleCount, int layers) {
    this.bits = bits;
    this.points = points;
    this.compact = compact;
    this.moduleCount = moduleCount;
    this.layers = layers;
  }
}
