package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.matrix.UMatrixDiagram;

import javax.swing.JFrame;

/**
 * Chooses CRUD matrices of the project.
 */
public class CrudChooserDialog extends PrintChooserDialog {

    /**
     * @param owner the owner frame
     */
    public CrudChooserDialog(JFrame owner) {
        super(owner, collect(new Class[] {UMatrixDiagram.class}, null));
    }
}
