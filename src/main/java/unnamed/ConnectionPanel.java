package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of a connection that lists, by name, the elements whose presenters are shown.
 */
public class ConnectionPanel extends JPanel {

    /** Connection the panel belongs to. */
    protected final UElement connection;

    /** Elements listed in the panel. */
    private final List endpoints = new ArrayList();

    /**
     * @param connection connection the panel belongs to
     */
    public ConnectionPanel(UElement connection) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.connection = connection;
    }

    /**
     * Lists again the elements whose presenters are shown.
     */
    public void refreshEndpoints() {
        // The list and the labels are cleared and filled together, so contains() answers for
        // exactly the labels shown. Clearing only one of them would let the two drift apart.
        endpoints.clear();
        removeAll();
        List shown = PresenterRegistry.getInstance().getShownElements();
        for (int i = 0; i < shown.size(); i++) {
            // Every shown element must be a UModelElement. Any other object throws
            // ClassCastException partway through, leaving the panel half filled.
            UModelElement element = (UModelElement) shown.get(i);
            endpoints.add(element);
            add(new JLabel(element.getNameString()));
        }
        // Needed after removeAll and add; without it the new labels are not laid out or painted.
        revalidate();
        repaint();
    }

    /**
     * @param element model element
     * @return true if the panel lists the element
     */
    public boolean contains(UModelElement element) {
        return endpoints.contains(element);
    }
}
