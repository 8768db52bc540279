package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import unnamed.BaseCommand;

/**
 * Deletes an ER data type.
 */
public class DeleteERDataTypeCommand extends BaseCommand {

    private UClassifier target;

    /** Sets the data type to delete. */
    public void setTarget(UClassifier target) {
        this.target = target;
    }

    /** Deletes the data type. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        // Without a store or a target, the command silently deletes nothing.
        if (es != null && target != null) {
            new SimpleClassifier(es, target).remove();
        }
    }
}
