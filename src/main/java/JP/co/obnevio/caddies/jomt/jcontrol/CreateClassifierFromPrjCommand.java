package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.BaseCommand;

/**
 * Creates a classifier from the project tree, in the namespace selected there (getTargetNamespace)
 * or, without one, in the schema package of the project's ER model, which is made (as Diagram >
 * ER Model makes it) when missing.
 */
public abstract class CreateClassifierFromPrjCommand extends BaseCommand {

    /**
     * Sets whether the classifier gets a default name: createClassifier names every classifier
     * it makes with the first free default name, so there is nothing to set.
     */
    public void setAutoNaming(boolean autoNaming) {
    }

    /** Makes the classifier in the namespace. */
    protected abstract UClassifier createClassifier(EntityStore es, UNamespace ns);

    /** Returns the namespace the classifier goes in, or null for the ER model's schema. */
    protected UNamespace getTargetNamespace() {
        // Subclasses override this to use the tree's selection; null falls back to the ER model's
        // schema package.
        return null;
    }

    /** Makes the classifier. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        if (es == null) {
            return;
        }
        UNamespace ns = getTargetNamespace();
        if (ns == null) {
            if (ModelDiagrams.getERModel() == null) {
                // Run as a sub-command, so the ER model is made in this command's transaction
                // along with the classifier.
                executeSubCommand(new CreateERModelCommand());
            }
            ns = ModelDiagrams.getSchemaPackage(ModelDiagrams.getERModel());
        }
        // createClassifier must not return null: the result is used without a check.
        createClassifier(es, ns).ensureWellFormed();
    }
}
