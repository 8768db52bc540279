package unnamed;

import javax.swing.Icon;

/**
 * Something that supplies an icon to draw.
 */
public interface IconSource {

    /** The icon, or null when there is none. */
    Icon getIcon();
}
