package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

/**
 * Creates an attribute from a row of the property view: a new default attribute next to the
 * row's attribute, in the same classifier; without a row, a new last attribute of the classifier the
 * property view shows.
 */
public class CreateAttributeFromPropViewCommand extends CreateFeatureCommand {

    private UAttribute target;

    /** Sets the row's attribute; the new one goes before it when before is true, else after it. */
    public void setTarget(UAttribute target, boolean before) {
        this.target = target;
        // setContext gets the opposite of before, so before=true places the new attribute ahead of
        // the target.
        setContext(target, !before);
    }

    /** Returns the row's owner, or without a row the classifier the property view shows. */
    protected UClassifier resolveClassifier() {
        if (target != null) {
            return target.getOwner();
        }
        // Without a GUI, or when the property view shows no classifier, null is returned.
        Object shown = ProjectContext.gui == null ? null : ProjectContext.gui.getRightFrame()
            .getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
        return shown instanceof UClassifier ? (UClassifier) shown : null;
    }

    protected UFeature newFeature(EntityStore store, UClassifier classifier) {
        return createDefaultAttribute(store, classifier);
    }
}
