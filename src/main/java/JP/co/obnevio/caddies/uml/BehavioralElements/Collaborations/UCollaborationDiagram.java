package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A collaboration (communication) diagram.
 */
public interface UCollaborationDiagram extends UInteractionDiagram {
}
