package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The dashed line from a note (its source) to the presentation it annotates (its target).
 */
public class NoteAnchorPresentation extends BinaryRelationPresentation
        implements INoteAnchorPresentation {

    static final long serialVersionUID = 2277186601846304862L;

    /** Returns the note at the start of the line. */
    public INotePresentation getNotePresentation() {
        // The source is always read as a note, so a source of another type makes this cast throw.
        return (INotePresentation) getSourcePresentation();
    }

    /** Sets the note at the start of the line. */
    public void setNotePresentation(INotePresentation note) {
        setSourcePresentation(note);
    }
}
