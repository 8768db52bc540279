package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Something ordered by position: a primary key, then a secondary key for equal primaries
 * (PositionComparator sorts by them).
 */
public interface PositionKey {

    /** Returns the primary key. */
    int getPrimaryKey();

    /** Returns the secondary key. */
    int getSecondaryKey();
}
