package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A collaboration (communication) diagram.
 */
public class UCollaborationDiagramImp extends UInteractionDiagramImp implements UCollaborationDiagram {

    static final long serialVersionUID = -2920984127880648606L;

    /**
     * Makes the diagram, of type "Collaboration Diagram".
     */
    public UCollaborationDiagramImp() {
        // Each concrete diagram passes its own fixed type string up to UDiagramImp.
        super("Collaboration Diagram");
    }
}
