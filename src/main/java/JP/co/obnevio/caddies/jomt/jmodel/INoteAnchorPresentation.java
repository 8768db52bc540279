package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The dashed line from a note to the element it annotates.
 */
public interface INoteAnchorPresentation extends IBinaryRelationPresentation {

    /** Returns the note. */
    INotePresentation getNotePresentation();
}
