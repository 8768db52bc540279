/*
 * Wraps a JPanel by handing it to SwingComponentWrapper, and adds nothing else.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * JPanel をラップします。
 *
 */
public class PanelWrapper extends SwingComponentWrapper implements PanelView {

    public PanelWrapper(JPanel panel) {
        super(panel);
    }
}
