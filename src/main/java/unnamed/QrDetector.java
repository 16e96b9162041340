/*
 * Finds a square bullseye symbol in a BitMatrix, reads its mode message and samples the symbol
 * into a square grid. detect first gets four rough corners from FinderPatternFinder, or from
 * diagonal edge walks when it throws. It averages them into a center, refines once, then walks
 * outward ring by ring with findEdgePoint and checks each ring with scoreTransition. The accepted
 * ring count picks compact or full mode. readBitsAlongEdge reads the ring sides, formatPatterns
 * fixes the rotation, and a Reed-Solomon check over AZTEC_PARAM yields layers and dataWordCount.
 * Only detect fills these fields, and dimension depends on them, so detect must run first.
 */
package unnamed;

import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class QrDetector {
  public final BitMatrix image;
  /**
   * Set by detect from the low bits of the corrected mode message, with 1 added.
   */
  public int dataWordCount;
  /**
   * Set by detect from the high bits of the mode message plus 1; dimension uses it to size the
   * sampled grid.
   */
  public int layers;
  /**
   * Index into formatPatterns of the matching pattern; it decides which side's reading and which
   * corner come first.
   */
  public int rotation;
  /**
   * Ring counter of the outward walk; after detect it is the ring at which the walk stopped, 5 for
   * compact and 7 for full symbols.
   */
  public int iterations;
  /**
   * True when the walk stopped at ring 5; it switches the bit layouts, the codeword counts and the
   * dimension formula.
   */
  public boolean compact;

  /**
   * Expected 12-bit orientation marks, one per quarter turn; the index of the one within two bits
   * of the reading becomes rotation.
   */
  public static final int[] formatPatterns = {0xEE0, 0x1DC, 0x83B, 0x707};

  public QrDetector(BitMatrix image) {
    this.image = image;
  }

  /**
   * Scales both diagonals of a quadrilateral about their own midpoints by scale/increase, keeping
   * each diagonal's center and direction. For corner 0 at (0,0) and corner 2 at (10,10) with
   * increase 7 and scale 14, the center is (5,5), the offset is -10, and the new corners are
   * (-5,-5) and (15,15). Expects four corners ordered around the shape.
   */
  public static ResultPoint[] correctCorners(ResultPoint[] corners, int increase, int scale) {
    ResultPoint[] adjusted = new ResultPoint[4];
    ResultPoint originPoint = corners[0];
    float x0 = originPoint.x;
    float x2 = corners[2].x;
    float y0 = originPoint.y;
    float y2 = corners[2].y;
    float sumX02 = x0 + x2;
    float sumY02 = y0 + y2;
    float centerX02 = sumX02 / 2.0f;
    float centerY02 = sumY02 / 2.0f;
    float offsetX02 = (x0 - x2) * (scale / (increase * 2.0f));
    float offsetY02 = (y0 - y2) * (scale / (increase * 2.0f));
    adjusted[0] = new ResultPoint(centerX02 + offsetX02, centerY02 + offsetY02);
    adjusted[2] = new ResultPoint(centerX02 - offsetX02, centerY02 - offsetY02);
    // Same scaling for the other diagonal, corners 1 and 3.
    ResultPoint secondPoint = corners[1];
    float x1 = secondPoint.x;
    float x3 = corners[3].x;
    float y1 = secondPoint.y;
    float y3 = corners[3].y;
    float sumX13 = x1 + x3;
    float sumY13 = y1 + y3;
    float centerX13 = sumX13 / 2.0f;
    float centerY13 = sumY13 / 2.0f;
    float offsetX13 = (x1 - x3) * (scale / (increase * 2.0f));
    float offsetY13 = (y1 - y3) * (scale / (increase * 2.0f));
    adjusted[1] = new ResultPoint(centerX13 + offsetX13, centerY13 + offsetY13);
    adjusted[3] = new ResultPoint(centerX13 - offsetX13, centerY13 - offsetY13);
    return adjusted;
  }

  public DetectorResult detect(boolean isMirror) throws NotFoundException {
    ResultPoint[] corners;
    try {
      FinderPatternFinder finder = new FinderPatternFinder(this.image);
      corners = finder.detect();
    } catch (NotFoundException e) {
      int centerX = this.image.width / 2;
      int centerY = this.image.height / 2;
      corners = new ResultPoint[]{
          findEdgePoint(new SearchPoint(centerX + 7, centerY - 7),
              false, 1, -1).toResultPoint(),
          findEdgePoint(new SearchPoint(centerX + 7, centerY + 7),
              false, 1, 1).toResultPoint(),
          findEdgePoint(new SearchPoint(centerX - 7, centerY + 7),
              false, -1, 1).toResultPoint(),
          findEdgePoint(new SearchPoint(centerX - 7, centerY - 7),
              false, -1, -1).toResultPoint()
      };
    }

    // Averaging the four corners gives the center that seeds the second, localized search.
    int centerX = MathUtils.round(
        (corners[0].x + corners[3].x + corners[1].x + corners[2].x) / 4.0f
    );
    int centerY = MathUtils.round(
        (corners[0].y + corners[3].y + corners[1].y + corners[2].y) / 4.0f
    );

    ResultPoint[] refinedCorners;
    try {
      // Second search seeded at that center; if it also fails, the same edge walks run around the
      // new center.
      FinderPatternFinder finder = new FinderPatternFinder(this.image, 15, centerX, centerY);
      refinedCorners = finder.detect();
    } catch (NotFoundException e) {
      refinedCorners = new ResultPoint[]{
          findEdgePoint(new SearchPoint(centerX + 7, centerY - 7),
              false, 1, -1).toResultPoint(),
          findEdgePoint(new SearchPoint(centerX + 7, centerY + 7),
              false, 1, 1).toResultPoint(),
          findEdgePoint(new SearchPoint(centerX - 7, centerY + 7),
              false, -1, 1).toResultPoint(),
          findEdgePoint(new SearchPoint(centerX - 7, centerY - 7),
              false, -1, -1).toResultPoint()
      };
    }

    // The refined center is where the ring walk begins.
    centerX = MathUtils.round(
        (refinedCorners[0].x + refinedCorners[3].x + refinedCorners[1].x + refinedCorners[2].x) / 4.0f
    );
    centerY = MathUtils.round(
        (refinedCorners[0].y + refinedCorners[3].y + refinedCorners[1].y + refinedCorners[2].y) / 4.0f
    );

    SearchPoint pointA = new SearchPoint(centerX, centerY);
    // All four ring corners start at the center pixel and move outward independently.
    SearchPoint pointB = pointA, pointC = pointA, pointD = pointA;
    this.iterations = 1;
    // Colour of the ring being traced; it flips after every ring, so set and unset rings
    // alternate.
    boolean color = true;

    // Walk outward ring by ring; on failure the previous ring's corners are kept.
    for (; this.iterations < 9; ++this.iterations) {
      SearchPoint prevPointA = pointA;
      SearchPoint prevPointB = pointB;
      SearchPoint prevPointC = pointC;
      SearchPoint prevPointD = pointD;
      // Each corner walks diagonally in its own quadrant: A toward +x,-y, B toward +x,+y, C toward
      // -x,+y, D toward -x,-y.
      pointA = findEdgePoint(pointA, color, 1, -1);
      pointB = findEdgePoint(pointB, color, 1, 1);
      pointC = findEdgePoint(pointC, color, -1, 1);
      pointD = findEdgePoint(pointD, color, -1, -1);

      int tempY = pointD.y;
      int tempX = pointD.x;
      // Validation starts at ring 3; rings 1 and 2 are accepted unchecked.
      if (this.iterations > 2) {
        // Side D-A of this ring times its index is compared with the previous ring's side times
        // index+2. At ring 3, sides of 30 and 20 pixels give 90/100 = 0.9, inside 0.75..1.25, so
        // the ring is accepted.
        float scaledSide = (float) Math.sqrt(
            (tempX - pointA.x) * (tempX - pointA.x) +
                (tempY - pointA.y) * (tempY - pointA.y)
        ) * this.iterations;

        float scaledPrevSide = (float) Math.sqrt(
            (prevPointD.x - prevPointA.x) * (prevPointD.x - prevPointA.x) +
                (prevPointD.y - prevPointA.y) * (prevPointD.y - prevPointA.y)
        ) * (this.iterations + 2);

        if (scaledSide / scaledPrevSide < 0.75
            || scaledSide / scaledPrevSide > 1.25) {
          pointA = prevPointA;
          pointB = prevPointB;
          pointC = prevPointC;
          pointD = prevPointD;
          break;
        }

        // Each corner is pulled 3 pixels toward the center, so the side scans run inside the ring
        // rather than on its boundary.
        SearchPoint pA = new SearchPoint(pointA.x - 3, pointA.y + 3);
        SearchPoint pB = new SearchPoint(pointB.x - 3, pointB.y - 3);
        SearchPoint pC = new SearchPoint(pointC.x + 3, pointC.y - 3);
        SearchPoint pD = new SearchPoint(pointD.x + 3, pointD.y + 3);

        // All four sides must score the same nonzero value, so each side is dominated by the same
        // colour.
        int cornerScoreDA = scoreTransition(pD, pA);
        if (cornerScoreDA == 0
            || scoreTransition(pA, pB) != cornerScoreDA
            || scoreTransition(pB, pC) != cornerScoreDA
            || scoreTransition(pC, pD) != cornerScoreDA) {
          pointA = prevPointA;
          pointB = prevPointB;
          pointC = prevPointC;
          pointD = prevPointD;
          break;
        }
      }
      color = !color;
    }

    // Only a stop at ring 5 or 7 is accepted; running through all 8 rings leaves 9 and also fails.
    if (this.iterations != 5 && this.iterations != 7) {
      throw NotFoundException.INSTANCE;
    }

    this.compact = this.iterations == 5;
    // Moves each integer corner half a pixel outward, to the outer edge of its corner pixel.
    ResultPoint[] insetCorners = new ResultPoint[]{
        new ResultPoint(pointA.x + 0.5f, pointA.y - 0.5f),
        new ResultPoint(pointB.x + 0.5f, pointB.y + 0.5f),
        new ResultPoint(pointC.x - 0.5f, pointC.y + 0.5f),
        new ResultPoint(pointD.x - 0.5f, pointD.y - 0.5f)
    };
    // Expands the traced ring to the mode-message ring: at ring 5 the diagonals grow by 10/7, at
    // ring 7 by 14/11.
    ResultPoint[] correctedInsetCorners = correctCorners(
        insetCorners,
        2 * this.iterations - 3,
        2 * this.iterations
    );

    // Swapping corners 0 and 2 reverses the traversal direction for a mirrored symbol.
    if (isMirror) {
      ResultPoint temp = correctedInsetCorners[0];
      correctedInsetCorners[0] = correctedInsetCorners[2];
      correctedInsetCorners[2] = temp;
    }

    // A corner that rounds to a position outside the image rejects the detection.
    for (ResultPoint point : correctedInsetCorners) {
      if (!isPointInBounds(point)) {
        throw NotFoundException.INSTANCE;
      }
    }

    int[] rawCodewords = new int[4];
    // Samples per side: 10 for compact, 14 for full.
    int codeLength = 2 * this.iterations;
    rawCodewords[0] = readBitsAlongEdge(correctedInsetCorners[0], correctedInsetCorners[1], codeLength);
    rawCodewords[1] = readBitsAlongEdge(correctedInsetCorners[1], correctedInsetCorners[2], codeLength);
    rawCodewords[2] = readBitsAlongEdge(correctedInsetCorners[2], correctedInsetCorners[3], codeLength);
    rawCodewords[3] = readBitsAlongEdge(correctedInsetCorners[3], correctedInsetCorners[0], codeLength);

    // Builds 12 orientation bits, 3 per side: the first two samples and the last sample of each
    // side.
    int combinedFormatBits = 0;
    for (int i = 0; i < 4; i++) {
      combinedFormatBits <<= 3;
      int partialFormat = rawCodewords[i];
      // With codeLength 10 and side bits 1100000001, highBits is 11 and the low bit is 1, giving
      // 111.
      int highBits = partialFormat >> (codeLength - 2);
      combinedFormatBits += (highBits << 1) + (partialFormat & 1);
    }

    // Rotates the 12 bits right by one, so the last side's final bit moves to the top.
    int rotatedFormatBits = ((combinedFormatBits & 1) << 11) + (combinedFormatBits >> 1);
    boolean formatCorrupt = true;
    for (int varIndex = 0; varIndex < 4; varIndex++) {
      // Up to two flipped bits are tolerated; the first match wins.
      if (Integer.bitCount(formatPatterns[varIndex] ^ rotatedFormatBits) <= 2) {
        this.rotation = varIndex;
        formatCorrupt = false;
        break;
      }
    }
    if (formatCorrupt) {
      throw NotFoundException.INSTANCE;
    }

    long finalCodeword = 0L;
    for (int i = 0; i < 4; i++) {
      // Starts at the side given by rotation, so the message bits come out in the same order
      // however the symbol is turned.
      int rawBits = rawCodewords[(this.rotation + i) % 4];
      if (this.compact) {
        finalCodeword <<= 7;
        // Compact: keeps the 7 bits between the orientation bits, 28 bits in all.
        finalCodeword += (rawBits >> 1) & 0x7F;
      } else {
        finalCodeword <<= 10;
        // Full: keeps bits 11..7 and 5..1, dropping the middle sample and the orientation bits, 40
        // bits in all.
        finalCodeword += ((rawBits >> 2) & (0x1F << 5)) + ((rawBits >> 1) & 0x1F);
      }
    }

    int codewordsToProcess = this.compact ? 2 : 4;
    int totalCodewords = this.compact ? 7 : 10;
    int[] correctionArray = new int[totalCodewords];

    // Splits the bits into 4-bit words, with the last nibble in the last slot: 7 words for
    // compact, 10 for full.
    for (int i = totalCodewords - 1; i >= 0; --i) {
      correctionArray[i] = (int) finalCodeword & 0xF;
      finalCodeword >>= 4;
    }

    try {
      ReedSolomonDecoder decoder = new ReedSolomonDecoder(GenericGF.AZTEC_PARAM);
      // Passes the count of check words, 5 for compact and 6 for full; an uncorrectable message
      // becomes NotFoundException.
      int checkWords = totalCodewords - codewordsToProcess;
      decoder.decode(checkWords, correctionArray);
    } catch (ReedSolomonException e) {
      throw NotFoundException.INSTANCE;
    }

    // Joins the corrected data words: 8 bits for compact, 16 bits for full.
    int finalCorrectedValue = 0;
    for (int i = 0; i < codewordsToProcess; i++) {
      finalCorrectedValue = (finalCorrectedValue << 4) + correctionArray[i];
    }

    if (this.compact) {
      // Compact: 2 bits of layers and 6 of dataWordCount, each plus 1; 0x45 gives 2 layers and
      // 6 data words.
      this.layers = (finalCorrectedValue >> 6) + 1;
      this.dataWordCount = (finalCorrectedValue & 0x3F) + 1;
    } else {
      // Full: 5 bits of layers and 11 of dataWordCount, each plus 1.
      this.layers = (finalCorrectedValue >> 11) + 1;
      this.dataWordCount = (finalCorrectedValue & 0x7FF) + 1;
    }

    // Rotation picks which corrected corner is the top-left; the others follow around the ring.
    ResultPoint topLeft = correctedInsetCorners[this.rotation % 4];
    ResultPoint topRight = correctedInsetCorners[(this.rotation + 1) % 4];
    ResultPoint bottomRight = correctedInsetCorners[(this.rotation + 2) % 4];
    ResultPoint bottomLeft = correctedInsetCorners[(this.rotation + 3) % 4];

    int dim = this.dimension();
    float dimF = dim / 2.0f;
    float offset = this.iterations;
    // The mode-message ring spans dim/2 ± iterations in grid units; for dim 19 and 5 iterations
    // that is 4.5 to 14.5.
    float start = dimF - offset;
    float end = dimF + offset;
    BitMatrix transformedImage = this.image;
    // Maps that grid square onto the four image corners and samples a dim by dim matrix.
    BitMatrix correctedMatrix = PerspectiveTransform.sampleGrid(
        transformedImage,
        dim,
        dim,
        TransformFactory.quadrilateralToQuadrilateral(
            start, start,
            end, start,
            end, end,
            start, end,
            topLeft.x, topLeft.y,
            topRight.x, topRight.y,
            bottomRight.x, bottomRight.y,
            bottomLeft.x, bottomLeft.y
        )
    );

    // Expands from the 2*iterations ring to the full dim to report the outer symbol corners.
    ResultPoint[] finalCorners = correctCorners(correctedInsetCorners, 2 * this.iterations, this.dimension());

    return new DetectorResult(
        correctedMatrix,
        finalCorners,
        this.compact,
        this.dataWordCount,
        this.layers
    );
  }

  /**
   * Scans the line between two points in unit steps and returns 1 if it is dominated by set
   * pixels, -1 if dominated by unset pixels, and 0 if mixed.
   */
  public int scoreTransition(SearchPoint from, SearchPoint to) {
    int xPos = from.x;
    int yPos = from.y;
    int targetX = to.x;
    int targetY = to.y;

    float distance = (float) Math.sqrt((xPos - targetX) * (xPos - targetX) + (yPos - targetY) * (yPos - targetY));

    float deltaX = (targetX - xPos) / distance;
    float deltaY = (targetY - yPos) / distance;

    float currentX = xPos;
    float currentY = yPos;
    // Each sample is compared with this starting pixel; mismatchCount counts the samples unlike it.
    boolean startBit = this.image.get(xPos, yPos);

    int totalSteps = (int) Math.ceil(distance);
    int mismatchCount = 0;

    for (int i = 0; i < totalSteps; i++) {
      currentX += deltaX;
      currentY += deltaY;
      boolean currentBit = this.image.get(
          MathUtils.round(currentX),
          MathUtils.round(currentY)
      );

      if (currentBit != startBit) {
        mismatchCount++;
      }
    }

    // A ratio of at most 0.1 means the line matches the start; at least 0.9 means it is mostly the
    // opposite colour.
    float mismatchRatio = mismatchCount / distance;

    if (!(mismatchRatio > 0.1f && mismatchRatio < 0.9f)) {
      // A set start with few differences, or an unset start with mostly differences, gives 1; the
      // two reversed cases give -1.
      return (mismatchRatio <= 0.1f) == startBit ? 1 : -1;
    }

    return 0;
  }

  /**
   * Grid side from compact and layers, so it is valid only after detect sets them: compact with 2
   * layers gives 19, full with 3 gives 27.
   */
  public int dimension() {
    if (this.compact) {
      return 11 + 4 * this.layers;
    }
    if (this.layers <= 4) {
      return 15 + 4 * this.layers;
    }
    // Above 4 layers, 2 reference-grid rows are added per 15 modules from the center; 6 layers
    // gives 2 rows and a side of 41, 27 layers gives 8 rows and a side of 131.
    int alignmentPatternRows = ((2 * this.layers + 6) / 15) * 2;
    return 15 + alignmentPatternRows + 4 * this.layers;
  }

  /**
   * Walks diagonally by (dx,dy) from start while pixels equal color, then extends along x and then
   * along y as far as the colour lasts, and returns the last matching position. isInBounds stops
   * every walk at the image edge.
   */
  public SearchPoint findEdgePoint(SearchPoint start, boolean color, int dx, int dy) {
    int x = start.x + dx;
    int y = start.y;
    while (true) {
      y += dy;
      if (!this.isInBounds(x, y) || this.image.get(x, y) != color) {
        break;
      }
      x += dx;
    }
    // Steps back onto the last matching pixel and slides horizontally.
    for (x -= dx, y -= dy; this.isInBounds(x, y) && this.image.get(x, y) == color; x += dx);
    // Steps back one column and slides vertically; the return undoes the final y step.
    for (x -= dx; this.isInBounds(x, y) && this.image.get(x, y) == color; y += dy);
    return new SearchPoint(x, y - dy);
  }

  /**
   * Stops the edge walks and rejects corners in detect.
   */
  public boolean isInBounds(int x, int y) {
    if (x < 0 || x >= this.image.width) {
      return false;
    }
    if (y < 0 || y >= this.image.height) {
      return false;
    }
    return true;
  }

  /**
   * Rounds to the nearest pixel before the bounds test.
   */
  public boolean isPointInBounds(ResultPoint point) {
    int x = MathUtils.round(point.x);
    int y = MathUtils.round(point.y);
    return this.isInBounds(x, y);
  }

  /**
   * Samples size evenly spaced points from `from` toward `to` and packs them into an int, with the
   * first sample as the highest bit.
   */
  public int readBitsAlongEdge(ResultPoint from, ResultPoint to, int size) {
    float fromX = from.x;
    float fromY = from.y;
    float toX = to.x;
    float toY = to.y;

    float diffX = fromX - toX;
    float diffY = fromY - toY;
    float length = (float) Math.sqrt(diffX * diffX + diffY * diffY);
    // The step is length/size along the side, so the last sample lands one module short of `to`.
    float moduleSize = length / size;

    float stepX = (to.x - fromX) * moduleSize / length;
    float stepY = (toY - fromY) * moduleSize / length;

    int bits = 0;
    for (int index = 0; index < size; index++) {
      int sampleX = MathUtils.round(index * stepX + fromX);
      int sampleY = MathUtils.round(index * stepY + fromY);
      if (this.image.get(sampleX, sampleY)) {
        bits |= 1 << (size - index - 1);
      }
    }
    return bits;
  }
}
