package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.BaseCommand;

/**
 * Creates a classifier from the project tree, in the namespace selected there (getTargetNamespace)
 * or, without one, in the current model.
 */
public abstract class CreateClassifierFromPrjCommand extends BaseCommand {

    private boolean autoNaming = false;
    private UClassifier createdClassifier;

    /** Sets whether the classifier gets a default name. */
    public void setAutoNaming(boolean autoNaming) {
        this.autoNaming = autoNaming;
    }

    /** Returns whether the classifier gets a default name. */
    public boolean isAutoNaming() {
        return autoNaming;
    }

    /** Returns the classifier made by the last run, or null. */
    public UClassifier getCreatedClassifier() {
        return createdClassifier;
    }

    /** Makes the classifier in the namespace. */
    protected abstract UClassifier createClassifier(EntityStore es, UNamespace ns);

    /** Returns the namespace the classifier goes in, or null for the current model. */
    protected UNamespace getTargetNamespace() {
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
            ns = ModelDiagrams.getCurrentModel();
        }
        createdClassifier = createClassifier(es, ns);
        createdClassifier.ensureWellFormed();
    }
}
