package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

/**
 * Applies a tagged value edited on a diagram: the element's tagged value of the tag
 * (the old body, or the tag of the tagged value given) takes the new value.
 */
public class ChangeTaggedValueCommand extends CreateTaggedValueFromDirectEditCommand {

    private UTaggedValue taggedValue;

    /** Sets the tagged value edited. */
    public void setTaggedValue(UTaggedValue taggedValue) {
        this.taggedValue = taggedValue;
    }

    /** Sets the tag's text before the edit. */
    public void setOldBody(String oldBody) {
        setBody(oldBody);
    }

    /** Sets the value. */
    public void executeTransactionProcessing() {
        // An element set directly wins; otherwise the owner of the edited tagged value is used.
        UModelElement element = modelElement != null ? modelElement
            : taggedValue != null ? taggedValue.getInvTaggedValue() : null;
        // With a tagged value, its tag is used and the old body is ignored.
        String tag = taggedValue != null ? taggedValue.getTag().body : body;
        // A missing element, tag or new value makes the command do nothing.
        if (element == null || tag == null || newBody == null) {
            return;
        }
        EntityStore es = getEntityStore();
        new SimpleModelElement(es, element).setTaggedValue(tag, newBody);
        element.ensureWellFormed();
    }
}
