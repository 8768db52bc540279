/*
 * Holds a template signature: the templateable element it belongs to, the bindings that use it and
 * its owned template parameters. Mutators edit the fields and call setChanged, and storeState and
 * restoreState snapshot them through a Hashtable, passing the lists through ModelUtil.copyList.
 * attributesEqual compares owned parameters by position. clone gives the copy a parameter list
 * from JomtUtil.cloneExObservables, and ensureWellFormed rejects parameters whose elements share a
 * name.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.util.ModelUtil;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class UTemplateSignatureImp extends UModelElementImp
		implements UTemplateSignature {

    /**
     * シリアルバージョンUID
     */
    static final long serialVersionUID = -3252751510982485026L;

    /**
     * テンプレート
     */
    private UTemplateableElement template = null;

    /**
     * パインディング
     */
    private List templateBinding = new ArrayList(0);

    /**
     * パラメータ
     */
    private List ownedParameter = new ArrayList(0);

    /**
     * UTemplateSignatureImpを作成する。
     */
    public UTemplateSignatureImp() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public void setTemplate(UTemplateableElement templateableelement) {
        template = templateableelement;
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public UTemplateableElement getTemplate() {
        return template;
    }

    /**
     * {@inheritDoc}
     */
    public void addTemplateBinding(UTemplateBinding binding) {
        // Bindings kept in this list take no part in attributesEqual or getMergeSubset.
        templateBinding.add(binding);
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public void removeTemplateBinding(UTemplateBinding binding) {
        templateBinding.remove(binding);
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public List getTemplateBindings() {
        return templateBinding;
    }

    /**
     * {@inheritDoc}
     */
    public void addOwnedParameter(UTemplateParameter templateparameter) {
        ownedParameter.add(templateparameter);
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public void removeOwnedParameter(UTemplateParameter templateparameter) {
        ownedParameter.remove(templateparameter);
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public void removeAllOwnedParameter() {
        ownedParameter.clear();
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public List getOwnedParameters() {
        return ownedParameter;
    }

    /**
     * {@inheritDoc}
     */
    public void storeState(Hashtable hashtable) {
        // The superclass writes first, then the template, the bindings and the owned parameters
        // follow under their own keys.
        super.storeState(hashtable);
        if (template != null) {
            hashtable.put("t15", template); // NOI18N
        }
        if (templateBinding != null) {
            hashtable.put("t14", ModelUtil.copyList(templateBinding)); // NOI18N
        }
        if (ownedParameter != null) {
            hashtable.put("o20", ModelUtil.copyList(ownedParameter)); // NOI18N
        }
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Hashtable hashtable) {
        // Each key is tested for presence before it is read, so a missing entry leaves the current
        // field value in place; the superclass is restored after these fields.
        if (hashtable.get("t15") != null) // NOI18N
        {
            template = (UTemplateableElement) hashtable.get("t15"); // NOI18N
        }
        if (hashtable.get("t14") != null) // NOI18N
        {
            templateBinding = ModelUtil.copyList((List) hashtable.get("t14")); // NOI18N
        }
        if (hashtable.get("o20") != null) // NOI18N
        {
            ownedParameter = ModelUtil.copyList((List) hashtable.get("o20")); // NOI18N
        }
        super.restoreState(hashtable);
    }

    /**
     * {@inheritDoc}
     */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        if (!(element instanceof UTemplateSignature)) {
            return false;
        }

        UTemplateSignature signature = (UTemplateSignature) element;
        // Comparison is positional: signatures with parameters [A, B] and [B, A] fail even if each
        // parameter has an equal partner, and a size mismatch ends the check before the loop. The
        // template and the bindings are not compared.
        if (ownedParameter.size() != signature.getOwnedParameters().size()) {
            return false;
        }
        for (int i = 0; i < ownedParameter.size(); i++) {
            if (!((UTemplateParameter) ownedParameter.get(i))
                    .attributesEqual((UTemplateParameter) signature
                            .getOwnedParameters().get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        // Owned parameters are appended to the superclass subset so that merging covers them.
        list.addAll(ownedParameter);
        return list;
    }
    
    public Object clone()
    {
    	UTemplateSignatureImp templateSignature = (UTemplateSignatureImp) super.clone();
	    // The clone's ownedParameter is replaced by the result of JomtUtil.cloneExObservables on
	    // this list, while template and templateBinding keep the values that super.clone gave the
	    // copy.
	    templateSignature.ownedParameter = JomtUtil.cloneExObservables(ownedParameter);
	    return templateSignature;
    }

    /**
     * {@inheritDoc}
     */
    public void ensureWellFormed()
    {    
        List parameters = getOwnedParameters();
        Set<String> hs = new HashSet<String>();
        // Each owned parameter is cast to UClassifierTemplateParameter, so a parameter of another
        // kind raises ClassCastException here.
        for (UClassifierTemplateParameter param : (List<UClassifierTemplateParameter>) parameters)
        {
            // HashSet.add returns false when the name is already present. With parameters named T,
            // U, T the third add fails and the exception is thrown, and an empty list passes.
            boolean firstAction = hs.add(param.getOwnedParameteredElement().getNameString());
            if (firstAction == false)
            {
                // 同名のテンプレート仮引数は追加できません。
                throw new UMLSemanticsException("same_name_forbidden.message");
            }
        }
    }
}
