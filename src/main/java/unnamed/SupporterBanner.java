package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.ProductInfo;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A small window on the main window's desktop that names the product and its supporters; shown
 * at start when the setting "supporter.banners.support" is on.
 */
public class SupporterBanner extends JInternalFrame {

    private JDesktopPane desktopPane;

    /** Makes the banner (closable, not yet shown). */
    public SupporterBanner() {
        // Untitled, not resizable, closable, not maximizable and not iconifiable.
        super("", false, true, false, false);
        String product = ProductInfo.getInstance().getProperty("product.edition");
        String version = ProductInfo.getInstance().getProperty("product.version");
        // A missing property shows as empty text, so the label never reads "null".
        JLabel label = new JLabel((product == null ? "" : product) + " "
            + (version == null ? "" : version), SwingConstants.CENTER);
        getContentPane().add(label, BorderLayout.CENTER);
        setSize(240, 80);
    }

    /** Sets the desktop the banner is shown on. */
    public void setDesktopPane(JDesktopPane desktopPane) {
        this.desktopPane = desktopPane;
    }

    /** Shows the banner on its desktop (as display does, when it is not there yet). */
    public void show() {
        // The first show goes through display, which adds the banner to the desktop and places it;
        // later calls only show it.
        if (getParent() == null && desktopPane != null) {
            display();
        } else {
            super.show();
        }
    }

    /** Shows the banner in the top right corner of the desktop. */
    public void display() {
        desktopPane.add(this);
        // The right edge meets the desktop's right edge, so a desktop 1000 wide gives x = 760; a
        // desktop narrower than the banner puts it at x = 0.
        setLocation(Math.max(0, desktopPane.getWidth() - getWidth()), 0);
        setVisible(true);
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            toFront();
        }
    }
}
