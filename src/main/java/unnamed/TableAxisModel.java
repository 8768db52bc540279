package unnamed;

import java.awt.Rectangle;

/**
 * One axis (rows or columns) of a printable matrix table.
 */
public interface TableAxisModel {

    /** Returns the bounds of the axis' component. */
    Rectangle getBounds();
}
