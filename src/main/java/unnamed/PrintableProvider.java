package unnamed;

import javax.swing.JComponent;

/**
 * Something that paints a diagram on a component that can also be printed.
 */
public interface PrintableProvider {

    /** The component the diagram is painted on. */
    JComponent getComponent();

    /** The printable of the diagram (a java.awt.print.Printable). */
    Object getPrintable();
}
