package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * The diagram of the active editor with the presentations selected in it.
 */
public class DiagramModel {

    private final UDiagram diagram;

    private final IUPresentation[] selected;

    /**
     * @param diagram the diagram
     * @param selected the selected presentations, null for none
     */
    public DiagramModel(UDiagram diagram, IUPresentation[] selected) {
        this.diagram = diagram;
        // Null becomes an empty array, so callers can loop over the selection without a null
        // check.
        this.selected = selected == null ? new IUPresentation[0] : selected;
    }

    /** The diagram. */
    public UDiagram getDiagram() {
        return diagram;
    }

    /** The selected presentations, empty when nothing is selected. */
    public IUPresentation[] getSelectedPresentations() {
        // The array stored by the constructor is handed out as is, so changes to it are seen by
        // every caller.
        return selected;
    }
}
