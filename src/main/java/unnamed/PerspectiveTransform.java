/*
 * Samples a picture into a grid through a perspective transform, with zxing's grid sampler.
 */
package unnamed;

import com.google.zxing.common.DefaultGridSampler;

public final class PerspectiveTransform {

  public static BitMatrix sampleGrid(BitMatrix image, int width, int height,
      com.google.zxing.common.PerspectiveTransform transform) throws NotFoundException {
    try {
      return new BitMatrix(new DefaultGridSampler().sampleGrid(image.bits, width, height, transform));
    } catch (com.google.zxing.NotFoundException e) {
      throw NotFoundException.INSTANCE;
    }
  }
}
