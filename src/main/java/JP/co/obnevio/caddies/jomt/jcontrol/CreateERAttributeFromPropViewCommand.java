package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

/**
 * Creates an ER attribute from a row of the property view: a new attribute next to the row's
 * attribute, of its type, in the same entity; without a row, a new last attribute of the entity the
 * property view shows, of the ER model's default data type.
 */
public class CreateERAttributeFromPropViewCommand extends CreateFeatureCommand {

    private ERAttribute target;
    private boolean before;

    /** Sets the row's attribute; the new one goes before it when before is true, else after it. */
    public void setTarget(ERAttribute target, boolean before) {
        this.target = target;
        this.before = before;
        // The base receives the opposite of before, which is the same after-flag newFeature passes
        // to createBrotherERAttribute.
        setContext(target, !before);
    }

    /** Returns the row's owner, or without a row the entity the property view shows. */
    protected UClassifier resolveClassifier() {
        // Without a row, a throwaway attribute command is made only to reuse its lookup of the
        // entity the property view shows.
        return target == null ? new CreateAttributeFromPropViewCommand().resolveClassifier() : target.getOwner();
    }

    protected UFeature newFeature(EntityStore store, UClassifier classifier) {
        // A fixed name wins. Otherwise the label gets the project's counter, which advances on
        // every generated name: label L with counter 3 gives L3 and leaves 4.
        String name = fixedName != null ? fixedName
            : JudeResources.getJudeProps().loadFrom("uml.attribute.label")
                + ProjectContext.projectManager.getProject().attributeNum++;
        // Without a row, the attribute is created directly in the entity rather than beside a
        // sibling.
        if (target == null) {
            // A project without an ER model has no data types (as OpenERDataTypeDialogCommand).
            UClassifier type = ModelDiagrams.getCurrentBaseModel() == null ? null
                : ModelDiagrams.getDefaultDataType();
            return new SimpleERAttribute(store).createAttribute(classifier, type, name);
        }
        // A sibling takes the row's type and goes after the row unless before was set.
        return new SimpleERAttribute(store).createBrotherERAttribute(target, name, !before);
    }
}
