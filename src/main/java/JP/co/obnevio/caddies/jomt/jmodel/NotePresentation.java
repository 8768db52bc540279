package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A note box showing the text of a comment; the anchors to annotated elements are its clients.
 */
public class NotePresentation extends LabelPresentation implements INotePresentation {

    static final long serialVersionUID = -8416702722094451117L;

    /** Space around the text, and the folded corner. */
    public static final double MARGIN = 10.0;

    /** Accepts comments only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof UComment && super.isValidModel(m);
    }

    /** Returns the body of the comment. */
    public String getLabel() {
        // A comment whose body is null falls back to the label kept by the superclass.
        if (model instanceof UComment && ((UComment) model).getBody() != null) {
            return ((UComment) model).getBody();
        }
        return super.getLabel();
    }

    /** Sets the text of the note and the body of its comment, and refits the box. */
    public void setLabel(String text) {
        super.setLabel(text);
        if (model instanceof UComment) {
            // beginModify is called before the body is written; keep that order when the model
            // changes.
            EntityStore.beginModify(model);
            ((UComment) model).setBody(label);
        }
        // The box refits even when the model is not a comment.
        resize();
    }

    /** Returns the text width with margins. */
    public double getDefaultWidth() {
        // Example: text 100 wide gives 120, and text 10 wide gives 30, which is raised to the
        // minimum of 40.
        return Math.max(getDefaultLabelWidth() + MARGIN * 2, getMinWidth());
    }

    /** Returns the text height with margins. */
    public double getDefaultHeight() {
        return Math.max(getLabelHeight() + MARGIN * 2, getMinHeight());
    }

    /** Returns the smallest width. */
    public double getMinWidth() {
        return 40.0;
    }

    /** Returns the smallest height. */
    public double getMinHeight() {
        return 30.0;
    }
}
