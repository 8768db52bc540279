package JP.co.obnevio.caddies.jomt.jview;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Chooses CRUD matrices of the project: the checked rows of the list of matrices
 * (DiagramListPanel), all checked at first.
 */
public class CrudChooserDialog extends PrintChooserDialog {

    private final DiagramListPanel panel;

    /**
     * @param owner the owner frame
     */
    public CrudChooserDialog(JFrame owner) {
        // The superclass gets an empty list because the panel supplies the matrices and their
        // check states.
        super(owner, new ArrayList());
        panel = new DiagramListPanel(true);
        setContent(panel);
    }

    /** Checks every matrix. */
    protected void selectAll() {
        panel.selectAll();
    }

    /** The checked matrices in list order. */
    public List getSelectedItems() {
        // The result follows the panel's check column, so it is empty when nothing is checked.
        return panel.getCheckedItems();
    }
}
