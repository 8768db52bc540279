package unnamed;

import javax.swing.Icon;

/**
 * Something that gives an icon for a menu or a button.
 */
public interface IconProvider {

    /** Returns the icon, or null. */
    Icon getIcon();
}
