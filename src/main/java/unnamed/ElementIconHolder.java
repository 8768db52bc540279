package unnamed;

import javax.swing.ImageIcon;

/**
 * An IconHolder whose icon is an image icon, as the element views and tabs use.
 */
public class ElementIconHolder extends IconHolder {

    /**
     * @param icon the icon
     */
    public ElementIconHolder(ImageIcon icon) {
        super(icon);
    }

    /** Returns the image icon. */
    @Override
    public ImageIcon getIcon() {
        // The cast relies on the icon passed to the constructor being an ImageIcon.
        return (ImageIcon) super.getIcon();
    }
}
