package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

/**
 * Creates an ER attribute from a row of the property view: a new attribute next to the row's
 * attribute (a primary key next to a primary key), in the same entity.
 */
public class CreateERAttributeFromPropViewCommand extends CreateFeatureCommand {

    private ERAttribute target;
    private boolean before;

    /** Sets the row's attribute; the new one goes before it when before is true, else after it. */
    public void setTarget(ERAttribute target, boolean before) {
        this.target = target;
        this.before = before;
        setContext(target, !before);
    }

    protected UClassifier resolveClassifier() {
        return target == null ? null : target.getOwner();
    }

    protected UFeature newFeature(EntityStore store, UClassifier classifier) {
        String name = fixedName != null ? fixedName
            : JudeResources.getJudeProps().loadFrom("uml.attribute.label")
                + ProjectContext.projectManager.getProject().attributeNum++;
        return new SimpleERAttribute(store).createBrotherERAttribute(target, name, !before);
    }
}
