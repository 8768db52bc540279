package unnamed;

import javax.swing.JCheckBox;

/**
 * Check box of one CRUD letter; it takes the focus so that the dialog's Alt keys reach it.
 */
public class CrudCheckBox extends JCheckBox {

    /**
     * @param label label of the letter
     */
    public CrudCheckBox(String label) {
        super(label);
        // Without focus, the box never receives the keys the dialog routes to it.
        setFocusable(true);
    }
}
