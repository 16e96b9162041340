/*
 * Finds the four corners of the white rectangle around the largest black region, from the picture's
 * center or from a given point; zxing's WhiteRectangleDetector does the search.
 */
package unnamed;

import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class FinderPatternFinder {

  public final WhiteRectangleDetector detector;

  public FinderPatternFinder(BitMatrix image) throws NotFoundException {
    try {
      this.detector = new WhiteRectangleDetector(image.bits);
    } catch (com.google.zxing.NotFoundException e) {
      throw NotFoundException.INSTANCE;
    }
  }

  public FinderPatternFinder(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
    try {
      this.detector = new WhiteRectangleDetector(image.bits, initSize, x, y);
    } catch (com.google.zxing.NotFoundException e) {
      throw NotFoundException.INSTANCE;
    }
  }

  public ResultPoint[] detect() throws NotFoundException {
    try {
      com.google.zxing.ResultPoint[] found = this.detector.detect();
      ResultPoint[] corners = new ResultPoint[found.length];
      for (int i = 0; i < found.length; i++) {
        corners[i] = new ResultPoint(found[i].getX(), found[i].getY());
      }
      return corners;
    } catch (com.google.zxing.NotFoundException e) {
      throw NotFoundException.INSTANCE;
    }
  }
}
