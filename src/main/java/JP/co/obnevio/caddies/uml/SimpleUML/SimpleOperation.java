package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperationImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper of an operation: creation in a classifier, its parameters and the language modifiers
 * kept as tagged values.
 */
public class SimpleOperation extends SimpleModelElement {

    /** The wrapped operation. */
    private UOperation operation;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleOperation() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleOperation(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an operation.
     *
     * @param entityStore the store
     * @param operation the operation
     */
    public SimpleOperation(EntityStore entityStore, UOperation operation) {
        super(entityStore);
        setElement(operation);
    }

    @Override
    protected void setElement(UElement element) {
        // Keeps operation in step with the inherited modelElement. Other element types leave it
        // unchanged but still reach the superclass.
        if (element instanceof UOperation || element == null) {
            operation = (UOperation) element;
        }
        super.setElement(element);
    }

    private UOperation createOperation(UClassifier owner, int index, String name) {
        UOperation created = new UOperationImp();
        // Registered before it is attached to the owner.
        register(created);
        // This wrapper is rebound to the new operation, so later calls on it act on that
        // operation.
        setElement(created);
        // A null name is stored as "".
        created.setName(new UName(name == null ? "" : name));
        EntityStore.lock(owner);
        // A negative index appends; otherwise the operation is inserted at that position among the
        // owner's features.
        if (index < 0) {
            owner.addFeature(created);
        } else {
            owner.addFeature(index, created);
        }
        notifyObserverModels();
        return created;
    }

    /**
     * Creates an unnamed operation at the end of a classifier's operations.
     *
     * @param owner the classifier
     * @return the new operation
     */
    public UOperation createOperation(UClassifier owner) {
        return createOperation(owner, -1, "");
    }

    /**
     * Creates an operation at the end of a classifier's operations.
     *
     * @param owner the classifier
     * @param name the name
     * @return the new operation
     */
    public UOperation createOperation(UClassifier owner, String name) {
        return createOperation(owner, -1, name);
    }

    /**
     * Creates an unnamed operation next to another one of the same classifier.
     *
     * @param brother the operation next to which the new one goes
     * @param after true to put it after the brother, false before
     * @return the new operation
     */
    public UOperation createBrotherOperation(UOperation brother, boolean after) {
        UClassifier owner = brother.getOwner();
        // For example, brother at 2 gives 3 when after and 2 when before. A brother not in the
        // list gives -1, which appends when before and inserts at 0 when after.
        int index = owner.getBehavioralFeatures().indexOf(brother);
        return createOperation(owner, after ? index + 1 : index, "");
    }

    /**
     * Sets whether the operation is abstract.
     *
     * @param b true for abstract
     */
    public void setAbstract(boolean b) {
        EntityStore.lock(operation);
        operation.setAbstract(b);
        notifyObserverModels();
    }

    /**
     * Whether the operation is abstract.
     *
     * @return true for abstract
     */
    public boolean getAbstract() {
        return operation.isAbstract();
    }

    /**
     * Sets the concurrency.
     *
     * @param kind the kind
     */
    public void setConcurrency(UCallConcurrencyKind kind) {
        EntityStore.lock(operation);
        operation.setConcurrency(kind);
        notifyObserverModels();
    }

    /**
     * Returns the parameters that are not return parameters.
     *
     * @return parameters in order
     */
    public List getParametersWithoutReturnKind() {
        List result = new ArrayList();
        for (Iterator it = operation.getParameters().iterator(); it.hasNext();) {
            UParameter p = (UParameter) it.next();
            // A null kind counts as not a return parameter.
            if (!UParameterDirectionKind.RETURN.equals(p.getKind())) {
                result.add(p);
            }
        }
        return result;
    }

    /**
     * Returns the types of the return parameters.
     *
     * @return types in order
     */
    public List getReturnTypes() {
        List result = new ArrayList();
        for (Iterator it = operation.getParameters().iterator(); it.hasNext();) {
            UParameter p = (UParameter) it.next();
            // Return parameters without a type are skipped, so the list may be empty or hold
            // several types.
            if (UParameterDirectionKind.RETURN.equals(p.getKind()) && p.getType() != null) {
                result.add(p.getType());
            }
        }
        return result;
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        if (operation != null) {
            // The owning classifier is notified too, so its operation list is refreshed.
            notify(operation.getOwner());
        }
    }

    /**
     * Removes the operation with its parameters.
     */
    @Override
    public void remove() {
        UOperation op = operation;
        // Notified first, while the owner is still set, so the owner learns of the removal.
        notifyObserverModels();
        // A snapshot, because removing parameters changes the live list.
        Object[] params = op.getParameters().toArray();
        for (int i = 0; i < params.length; i++) {
            simple(params[i]).remove();
        }
        if (op.getOwner() != null) {
            EntityStore.lock(op.getOwner());
            op.setOwner(null);
        }
        // The wrapper is rebound to op, because the inherited removal works on modelElement.
        setElement(op);
        super.remove();
    }

    /** @return whether the operation is C++ const */
    public boolean isCPlusConst() {
        // Each modifier is true only when its tagged value reads exactly "true". A missing tag
        // means false.
        return isTaggedValueTrue("jude.c_plus.const");
    }

    /** @return whether the operation is C++ explicit */
    public boolean isCPlusExplicit() {
        return isTaggedValueTrue("jude.c_plus.explicit");
    }

    /** @return whether the operation is a C++ friend */
    public boolean isCPlusFriend() {
        return isTaggedValueTrue("jude.c_plus.friend");
    }

    /** @return whether the operation is C++ inline */
    public boolean isCPlusInline() {
        return isTaggedValueTrue("jude.c_plus.inline");
    }

    /** @return whether the operation is C++ virtual */
    public boolean isCPlusVirtual() {
        return isTaggedValueTrue("jude.c_plus.virtual");
    }

    /** @return whether the operation is C# virtual */
    public boolean isCSharpVirtual() {
        return isTaggedValueTrue("jude.c_sharp.virtual");
    }

    /** @return whether the operation is a C# event */
    public boolean isEvent() {
        return isTaggedValueTrue("jude.c_sharp.event");
    }

    /** @return whether the C# event has an add accessor */
    public boolean isEventAdd() {
        return isTaggedValueTrue("jude.c_sharp.event.add");
    }

    /** @return whether the C# event has a remove accessor */
    public boolean isEventRemove() {
        return isTaggedValueTrue("jude.c_sharp.event.remove");
    }

    /** @return whether the operation is C# extern */
    public boolean isExtern() {
        return isTaggedValueTrue("jude.c_sharp.extern");
    }

    /** @return whether the C# indexer has a getter */
    public boolean isIndexerGet() {
        return isTaggedValueTrue("jude.c_sharp.indexer.get");
    }

    /** @return whether the C# indexer has a setter */
    public boolean isIndexerSet() {
        return isTaggedValueTrue("jude.c_sharp.indexer.set");
    }

    /** @return whether the operation is C# internal */
    public boolean isInternal() {
        return isTaggedValueTrue("jude.c_sharp.internal");
    }

    /** @return whether the operation is Java native */
    public boolean isNative() {
        return isTaggedValueTrue("jude.java.native");
    }

    /** @return whether the operation is C# override */
    public boolean isOverride() {
        return isTaggedValueTrue("jude.c_sharp.override");
    }

    /** @return whether the operation is C# sealed */
    public boolean isSealed() {
        return isTaggedValueTrue("jude.c_sharp.sealed");
    }

    /** @return whether the operation is C# unsafe */
    public boolean isUnsafe() {
        return isTaggedValueTrue("jude.c_sharp.unsafe");
    }
}
