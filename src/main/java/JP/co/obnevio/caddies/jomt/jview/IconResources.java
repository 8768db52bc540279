package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.ImageIcon;

/**
 * The icons of diagram marks, under the name the ER views use; they come from IconSet.
 */
public class IconResources {

    private IconResources() {
    }

    /** The mark of an element with hyperlinks. */
    public static ImageIcon getHyperlinkIcon() {
        // Delegates, so both names share IconSet's cache and its blank fallback icon.
        return IconSet.getHyperlinkIcon();
    }
}
