package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import unnamed.BaseCommand;

/**
 * Makes an ER data type the default of the current project: the data type model keeps its id in
 * the tagged value jude.er.default.data.type (read by ModelDiagrams.getDefaultDataType).
 */
public class SetERDefaultDataTypeCommand extends BaseCommand {

    private UClassifier target;

    /** Sets the data type. */
    public void setTarget(UClassifier target) {
        this.target = target;
    }

    /** Records the default. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        UModel base = ModelDiagrams.getCurrentBaseModel();
        // Without a store, a base model or a target, no default is recorded.
        if (es == null || base == null || target == null) {
            return;
        }
        // Only the data type's id is stored, as a tagged value on the base model.
        new SimpleModelElement(es, base).setTaggedValue("jude.er.default.data.type", target.getId());
    }
}
