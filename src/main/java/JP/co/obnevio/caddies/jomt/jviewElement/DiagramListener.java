package JP.co.obnevio.caddies.jomt.jviewElement;

/**
 * Listener of the views of a diagram.
 */
public interface DiagramListener {

    /** Called after views were added to or removed from the diagram element. */
    void diagramChanged(ChangeRecord record);
}
