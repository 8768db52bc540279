/*
 * Wraps a template parameter and keeps its two-way links in step: signature and owned parameters,
 * substitution formal and formalInv, parametered element and owning parameter, default and
 * defaultInv. Each link change locks every touched object through EntityStore.lock. The
 * parameter's type is stored on its owned parametered element, either as the supertype of its
 * first generalization or as a type tagged value naming a primitive. setType rewrites that type,
 * and checkActual then clears the actual of any substitution that no longer fits it. remove
 * notifies observers, detaches every link and removes the dependent substitutions and the owned
 * element. validate reports any link that is missing from the store or not mirrored on the other
 * side.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierHelper;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.Iterator;
import java.util.List;

/**
 * {@link UTemplateParameter} を UML 非依存にした実装クラス。
 */
public class SimpleTemplateParameter extends SimpleModelElement  {

    /** UTemplateParameter */
    private UTemplateParameter uTemplateParameter;


    /**
     * オブジェクトを構築します。
     */
    SimpleTemplateParameter() {
    }

    /**
     * インスタンスを構築します。
     *
     * @param entityStore EntityStore
     */
    public SimpleTemplateParameter(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * インスタンスを構築します。
     *
     * @param entityStore EntityStore
     * @param element UTemplateParameter
     */
    public SimpleTemplateParameter(EntityStore entityStore, UTemplateParameter element) {
        super(entityStore);
        // Every other method dereferences uTemplateParameter, so an instance built without an
        // element is unusable until setElement receives a UTemplateParameter.
        setElement(element);
    }

    /** {@inheritDoc} */
    @Override
    void setElement(UElement element) {
        if (element instanceof UTemplateParameter) {
            // Other element types leave this field unchanged, although super.setElement still
            // receives them.
            uTemplateParameter = (UTemplateParameter) element;
        }
        super.setElement(element);
    }

    /**
     * TemplateParameter.signature を設定します。
     *
     * @param signature TemplateParameter.signature
     */
    public void setSignature(UTemplateSignature signature) {
        //変更前のテンプレートシグネチャからも自らを削除します
        UTemplateSignature oldSignature = uTemplateParameter.getSignatrue();
        // The parameter is removed from the old signature before it is added to the new one.
        // Setting the same signature again therefore removes it and adds it back.
        if (oldSignature != null) {
            // Each model object is passed to EntityStore.lock before it is changed, and this order
            // is kept on every side of a two-way link.
            EntityStore.lock(oldSignature);

            //テンプレートシグネチャのownedParametersリストから自らを削除します
            oldSignature.removeOwnedParameter(uTemplateParameter);
        }
        if (signature != null) {
            EntityStore.lock(signature);

            //テンプレートシグネチャのownedParametersリストへ自らを登録します
            signature.addOwnedParameter(uTemplateParameter);
        } else if (oldSignature != null) {
            //テンプレートのパラメータが無くなった場合は、テンプレートバインディングを削除します。
            UTemplateableElement te = oldSignature.getTemplate();
            // This branch runs only when the parameter is being detached. The emptiness check runs
            // after removeOwnedParameter above, so it counts this removal. Once the template
            // classifier's signature has no parameters left, each binding made from the old
            // signature is removed through SimpleTemplateBinding.
            if (te instanceof UClassifier) {
                if (((UClassifier) te).getOwnedTemplateSignature().getOwnedParameters().isEmpty()) {
                    // The loop walks an array snapshot, so removing a binding cannot disturb the
                    // iteration even if it changes the live list.
                    Object[] ary = oldSignature.getTemplateBindings().toArray();
                    for (int i = 0; i < ary.length; i++) {
                        UTemplateBinding binding = (UTemplateBinding)  ary[i];
                        new SimpleTemplateBinding(getEntityStore(), binding).remove();
                    }
                }
            }
        }

        // The parameter's own side is written last, after both signatures are updated.
        EntityStore.lock(uTemplateParameter);
        //TemplateParameter.signature を設定します
        uTemplateParameter.setSignature(signature);
    }

    /**
     * 自らが含まれているDiagram Signatureの Template Parameter Substition を追加します。
     *
     * @param templateParameterSubstition Template Parameter Substition
     */
    public void addFormalInv(UTemplateParameterSubstition templateParameterSubstition) {
        EntityStore.lock(templateParameterSubstition);

        // Only the substitution and this parameter are updated. The substitution is not removed
        // from any previous formal's formalInv.
        templateParameterSubstition.setFormal(this.uTemplateParameter);

        EntityStore.lock(uTemplateParameter);

        uTemplateParameter.addFormalInv(templateParameterSubstition);
    }

    /**
     * 自らが含まれているDiagram Signatureの Template Parameter Substition を削除します。
     *
     * @param tps UTemplateParameterSubstition
     */
    public void removeFormalInv(UTemplateParameterSubstition tps) {
        //リポジトリから対象要素を探索します。
        EntityStore.lock(tps);

        //templateParameterSubstition の formal を null にします。
        tps.setFormal(null);

        //リポジトリから対象要素を探索します。
        EntityStore.lock(uTemplateParameter);

        //formalInv から templateParameterSubstition を削除します
        uTemplateParameter.removeFormalInv(tps);
    }

    /**
     * 自らが含まれているForamal Signatureの Parameterable Element を設定します。
     *
     * @param parameteredElement Parameterable Element
     */
    public void setOwnedParameteredElement(UParameterableElement parameteredElement) {
        //変更前の要素の owningParameter をクリアします
        UParameterableElement opElement = uTemplateParameter.getOwnedParameteredElement();
        // The previous element's owningParameter is cleared so that it no longer points at this
        // parameter once it is replaced.
        if (opElement != null) {
            EntityStore.lock(opElement);
            opElement.setOwningParameter(null);
        }

        if (parameteredElement != null) {
            //リポジトリから対象要素を探索します。
            EntityStore.lock(parameteredElement);

            //owningParameter に自身を設定します
            parameteredElement.setOwningParameter(uTemplateParameter);
        }

        //リポジトリから対象要素を探索します。
        EntityStore.lock(uTemplateParameter);

        //Template Parameter の parameteredElement を設定します
        uTemplateParameter.setOwnedParameteredElement(parameteredElement);
    }

    /**
     * 自らが含まれているForamal Signatureの Parameterable Element の型を設定します。
     *
     * @param classifier Classifier
     */
    public void setType(UClassifier classifier) {
        // The cast requires the owned element to be a classifier. With no owned element, the
        // method returns without changing the type or checking actuals.
        UClassifier ownedParameteredElement = (UClassifier) uTemplateParameter.getOwnedParameteredElement();
        if (ownedParameteredElement == null) {
            return;
        }
        SimpleClassifier sc =
            (SimpleClassifier) SimpleUmlUtil.getSimpleUml(ownedParameteredElement);

        // 変更前のTaggedValueとGeneralizationを削除します。
        sc.removeTaggedValue("jude.type");
        sc.removeAllGeneralizations();

        if (classifier instanceof JUPrimitive) {
            // 変更後の型がJUPrimitiveの場合はTaggedValueを設定します。
            sc.addTaggedValue("jude.type", classifier.getNameString());
        } else if (classifier != ownedParameteredElement && classifier != null) {
            // 変更後の型が、その他の型の場合はGeneralizationを設定します。
            // 変更後の型と自分自身が同じ場合は何もしません。
            SimpleGeneralization sg = new SimpleGeneralization(entityStore);
            // The new type is passed as the first argument, the supertype side, which getType
            // later reads back as the first generalization's supertype.
            sg.createGeneralization(classifier, ownedParameteredElement);
        }

        // Actualに設定された要素と型の整合性をチェックします。
        checkActual();
    }


    /**
     * 自らが含まれているForamal Signatureの Parameterable Element を設定します。
     *
     * @param defaultParameterbaleElement Parameterable Element
     */
    public void setDefault(UParameterableElement defaultParameterbaleElement) {

        // setDefault is setDefaultSimple plus creation of a supertype link and a notification to
        // the template.
        setDefaultSimple(defaultParameterbaleElement);
        if (defaultParameterbaleElement != null) {
            setSuperTypeFor(defaultParameterbaleElement);
        }

        //テンプレートシグネチャを持つ場合はテンプレートへ変更を通知します。
        if (uTemplateParameter.getSignatrue() != null) {
            // The template is notified only while the parameter still belongs to a signature.
            notify(uTemplateParameter.getSignatrue().getTemplate());
        }
    }

    /**
     * 自らが含まれているForamal Signatureの Parameterable Element を設定します。
     * super型の自動作成のみを行いません。
     *
     * @param defaultParameterbaleElement Parameterable Element
     */
    public void setDefaultSimple(UParameterableElement defaultParameterbaleElement) {

        //変更前のデフォルト要素から自らを削除します
        UParameterableElement oldParameteredElement = uTemplateParameter.getDefault();
        if (oldParameteredElement != null) {
            EntityStore.lock(oldParameteredElement);

            // The parameter leaves the old default's defaultInv before the new default registers
            // it, so it is listed under one default at a time.
            oldParameteredElement.removeDefaultInv(this.uTemplateParameter);
        }

        if (defaultParameterbaleElement != null) {
            //リポジトリから対象要素を探索します。
            EntityStore.lock(defaultParameterbaleElement);

            //defaultParameterbaleElement へ自らをセットします
            defaultParameterbaleElement.addDefaultInv(this.uTemplateParameter);
        }

        //リポジトリから対象要素を探索します。
        EntityStore.lock(uTemplateParameter);

        // As in the other setters, the parameter's own side is written after both default elements
        // are updated.
        uTemplateParameter.setDefault(defaultParameterbaleElement);
    }


    /**
     * 渡されたdefaultParameterbaleElementのsuper型が必要な場合に設定します。
     * 以下の条件を満たす場合のみ、super型を設定します。
     * 条件１：渡された要素がクラシファイアであること
     * 条件２：型(自分自身)にgeneralizationでsuper型が設定されていること
     * 条件３：super型がdefaultParameterbaleElementと同じでなく、関係のないものであること
     *
     * @param defaultParameterbaleElement
     *            Parameterable Element
     */
    private void setSuperTypeFor(UParameterableElement defaultParameterbaleElement) {
        // Non-classifier defaults, such as expressions, are skipped. The owned element is cast to
        // a classifier.
        if (defaultParameterbaleElement instanceof UClassifier) {
            UClassifier typeClassifier = (UClassifier) uTemplateParameter.getOwnedParameteredElement();

            //Generalizationが無い場合は何もしません
            if( !typeClassifier.getGeneralizations().isEmpty() ){
                // Only the first generalization counts, matching getType. For example, if T is
                // typed Number and the default is Integer, Integer gets Number as a supertype.
                // This happens only when Number is neither Integer nor in
                // ClassifierHelper.getRelatedClassifiers(Integer).
                UClassifier superClassifier=(UClassifier)
                                ((UGeneralization) typeClassifier.getGeneralizations().get(0))
                                .getSupertype();
                // super型がdefaultParameterbaleElementと同じでなく、
                // defaultParameterbaleElementと関係のないものである場合のみ、
                // super型を設定します。
                if (!superClassifier.equals(defaultParameterbaleElement)
                        && !ClassifierHelper.getRelatedClassifiers((UClassifier) defaultParameterbaleElement)
                                            .contains(superClassifier)) {
                    SimpleGeneralization sg = new SimpleGeneralization(entityStore);
                    sg.createGeneralization(superClassifier, (UClassifier) defaultParameterbaleElement);
                }
            }
        }
    }


    /** {@inheritDoc} */
    @Override
    public void remove() {
        //登録先の変更を通知します。
        notifyObserverModels();

        // Observers were notified above while the signature link still existed.
        // notifyObserverModels walks that link, and setSignature(null) clears it.
        setSignature(null);

        // The signature is already null here, so setDefault clears the default without notifying a
        // template.
        setDefault(null);

        // The loop uses a snapshot because each substitution's remove calls setFormal(null), which
        // removes it from this formalInv list.
        Object[] formalInvsArray = uTemplateParameter.getFormalInv().toArray();
        for (int i = 0; i < formalInvsArray.length; i++) {
            SimpleUml sme = SimpleUmlUtil
                    .getSimpleUml(((UTemplateParameterSubstition) formalInvsArray[i]));
            sme.remove();
        }

        // FormalSignatureのOwnedTemplateParameterの場合はここで削除する
        UParameterableElement pe = uTemplateParameter.getOwnedParameteredElement();
        if (pe != null) {
            SimpleUml sme;
            // Classifier elements are wrapped in a SimpleClass directly. Other kinds are looked up
            // through SimpleUmlUtil.
            if (pe instanceof UClassifier) {
                sme = new SimpleClass(entityStore, (UClassifier) pe);
            } else {
                sme = SimpleUmlUtil.getSimpleUml(pe);
            }
            sme.remove();
        }

        super.remove();
    }

    /** {@inheritDoc} */
    @Override
    protected void notifyObserverModels() {
        // The template is notified, then each bound element. For a bound classifier, each
        // attribute typed by it is notified along with its owner.
        UTemplateSignature signatrue = uTemplateParameter.getSignatrue();
        if (signatrue != null) {
            notify(signatrue.getTemplate());

            Iterator itr = signatrue.getTemplateBindings().iterator();
            while (itr.hasNext()) {
                UTemplateBinding ut = (UTemplateBinding) itr.next();

                UTemplateableElement ute = ut.getBoundElement();
                notify(ute);

                if (ute instanceof UClassifier) {
                    Iterator itr2 = ((UClassifier) ute).getTypeInv().iterator();
                    while (itr2.hasNext()) {
                        UModelElement ue = (UModelElement) itr2.next();
                        if (ue instanceof UAttribute) {
                            UAttribute dd = (UAttribute) ue;
                            notify(dd);
                            UClassifier dt = dd.getOwner();
                            // An attribute without an owner is reached through its association
                            // end, and that end's type is notified in place of the owner.
                            if (dt == null) {
                                notify(dd.getAssociationEnd());
                                if (dd.getAssociationEnd() != null) {
                                    dt = dd.getAssociationEnd().getType();
                                }
                            }
                            notify(dt);
                        }
                    }
                }
            }
        }

        super.notifyObserverModels();
    }

    /** {@inheritDoc} */
    @Override
    public void validate() {

        // The four link checks run before the inherited checks.
        validateSignature();

        validateOwningSubstition();

        validateOwnedParameteredElement();

        validateDefault();

        super.validate();
    }

    /**
     * Default の整合性を検証します。
     */
    private void validateDefault() {
        UParameterableElement p =
            uTemplateParameter.getDefault();
        // Expression and primitive defaults are checked neither against the store nor against
        // defaultInv.
        if (p instanceof UExpression || p instanceof UPrimitive) {
            return;
        }
        if (p != null) {
            if (!entityStore.contains(p)) {
                entityStoreErrorMsg(p, "Default");
            }
            if(!p.getDefaultInv().contains(uTemplateParameter)){
                inverseErrorMsg(p, "Default");
            }
        }
    }

    /**
     * ownedParameteredElement の整合性を検証します。
     */
    private void validateOwnedParameteredElement() {
        UParameterableElement p =
            uTemplateParameter.getOwnedParameteredElement();
        if (!entityStore.contains(p)) {
            entityStoreErrorMsg(p, "ownedParameteredElement");
        }

        // The owned element must point back at this parameter as its owning parameter.
        if(!uTemplateParameter.equals(p.getOwningParameter())){
            inverseErrorMsg(p, "ownedParameteredElement");
        }
    }

    /**
     * formalInv の整合性を検証します。
     */
    private void validateOwningSubstition() {
        Iterator itr = uTemplateParameter.getFormalInv().iterator();
        while (itr.hasNext()) {
            UTemplateParameterSubstition tp = (UTemplateParameterSubstition) itr.next();
            if(!entityStore.contains(tp)) {
                entityStoreErrorMsg(tp, "TemplateParameterSubstition");
            }
            // Each substitution in formalInv must name this parameter as its formal.
            if(!tp.getFormal().equals(uTemplateParameter)) {
                inverseErrorMsg(tp, "TemplateParameterSubstition");
            }
        }
    }

    /**
     * signature の整合性を検証します。
     */
    private void validateSignature() {

        UTemplateSignature s = uTemplateParameter.getSignatrue();
        // A parameter without a signature is reported as an error.
        if (s == null) {
            nullErrorMsg(s, "template");
        } else {
            if(!entityStore.contains(s)) {
                entityStoreErrorMsg(s, "TemplateSignature");
            }
            if(!s.getOwnedParameters().contains(uTemplateParameter)) {
                inverseErrorMsg(s, "TemplateSignature");
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void changeMergeParent(UElement parent) {
        // Only a template signature is accepted as a merge parent. Any other parent leaves the
        // parameter unchanged.
        if (parent instanceof UTemplateSignature) {
            setSignature((UTemplateSignature) parent);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void resetMergeRelation(UElement e, boolean deep, boolean isCancelled) {
        super.resetMergeRelation(e, deep, isCancelled);

        if (!(e instanceof UTemplateParameter)) {
            return;
        }
        UTemplateParameter tp = (UTemplateParameter) e;

        // Substitutions are taken from the source parameter, and only those with no equivalent
        // here are attached; deep controls the equivalence test.
        Object[] ary = tp.getFormalInv().toArray();
        for (int i = 0; i < ary.length; i++) {
            UTemplateParameterSubstition mp = (UTemplateParameterSubstition) ary[i];
            if (!JomtUtil.containsEquivalent(
                    uTemplateParameter.getFormalInv(), mp, deep)) {
                addFormalInv(mp);
            }
        }

        UParameterableElement sourceDefault = tp.getDefault();
        UParameterableElement targetDefault = uTemplateParameter.getDefault();
        // Equivalent defaults need no change, so the default steps are skipped.
        if (JomtUtil.isEquivalent((Object) targetDefault, (Object) sourceDefault, deep)) {
            //同等の要素の場合は処理不要です。
            return;
        }
        // The wrapped element is switched to the source for a moment so that
        // setDefaultSimple(null) clears the source's default link, and then it is restored.
        // sourceDefault was read beforehand, so unless the merge is cancelled, the default moves
        // from the source to this parameter.
        UTemplateParameter mt = uTemplateParameter;
        setElement(tp);
        setDefaultSimple(null);
        setElement(mt);
        if (!isCancelled) {
            setDefaultSimple((UParameterableElement) sourceDefault);
        }
    }

    /**
     * UTemplateParameterから型を取得します。
     *
     * @param tp UTemplateParameter
     * @return 型
     */
    public static UClassifier getType(UTemplateParameter tp) {
        // The type comes from the first generalization's supertype, else from the type tagged
        // value through JUPrimitive.getPrimitive, else it is null. The owned element must be a
        // classifier.
        UClassifier c = (UClassifier) tp.getOwnedParameteredElement();
        //TemplateParameterの型は、generalizationかタグ値(jude.type)の
        //どちらかで定義されている
        List list = c.getGeneralizations();
        if (list != null && !list.isEmpty()) {
            // generalizationのsuper型を型とする
            UGeneralization g = (UGeneralization) list.get(0);
            return (UClassifier) g.getSupertype();
        } else {
            // タグ値(jude.type)の設定があれば、プリミティブ型を決定。
            UTaggedValue tv = DfdChecks.findTaggedValue(c, "jude.type");
            if (tv != null) {
                UUninterpreted exp = tv.getValue();
                return JUPrimitive.getPrimitive(exp.getBody());
            }
        }
        return null;
    }

    /**
     * TemplateParameterの型を取得。
     *
     * @param tp UTemplateParameter
     * @return 型
     */
    private Object getTemplateParameterType(UTemplateParameter tp) {
        // An untyped parameter yields its own owned element, which checkActual then treats as "no
        // type".
        Object actualType = null;
        // Template Parameterの型取得
        if (getType(tp) == null) {
            actualType = tp.getOwnedParameteredElement();
        } else {
            actualType = getType(tp);
        }
        return actualType;
    }

    /**
     * 型のサブタイプ関係をチェックする。
     *
     * @param targetClassifier
     *        判定対象
     * @param formalClassifier
     *        比較対象
     * @return サブタイプ関係の場合true
     */
    private boolean isSubtypeRelationship(UClassifier targetClassifier, UClassifier formalClassifier) {
        // プリミティブはスキップ!!
        if (targetClassifier instanceof JUPrimitive
                || formalClassifier instanceof JUPrimitive) {
            // A primitive on either side is never a subtype relation.
            return false;
        }

        Iterator<UGeneralization> formalItr =
            formalClassifier.getGeneralizations().iterator();

        // 比較対象typeの汎化関係
        while (formalItr.hasNext()) {
            UGeneralization g = formalItr.next();
            // The recursion climbs formalClassifier's supertypes and returns true once
            // targetClassifier is found at any depth. For example, target List and formal
            // ArrayList, whose chain is ArrayList to AbstractList to List, returns true.
            UGeneralizableElement formalGen = g.getSupertype();

            //判定対象が比較対象のスーパータイプか、またはその祖先か？
            if (formalGen.equals(targetClassifier)) {
                return true;
            } else if (isSubtypeRelationship(targetClassifier, (UClassifier) formalGen)) {
                return true;
            }
        }
        return false;
    }

    /**
     * テンプレートサブスティッショーンをチェックする。 テンプレートパラメータの型と、Actualに設定された型の整合性をチェックし、
     * 不整合と判断した場合は、Actualを取り消す。
     */
    public void checkActual() {

        // type is either the declared type or, when there is none, the owned element itself.
        UClassifier type = (UClassifier) getTemplateParameterType(uTemplateParameter);

        // ①テンプレートパラメータの型とテンプレートパラメータに対するActualの型の比較検査を行う
        List parameterSet = uTemplateParameter.getFormalInv();

        // The first pass checks substitutions that use this parameter as their formal.
        if (parameterSet != null) {
            Object[] ary = parameterSet.toArray();
            for (int i = 0; i < ary.length; i++) {
                UTemplateParameterSubstition tps = (UTemplateParameterSubstition) ary[i];
                // A substitution with no actual is skipped.
                if (tps.getActual() == null || tps.getActual().isEmpty()) {
                    continue;
                }
                SimpleTemplateParameterSubstition sTps =
                    new SimpleTemplateParameterSubstition(entityStore, tps);
                // Only the first actual is examined.
                Object actualObj = tps.getActual().get(0);

                // テンプレートパラメータの型とActualの型の比較を行います。
                if (!type.equals(uTemplateParameter.getOwnedParameteredElement())) {
                    // This block is reached only for a declared type. An actual equal to the type
                    // is kept. A classifier actual is cleared unless the type is among its
                    // ancestors. An expression actual is cleared unless the type is templateable.
                    if (!actualObj.equals(type)) {
                        if (actualObj instanceof UClassifier) {
                            if (!isSubtypeRelationship(type, (UClassifier) actualObj)) {
                                sTps.setActual(null);
                            }
                        } else if (actualObj instanceof UExpression) {
                            if (!ClassifierHelper.isTemplateable(type)) {
                                sTps.setActual(null);
                            }
                        }
                    }
                } else {
                    // 型が設定されていない場合、式のActualは取り消す
                    if (actualObj instanceof UExpression) {
                        // With no type declared, a classifier actual is kept and an expression
                        // actual is cleared.
                        sTps.setActual(null);
                    }
                }
            }
        }

        // ②Parameterable Element をActualとするサブスティッショーンの型とテンプレートパラメータの型の比較検査を行う
        Object[] ary = uTemplateParameter.getOwnedParameteredElement().getActualInv().toArray();
        // The second pass checks substitutions whose actual is this parameter's owned element,
        // comparing their formal's type with this parameter's type.
        for (int i = 0; i < ary.length; i++) {
            UTemplateParameterSubstition tps = (UTemplateParameterSubstition) ary[i];
            if (tps.getActual() == null || tps.getActual().isEmpty()) {
                return;
            }
            UClassifier pType = (UClassifier) getTemplateParameterType(tps.getFormal());
            // テンプレートパラメータの型とActualの型の比較を行います。
            if (!pType.equals(type)) {
                if (((UClassifier) tps.getFormal().getOwnedParameteredElement())
                        .getGeneralizations().isEmpty()) {
                    // A formal whose owned element has no generalization is skipped. Otherwise the
                    // actual is cleared unless the formal's type is an ancestor of this
                    // parameter's type.
                    continue;
                } else if (!isSubtypeRelationship(pType, type)) {
                    SimpleTemplateParameterSubstition sTps =
                        new SimpleTemplateParameterSubstition(entityStore, tps);
                    sTps.setActual(null);
                }
            }
        }
    }
}
