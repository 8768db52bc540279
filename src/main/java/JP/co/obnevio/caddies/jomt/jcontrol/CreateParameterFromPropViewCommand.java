package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;

import unnamed.BaseCommand;

/**
 * Adds a parameter of a new default name and the default type to the operation of the row's
 * parameter (or to the operation the property view shows).
 */
public class CreateParameterFromPropViewCommand extends BaseCommand {

    private UParameter target;

    /** Sets the row's parameter. */
    public void setTarget(UParameter target) {
        this.target = target;
    }

    /** Adds the parameter. */
    public void executeTransactionProcessing() {
        // The row's operation is preferred; without a row, or without its operation, the shown
        // element is used.
        UModelElement element = target != null && target.getBehavioralFeature() != null
            ? target.getBehavioralFeature()
            : ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
        EntityStore es = getEntityStore();
        // Nothing is added unless the element is a behavioral feature and a store exists.
        if (!(element instanceof UBehavioralFeature) || es == null) {
            return;
        }
        UBehavioralFeature feature = (UBehavioralFeature) element;
        // The name is derived from the label and checked against the feature's existing
        // parameters.
        String name = ModelElementFactory.freeName(feature.getParameters(),
            ModelElementFactory.label("uml.parameter.label", "arg"));
        // The parameter gets the default attribute type and direction IN.
        UParameter parameter = new JSimpleParameter(es).createParameter(feature,
            JomtUtil.getDefaultAttributeType(), name, UParameterDirectionKind.IN);
        parameter.ensureWellFormed();
    }
}
