package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A sequence diagram.
 */
public class USequenceDiagramImp extends UInteractionDiagramImp implements USequenceDiagram {

    static final long serialVersionUID = 1996444894267447969L;

    /**
     * Makes the diagram, of type "Sequence Diagram".
     */
    public USequenceDiagramImp() {
        // Every sequence diagram gets this same fixed type text.
        super("Sequence Diagram");
    }
}
