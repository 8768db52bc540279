package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStructuralFeature;

import unnamed.BaseCommand;

/**
 * Applies a name edited on a diagram: a multiplicity label sets the multiplicity of its feature,
 * a model element is renamed, a frame label renames its diagram, and any other label takes the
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

    /** Returns whether the label was being edited when the command was raised. */
    public boolean wasEditing() {
        return wasEditing;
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

    /** Applies the name. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        if (newName == null) {
            return;
        }
        if (multiplicity && element instanceof UStructuralFeature) {
            new SimpleStructuralFeature(es, (UStructuralFeature) element).setMultiplicity(newName.trim());
            element.ensureWellFormed();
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
