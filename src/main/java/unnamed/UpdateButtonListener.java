package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The update button of the open-diagram tab reloads the diagram list.
 */
public class UpdateButtonListener implements ActionListener {

    private final OpenDiagramPanel owner;

    public UpdateButtonListener(OpenDiagramPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The diagram view is looked up on each click, so the list reloaded belongs to the owner's
        // current view.
        owner.getDiagramView().refreshTable();
    }
}
