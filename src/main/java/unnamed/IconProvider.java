package unnamed;

import javax.swing.Icon;

/**
 * Something that gives an icon for a menu, a button or a figure.
 */
public interface IconProvider {

    /** Returns the icon, or null. */
    Icon getIcon();
}
