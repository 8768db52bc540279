package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import unnamed.BaseCommand;

/**
 * Applies a property edited on a diagram that the element has no tagged value for yet: the
 * element gets the tagged value of the tag (body) with the new value.
 */
public class CreateTaggedValueFromDirectEditCommand extends BaseCommand {

    /** The element that gets the tagged value. */
    protected UModelElement modelElement;

    /** The tag. */
    protected String body;

    /** The value. */
    protected String newBody;

    /** Sets the element that gets the tagged value. */
    public void setModelElement(UModelElement modelElement) {
        this.modelElement = modelElement;
    }

    /** Sets the tag. */
    public void setBody(String body) {
        this.body = body;
    }

    /** Sets the value. */
    public void setNewBody(String newBody) {
        this.newBody = newBody;
    }

    /** Adds the tagged value. */
    public void executeTransactionProcessing() {
        // If any of the three is missing, the command does nothing and reports nothing.
        if (modelElement == null || body == null || newBody == null) {
            return;
        }
        // The tag is the key and newBody is the value.
        new SimpleModelElement(getEntityStore(), modelElement).setTaggedValue(body, newBody);
        // Checked after the change, so the check sees the new tagged value.
        modelElement.ensureWellFormed();
    }
}
