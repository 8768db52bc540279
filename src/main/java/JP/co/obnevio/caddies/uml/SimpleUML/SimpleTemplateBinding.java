package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBindingImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper of a template binding: a bound element bound to the signature of a template, with one
 * substitution per parameter.
 */
public class SimpleTemplateBinding extends SimpleModelElement {

    /** The wrapped binding. */
    private UTemplateBinding binding;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleTemplateBinding() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleTemplateBinding(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a binding.
     *
     * @param entityStore the store
     * @param binding the binding
     */
    public SimpleTemplateBinding(EntityStore entityStore, UTemplateBinding binding) {
        super(entityStore);
        setElement(binding);
    }

    @Override
    protected void setElement(UElement element) {
        // Only a UTemplateBinding or null replaces the binding field; other elements still reach
        // the superclass.
        if (element instanceof UTemplateBinding || element == null) {
            binding = (UTemplateBinding) element;
        }
        super.setElement(element);
    }

    /**
     * Binds a classifier to the signature of a template classifier.
     *
     * @param bound the bound classifier
     * @param template the template
     * @return the new binding
     */
    public UTemplateBinding createTemplateBinding(UClassifier bound, UClassifier template) {
        UTemplateBinding created = new UTemplateBindingImp();
        register(created);
        setElement(created);
        // The binding is placed in the namespace returned by getParentPackage(bound).
        setNamespace(getParentPackage(bound), created);
        EntityStore.lock(bound);
        // Both ends of the bound link are set: the binding's bound element and the classifier's
        // list of bindings.
        created.setBoundElement(bound);
        bound.addTemplateBinding(created);
        // A template without a signature leaves the binding unsigned, and getActualList() then
        // returns an empty list.
        UTemplateSignature signature = template.getOwnedTemplateSignature();
        if (signature != null) {
            EntityStore.lock(signature);
            // Both ends of the signature link are set, as with the bound element.
            created.setSignature(signature);
            signature.addTemplateBinding(created);
        }
        notifyObserverModels();
        return created;
    }

    /**
     * Returns the actual of each parameter of the signature, in parameter order (null for a
     * parameter without a substitution).
     *
     * @return actuals
     */
    public List getActualList() {
        // There is one entry per owned parameter, in signature order. Only the first actual of a
        // substitution is used. If several substitutions share a formal, the last one found wins.
        // Example: parameters T, U with a substitution only for U whose actuals are [Integer] give
        // [null, Integer].
        List result = new ArrayList();
        UTemplateSignature signature = binding.getSignature();
        // An unsigned binding yields an empty list, never null.
        if (signature == null) {
            return result;
        }
        for (Iterator it = signature.getOwnedParameters().iterator(); it.hasNext();) {
            UTemplateParameter parameter = (UTemplateParameter) it.next();
            Object actual = null;
            for (Iterator s = binding.getParameterSubstition().iterator(); s.hasNext();) {
                UTemplateParameterSubstition sub = (UTemplateParameterSubstition) s.next();
                if (sub.getFormal() == parameter && !sub.getActual().isEmpty()) {
                    actual = sub.getActual().get(0);
                }
            }
            result.add(actual);
        }
        return result;
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        if (binding != null) {
            // The bound element is notified as well.
            notify(binding.getBoundElement());
        }
    }

    /**
     * Removes the binding with its substitutions, from its bound element and its signature.
     */
    @Override
    public void remove() {
        UTemplateBinding b = binding;
        // Notification happens before the binding leaves its bound element, while that element is
        // still reachable.
        notifyObserverModels();
        // The substitutions are copied to an array first, so each removal runs over a fixed
        // snapshot.
        Object[] subs = b.getParameterSubstition().toArray();
        for (int i = 0; i < subs.length; i++) {
            new SimpleTemplateParameterSubstition(entityStore, (UTemplateParameterSubstition) subs[i]).remove();
        }
        UTemplateableElement bound = b.getBoundElement();
        if (bound != null) {
            EntityStore.lock(bound);
            // Both ends are cleared: the element drops the binding, then the binding drops the
            // element.
            bound.removeTemplateBing(b);
            b.setBoundElement(null);
        }
        UTemplateSignature signature = b.getSignature();
        // The signature link is cleared on both ends, as with the bound element.
        if (signature != null) {
            EntityStore.lock(signature);
            signature.removeTemplateBinding(b);
            b.setSignature(null);
        }
        // The wrapper is pointed back at b so that super.remove() acts on this binding.
        setElement(b);
        super.remove();
    }
}
