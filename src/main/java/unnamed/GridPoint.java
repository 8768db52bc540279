package unnamed;

/**
 * A point of the drawing grid, in whole grid units.
 */
public class GridPoint {

    /** Column. */
    public final int x;

    /** Row. */
    public final int y;

    /**
     * The grid point at column x, row y.
     */
    public GridPoint(int x, int y) {
        // Both fields are final, so a grid point never changes once made.
        this.x = x;
        this.y = y;
    }
}
