/*
 * QrDetector on symbols made by zxing's Aztec encoder, scaled by 3 with a margin.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class QrDetectorTest {

  /**
   * layers below 0 ask for a compact symbol.
   */
  private static AztecCode encode(int layers) {
    // 33 is the minimum error-correction percentage passed to zxing's encoder; a negative layer
    // count selects a compact symbol.
    return Encoder.encode("Aztec symbol under test".getBytes(StandardCharsets.ISO_8859_1), 33, layers);
  }

  /**
   * Draws each module as a 3 by 3 block offset by 20, so a symbol of side s gives a picture of
   * side 3s + 40 with a 20-pixel margin all round; mirror reads the columns right to left.
   */
  private static BitMatrix picture(com.google.zxing.common.BitMatrix symbol, boolean mirror) {
    int side = symbol.getWidth();
    com.google.zxing.common.BitMatrix picture = new com.google.zxing.common.BitMatrix(side * 3 + 40);
    for (int y = 0; y < side; y++) {
      for (int x = 0; x < side; x++) {
        if (symbol.get(mirror ? side - 1 - x : x, y)) {
          picture.setRegion(20 + x * 3, 20 + y * 3, 3, 3);
        }
      }
    }
    return new BitMatrix(picture);
  }

  private static DetectorResult detectAndCompare(AztecCode code, boolean mirror) throws NotFoundException {
    // detect is told whether the picture is mirrored, and the sampled bits must still equal the
    // encoder's unmirrored matrix.
    DetectorResult result = new QrDetector(picture(code.getMatrix(), mirror)).detect(mirror);
    assertEquals(code.isCompact(), result.compact);
    assertEquals(code.getLayers(), result.layers);
    assertEquals(code.getCodeWords(), result.dataWordCount);
    assertEquals(code.getMatrix(), result.bits.bits);
    assertEquals(4, result.points.length);
    return result;
  }

  @Test
  public void compactAndFullSymbolsAreSampledMirroredToo() throws Exception {
    // -2 gives a compact symbol of two layers, 6 a full symbol of six.
    for (int layers : new int[] {-2, 6}) {
      detectAndCompare(encode(layers), false);
      detectAndCompare(encode(layers), true);
    }
  }

  @Test
  public void aFullSymbolOf27LayersHasTheEncodersSide() throws Exception {
    assertEquals(131, detectAndCompare(encode(27), false).bits.width);
  }

  @Test
  public void aPictureWithNoSymbolThrows() {
    BitMatrix blank = new BitMatrix(new com.google.zxing.common.BitMatrix(100));
    // A 100 by 100 picture with no dark pixels holds no symbol to find.
    assertThrows(NotFoundException.class, () -> new QrDetector(blank).detect(false));
  }

  @Test
  public void edgeWalksAndCornersReachTheFirstRow() {
    com.google.zxing.common.BitMatrix picture = new com.google.zxing.common.BitMatrix(20);
    picture.setRegion(0, 0, 10, 10);
    QrDetector detector = new QrDetector(new BitMatrix(picture));
    // From (2,5) inside the dark 10 by 10 square, walking up and to the right, the test expects
    // the edge point at (9,0), the square's top-right corner on row 0.
    SearchPoint corner = detector.findEdgePoint(new SearchPoint(2, 5), true, 1, -1);
    assertEquals(9, corner.x);
    assertEquals(0, corner.y);
    // A y of 0.2 still lies inside the picture's first row.
    assertTrue(detector.isPointInBounds(new ResultPoint(5f, 0.2f)));
  }
}
