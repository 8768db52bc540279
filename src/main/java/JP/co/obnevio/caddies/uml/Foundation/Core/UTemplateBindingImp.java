/*
 * Represents a binding of a templateable element to a template signature, together with a list of
 * parameter substitutions. Setters and the add and remove methods change the fields and then call
 * setChanged. storeState and restoreState carry the bound element, the signature and the
 * substitution list through a Hashtable, and the list passes through ModelUtil.copyList in each
 * direction. getMergeSubset and attributesEqual expose the substitutions to merging and
 * comparison.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.util.ModelUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UTemplateBindingImp
        extends URelationshipImp
		implements UTemplateBinding {

    /**
     * シリアルバージョンUID
     */
    static final long serialVersionUID = -970053724925712109L;

    private UTemplateableElement boundElement;

    private UTemplateSignature signature;
    /**
     * Created empty in the constructor; getParameterSubstition returns this list itself, so
     * entries added through it do not trigger setChanged.
     */
    private List parameterSubstition;

    public UTemplateBindingImp() {
        super();
        parameterSubstition = new ArrayList();
    }

    /**
     * {@inheritDoc}
     */
    public UTemplateableElement getBoundElement() {
        return boundElement;
    }

    /**
     * {@inheritDoc}
     */
    public void setBoundElement(UTemplateableElement target) {
        boundElement = target;
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void setSignature(UTemplateSignature element) {
        signature = element;
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public UTemplateSignature getSignature() {
        return signature;
    }

    /**
     * {@inheritDoc}
     */
    public void addParameterSubstition(UTemplateParameterSubstition param) {
        parameterSubstition.add(param);
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void removeParameterSubstition(UTemplateParameterSubstition param) {
        parameterSubstition.remove(param);
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public List getParameterSubstition() {
        return parameterSubstition;
    }

    /**
     * {@inheritDoc}
     */
    public void storeState(Hashtable hashtable) {
        // Entries are written only for non-null fields, and restoreState skips missing keys.
        // Restoring a snapshot taken while boundElement or signature was null therefore keeps
        // whatever value the field holds at restore time.
        if (boundElement != null) {
            hashtable.put("t18", boundElement); // NOI18N
        }
        if (signature != null) {
            hashtable.put("t13", signature); // NOI18N
        }
        if (parameterSubstition != null) {
            hashtable.put("t19", ModelUtil.copyList(parameterSubstition)); // NOI18N
        }
        // Here the superclass writes after this class, so an entry it puts under one of these keys
        // would replace the one written above.
        super.storeState(hashtable);
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Hashtable hashtable) {
        UTemplateableElement element = (UTemplateableElement) hashtable
                .get("t18"); // NOI18N
        if (element != null) {
            boundElement = element;
        }
        UTemplateSignature signature = (UTemplateSignature) hashtable
                .get("t13"); // NOI18N
        if (signature != null) {
            this.signature = signature;
        }
        List list = (List) hashtable.get("t19"); // NOI18N
        if (list != null) {
            this.parameterSubstition = ModelUtil.copyList(list);
        }
        super.restoreState(hashtable);
    }

    /**
     * {@inheritDoc}
     */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        // Substitutions are appended to the superclass subset so that merging visits them together
        // with this binding.
        list.addAll(parameterSubstition);
        return list;
    }

    /**
     * {@inheritDoc}
     */
    public boolean attributesEqual(UElement e) {
        if (!super.attributesEqual(e)) {
            return false;
        }
        if (!(e instanceof UTemplateBinding)) {
            return false;
        }
        UTemplateBinding binding = (UTemplateBinding) e;

        // Beyond the superclass checks, only the substitution lists are compared; the bound
        // element and the signature play no part in the result.
        if (!isListAttributesEqual(parameterSubstition, binding.getParameterSubstition())) {
            return false;
        }

        return true;
    }
}
