/*
 * A whole-pixel position reached by a search.
 */
package unnamed;

public final class SearchPoint {

  public final int x;

  public final int y;

  public SearchPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public ResultPoint toResultPoint() {
    return new ResultPoint(this.x, this.y);
  }
}
