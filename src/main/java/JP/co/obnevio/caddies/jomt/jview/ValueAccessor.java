package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JComponent;

/**
 * Reads and writes the value shown by an editor component of a panel.
 */
public abstract class ValueAccessor {

    /** Panel whose editor is accessed. */
    protected final JComponent panel;

    /**
     * @param panel panel whose editor is accessed
     */
    public ValueAccessor(JComponent panel) {
        // Subclasses reach the editor component through this panel.
        this.panel = panel;
    }

    /**
     * Shows the value in the editor.
     */
    public abstract void setValue(Object value);

    /**
     * @return the value in the editor
     */
    public abstract Object getValue();
}
