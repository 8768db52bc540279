package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.BaseCommand;

/**
 * Adds a tagged value of a new default tag and an empty value to the element that owns the row's
 * tagged value (or, without a row, to the element the property view shows).
 */
public class CreateTaggedValueFromPropertyViewCommand extends BaseCommand {

    private UTaggedValue target;

    /** Sets the row's tagged value. */
    public void setTarget(UTaggedValue target) {
        this.target = target;
    }

    /** Adds the tagged value. */
    public void executeTransactionProcessing() {
        // The owner of the row's tagged value wins. Without a row, or if the row's value has no
        // owner, the shown element is used.
        UModelElement element = target != null && target.getInvTaggedValue() != null
            ? target.getInvTaggedValue()
            : ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
        EntityStore es = getEntityStore();
        if (element == null || es == null) {
            return;
        }
        // Existing tag names are collected so the new tag never repeats one on this element.
        Set tags = new HashSet();
        List values = element.getTaggedValue();
        for (Iterator it = values.iterator(); it.hasNext();) {
            tags.add(((UTaggedValue) it.next()).getTag().body);
        }
        String prefix = ModelElementFactory.label("uml.tagged_value.label", "tag");
        String tag = prefix;
        // The first free name is taken, with the suffix counting from 0. With "tag" and "tag0"
        // taken, the result is "tag1". With "tag" and "tag1" taken, it is "tag0".
        for (int i = 0; tags.contains(tag); i++) {
            tag = prefix + i;
        }
        // The value starts empty, for the user to fill in the row.
        new SimpleModelElement(es, element).addTaggedValue(tag, "");
        element.ensureWellFormed();
    }
}
