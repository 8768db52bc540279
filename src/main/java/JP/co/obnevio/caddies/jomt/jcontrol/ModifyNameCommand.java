package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStructuralFeature;

import unnamed.BaseCommand;

/**
 * Applies a name edited on a diagram: a multiplicity label sets the multiplicity of its feature,
 * a note takes the text as the body of its comment, a model element is renamed, a frame label
 * renames its diagram, and any other label takes the
 * text. A name the model refuses leaves everything unchanged (isSucceeded() is false).
 */
public class ModifyNameCommand extends BaseCommand {

    private boolean multiplicity = false;
    private boolean wasEditing = false;
    private String newName;
    private UModelElement element;
    private ILabelPresentation presentation;

    /** Sets whether the label edited is a multiplicity. */
    public void setMultiplicity(boolean multiplicity) {
        this.multiplicity = multiplicity;
    }

    /** Sets whether the label was being edited when the command was raised. */
    public void setWasEditing(boolean wasEditing) {
        this.wasEditing = wasEditing;
    }

    /** Sets the new name. */
    public void setNewName(String newName) {
        this.newName = newName;
    }

    /** Sets the model element renamed, or null. */
    public void setModelElement(UModelElement element) {
        this.element = element;
    }

    /** Sets the label presentation edited, or null. */
    public void setPresentation(ILabelPresentation presentation) {
        this.presentation = presentation;
    }

    /**
     * A note's text is the body of its comment (NotePresentation shows the body): the notes of
     * the comment take the text as ModifyNoteCommand sets it, and so does the body.
     */
    private void setNoteText(UComment comment) {
        EntityStore.markModified(comment);
        comment.setBody(newName);
        // The loop runs over an array of the presentations. Only the note presentations take the
        // text; the comment's other presentations are left as they are.
        Object[] notes = comment.getPresentations().toArray();
        for (int i = 0; i < notes.length; i++) {
            if (notes[i] instanceof INotePresentation) {
                EntityStore.markModified(notes[i]);
                ((INotePresentation) notes[i]).setLabel(newName);
            }
        }
    }

    /** Applies the name. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        // A null name changes nothing, but an empty string still goes to the model.
        if (newName == null) {
            return;
        }
        // This branch must come before the general rename below. Otherwise a multiplicity label
        // would become the feature's name. Only the multiplicity text is trimmed.
        if (multiplicity && element instanceof UStructuralFeature) {
            new SimpleStructuralFeature(es, (UStructuralFeature) element).setMultiplicity(newName.trim());
            element.ensureWellFormed();
        } else if (element instanceof UComment) {
            setNoteText((UComment) element);
        } else if (element != null) {
            new SimpleModelElement(es, element).setName(newName);
            element.ensureWellFormed();
        } else if (presentation instanceof IFramePresentation && presentation.getDiagram() != null) {
            new SimpleModelElement(es, presentation.getDiagram()).setName(newName);
            presentation.getDiagram().ensureWellFormed();
        } else if (presentation != null) {
            EntityStore.markModified(presentation);
            presentation.setLabel(newName);
        }
    }
}
