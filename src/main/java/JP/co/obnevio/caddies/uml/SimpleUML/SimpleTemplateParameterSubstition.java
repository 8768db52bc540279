/*
 * Wraps a substitution that pairs a formal template parameter with an actual element inside a
 * template binding. setFormal, setActual and setTemplateBinding each update both ends of their
 * link, locking every touched object. createTemplateParameterSubstition registers a new
 * substitution, then sets its formal and then its actual. That order is needed because setting a
 * classifier actual reads the formal's type to decide whether to add a supertype link. Changes to
 * the actual notify the binding, its bound element and the owners of attributes typed by that
 * element.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierHelper;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.util.Iterator;

/**
 * {@link UTemplateParameterSubstition} を UML 非依存にした実装クラス。
 */
public class SimpleTemplateParameterSubstition extends SimpleModelElement  {

    /** TemplateParameterSubstition */
    private UTemplateParameterSubstition templateParameterSubstition;


    /**
     * オブジェクトを構築します。
     */
    protected SimpleTemplateParameterSubstition() {
    }

    /**
     * インスタンスを構築します。
     *
     * @param entityStore EntityStore
     */
    public SimpleTemplateParameterSubstition(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * インスタンスを構築します。
     *
     * @param entityStore EntityStore
     * @param element UTemplateParameterSubstition
     */
    public SimpleTemplateParameterSubstition(
            EntityStore entityStore, UTemplateParameterSubstition element) {
        super(entityStore);
        setElement(element);
    }

    /** {@inheritDoc} */
    @Override
    protected void setElement(UElement element) {
        if (element instanceof UTemplateParameterSubstition ||
            element == null) {
            // null is accepted here and clears the field.
            templateParameterSubstition = (UTemplateParameterSubstition) element;
        }
        super.setElement(element);
    }

    /**
     * テンプレートパラメータサブスティッショーンを作成します。
     *
     * @param templateParameter テンプレートパラメータ
     * @param parameterableElement Parameter
     * @return 作成されたテンプレートパラメータサブスティッショーン
     */
    public UTemplateParameterSubstition createTemplateParameterSubstition(
            UTemplateParameter templateParameter, UParameterableElement parameterableElement) {

        UTemplateParameterSubstitionImp tps = new UTemplateParameterSubstitionImp();
        // The new substitution is added to the store before any link is made.
        entityStore.addEntity(tps);
        setElement(tps);

        // The formal must be set before the actual, because setSuperTypeFor reads
        // getFormal().getOwnedParameteredElement().
        setFormal(templateParameter);

        setActual(parameterableElement);

        return tps;
    }

    /**
     * Template Substition 側が持つ Actual を設定します。
     *
     * @param actual テンプレート Actual
     */
    public void setActual(UParameterableElement actual) {
        EntityStore.lock(templateParameterSubstition);

        // The previous actual is removed from both sides before the new one is added. Through this
        // setter, the actual list therefore holds at most one element.
        UParameterableElement ae = getActual();
        if (ae != null) {
            EntityStore.lock(ae);
            ae.removeActualInv(templateParameterSubstition);
            templateParameterSubstition.removeActual(ae);
        }

        if (actual != null) {
            EntityStore.lock(actual);
            actual.addActualInv(templateParameterSubstition);
            templateParameterSubstition.addActual(actual);
            // setSuperTypeFor casts the actual to a classifier, so an expression actual, which is
            // no classifier, is not passed to it.
            if (actual instanceof UClassifier) {
                // A classifier actual may gain the formal type's supertype, so the actual
                // satisfies the parameter's type.
                setSuperTypeFor(actual);
            }
        } else {
            //Actualのクリア時に型修飾子のタグ値を削除します
            removeTaggedValue("jude.type_modifier");
        }

        //Actualの変更を通知します。
        notifyActualInvs();
    }

    /**
     * この Substition が指定された Actual Inv を登録している要素に登録変更の
     * 通知を行います。
     */
    private void notifyActualInvs() {

        //テンプレートバインディングとバインドされた要素、およびそれを型とする属性の所有者へ通知します
        UTemplateBinding binding = templateParameterSubstition.getTemplateBinding();
        // A substitution outside any binding notifies nothing.
        if (binding != null) {
            notify(binding);
            UTemplateableElement ute = binding.getBoundElement();
            notify(ute);
            if (ute instanceof UClassifier) {
                Iterator itr2 = ((UClassifier) ute).getTypeInv().iterator();
                while (itr2.hasNext()) {
                    UModelElement ue = (UModelElement) itr2.next();
                    if (ue instanceof UAttribute) {
                        // Only attributes are followed, and for each one only its owner is
                        // notified.
                        UClassifier dt = ((UAttribute) ue).getOwner();
                        notify(dt);
                    }
                }
            }
        }
    }

    /**
     * 渡された actual の super 型が必要な場合に設定を行います。<br>
     * 以下の条件を満たす場合のみ、super型を設定します。<br>
     * 条件１：型(テンプレートパラメータ)にgeneralizationでsuper型が設定されていること<br>
     * 条件２：super型がテンプレート可能でないこと<br>
     * 条件３：super型がactualと同じでなく、actualと関係のないものであること<br>
     *
     * @param actual Parameterable Element
     */
    private void setSuperTypeFor(UParameterableElement actual) {
        // This requires the formal and its owned classifier to be set, which
        // createTemplateParameterSubstition ensures by setting the formal first.
        UClassifier typeClassifier = (UClassifier) templateParameterSubstition.getFormal()
            .getOwnedParameteredElement();
        //Generalizationが無い場合は何もしません
        if ( typeClassifier.getGeneralizations().isEmpty() ) {
            return;
        }
        // For example, if T is typed Number and the actual is Integer, Integer gets Number as a
        // supertype. This happens only when Number is not templateable, not Integer, and not among
        // Integer's related classifiers.
        UClassifier superClassifier = (UClassifier) ((UGeneralization) typeClassifier
                .getGeneralizations().get(0)).getSupertype();

        // super型がテンプレート可能であれば設定しません。
        if (ClassifierHelper.isTemplateable(superClassifier)) {
            return;
        }

        // super型がactualと関係のあるもの、またはactualそのものであれば設定しません。
        if (ClassifierHelper.getRelatedClassifiers((UClassifier) actual).contains(superClassifier)
                || actual.equals(superClassifier)) {
            return;
        }

        SimpleGeneralization sg = new SimpleGeneralization(entityStore);
        sg.createGeneralization(superClassifier, (UClassifier) actual);

    }

    /**
     * Template Substition 側が持つ Actual を返します。
     *
     * @return テンプレート Actual
     */
    public UParameterableElement getActual() {
        // The first actual is returned, or null when the list is empty.
        if (!templateParameterSubstition.getActual().isEmpty()) {
            return (UParameterableElement) templateParameterSubstition.getActual().get(0);
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void remove() {
        //登録先の変更を通知します。
        notifyObserverModels();

        // Observers are notified above while the binding still exists. After this step the binding
        // is null, so setActual(null) below notifies no binding.
        setTemplateBinding(null);

        setFormal(null);

        setActual(null);

        super.remove();
    }

    /**
     * Template Substitution 側が持つ Formal を設定します。
     *
     * @param formaltemplateParameter Formal
     */
    public void setFormal(UTemplateParameter formaltemplateParameter) {
        // The substitution leaves the old formal's formalInv before joining the new one, and its
        // own formal field is written last.
        UTemplateParameter tp = templateParameterSubstition.getFormal();
        if (tp != null) {
            EntityStore.lock(tp);
            tp.removeFormalInv(templateParameterSubstition);
        }

        if (formaltemplateParameter != null) {
            EntityStore.lock(formaltemplateParameter);
            formaltemplateParameter.addFormalInv(templateParameterSubstition);
        }

        EntityStore.lock(templateParameterSubstition);
        templateParameterSubstition.setFormal(formaltemplateParameter);
    }

    /**
     * Template Substitution 側が持つ Template Bindingを設定します。
     *
     * @param templateBinding Template Binding
     */
    public void setTemplateBinding(UTemplateBinding templateBinding) {

        UTemplateBinding binding = templateParameterSubstition.getTemplateBinding();
        if (binding != null) {
            EntityStore.lock(binding);
            binding.removeParameterSubstition(templateParameterSubstition);
        }

        if (templateBinding != null) {
            EntityStore.lock(templateBinding);
            templateBinding.addParameterSubstition(templateParameterSubstition);
        }
        EntityStore.lock(templateParameterSubstition);
        templateParameterSubstition.setTemplateBinding(templateBinding);

        // The bound element is notified only when a new binding is set.
        if (templateBinding != null) {
            notify(templateBinding.getBoundElement());
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void notifyObserverModels() {
        // Without a binding, only the inherited notification runs.
        UTemplateBinding ub = templateParameterSubstition.getTemplateBinding();
        if (ub != null) {
            notify(ub);
            notify(ub.getBoundElement());
            notifyActualInvs();
        }

        super.notifyObserverModels();
    }

    /** {@inheritDoc} */
    @Override
    public void validate() {

        validateFormal();

        validateActual();

        super.validate();
    }

    /**
     * actual の整合性を検証します。
     */
    private void validateActual() {
        Iterator itr = templateParameterSubstition.getActual().iterator();
        while (itr.hasNext()) {
            UParameterableElement pe = (UParameterableElement) itr.next();
            // Expression and primitive actuals are checked neither against the store nor against
            // actualInv.
            if (pe instanceof UExpression || pe instanceof UPrimitive) {
                continue;
            }
            if (!entityStore.contains(pe)) {
                entityStoreErrorMsg(pe, "actual");
            }
            if(!pe.getActualInv().contains(templateParameterSubstition)){
                inverseErrorMsg(pe, "actual");
            }
        }
    }

    /**
     * formal の整合性を検証します。
     */
    private void validateFormal() {
        UTemplateParameter tp = templateParameterSubstition.getFormal();
        // A substitution without a formal is reported as an error.
        if (tp == null) {
            nullErrorMsg(tp, "formal");
        } else {
            if(!entityStore.contains(tp)) {
                entityStoreErrorMsg(tp, "formal");
            }

            if (!tp.getFormalInv().contains(templateParameterSubstition)) {
                inverseErrorMsg(tp, "formal");
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void changeMergeParent(UElement parent) {
        // Only a template binding is accepted as a merge parent.
        if (parent instanceof UTemplateBinding) {
            setTemplateBinding((UTemplateBinding) parent);
        }
    }
}
