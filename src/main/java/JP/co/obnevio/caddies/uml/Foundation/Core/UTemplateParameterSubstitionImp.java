/*
 * Represents one substitution inside a template binding: the formal template parameter and the
 * list of actual values given for it. The owning binding, the formal and the actual list are kept
 * in fields, and each change is followed by setChanged. Snapshots go to and from a Hashtable under
 * fixed keys. attributesEqual matches the formal by ID and the actuals with
 * ModelUtil.areListsEqual.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.util.ModelUtil;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * テンプレート・パラメータの値実装。
 * 
 */
public class UTemplateParameterSubstitionImp
        extends UModelElementImp
		implements UTemplateParameterSubstition {

    /**
     * シリアルバージョンUID
     */
    static final long serialVersionUID = -2657510200001472104L;

    private UTemplateBinding templateBinding;

    /**
     * One untyped list holds both UParameterableElement and UExpression entries in call order;
     * removeActual takes only the element form.
     */
    private List actual;

    private UTemplateParameter formal;

    /**
     * TemplateParameterSubstiotionImpを作成する。
     */
    public UTemplateParameterSubstitionImp() {
        super();
        actual = new ArrayList();
        // formal is already null by default; the explicit assignment shows that a new substitution
        // starts with no formal parameter.
        formal = null;
    }

    /**
     * {@inheritDoc}
     */
    public void setTemplateBinding(UTemplateBinding binding) {
        templateBinding = binding;
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public UTemplateBinding getTemplateBinding() {
        return templateBinding;
    }

    /**
     * {@inheritDoc}
     */
    public void setFormal(UTemplateParameter param) {
        formal = param;
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public UTemplateParameter getFormal() {
        return formal;
    }

    /**
     * {@inheritDoc}
     */
    public void addActual(UParameterableElement element) {
        actual.add(element);
        setChanged();
    }
    
    /**
     * {@inheritDoc}
     */
    public void addActual(UExpression expression) {
        actual.add(expression);
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void removeActual(UParameterableElement element) {
        actual.remove(element);
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public List getActual() {
        return actual;
    }

    /**
     * {@inheritDoc}
     */
    public void storeState(Hashtable hashtable) {
        if (templateBinding != null) {
            hashtable.put("t14", templateBinding); // NOI18N
        }
        if (formal != null) {
            hashtable.put("t20", formal); // NOI18N
        }
        if (actual != null) {
            hashtable.put("t21", ModelUtil.copyList(actual)); // NOI18N
        }
        // super.storeState runs after these entries are written, and restoreState likewise
        // restores the superclass last.
        super.storeState(hashtable);
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Hashtable hashtable) {
        UTemplateBinding binding = (UTemplateBinding) hashtable.get("t14"); // NOI18N
        if (binding != null) {
            this.templateBinding = binding;
        }
        UTemplateParameter formal = (UTemplateParameter) hashtable.get("t20"); // NOI18N
        if (formal != null) {
            this.formal = formal;
        }
        List list = (List) hashtable.get("t21"); // NOI18N
        if (list != null) {
            this.actual = ModelUtil.copyList(list);
        }
        super.restoreState(hashtable);
    }

    /**
     * {@inheritDoc}
     */
    public boolean attributesEqual(UElement e) {
        if (!super.attributesEqual(e)) {
            return false;
        }
        if (!(e instanceof UTemplateParameterSubstition)) {
            return false;
        }
        UTemplateParameterSubstition substition = (UTemplateParameterSubstition) e;
        // The formal parameters match when both are null, or when both exist and their getId
        // values are equal; a null on only one side is a mismatch. Two substitutions whose formals
        // are distinct objects sharing one ID pass this check.
        if ((formal == null && substition.getFormal() != null) || (formal != null && substition.getFormal() == null) || (formal != null && substition.getFormal() != null && !formal.getId().equals(substition.getFormal().getId()))) {

            return false;
        }
        // The actual lists are handed to ModelUtil.areListsEqual in their stored order.
        if (!ModelUtil.areListsEqual(actual, substition.getActual())) {

            return false;
        }
        return true;

    }

}
