/*
 * Turns model elements and diagram presentations into display text, using a language mode stored
 * as a tagged value on the current model. buildDisplayText reads that mode as a small template:
 * the tokens ALIAS1, ALIAS2 and NAME each pick a name source, '>' turns the tokens after it into
 * fallbacks, and any other character is copied literally and ends a segment. The physical and
 * matrix variants show the "alias3" name for physical ER elements instead. The class also reads
 * and writes alias values. isVisibleInAliasGroup maps each element kind to a preference key that
 * decides whether the element shows in the alias group.
 */
package unnamed;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.BoundClassifiers;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

/**
 * JUDE の表示名を扱うユーティリティクラスです。
 *
 */
public class ElementAliases {

    /** 別名1のタグ付き値の名前定義 */
    private static final String alias1Key = "jude.multi_language.alias1";

    /** 別名2のタグ付き値の名前定義 */
    private static final String alias2Key = "jude.multi_language.alias2";

    /**
     * 表示名のモードを表すモデルのタグ付き値のキーです。
     */
    public static final String indicatorKey = "jude.multi_language.indicatory";

    /**
     * 表示名を取得します。
     *
     * @param element 要素
     * @return 表示名
     * @see #buildDisplayText
     */
    public static String getDisplayName(Object element) {
        // Delegates with isname set to true. A null element gives an empty string.
        return buildDisplayText(element, true);
    }

    /**
     * 表示名を取得します。
     *
     * @param element 要素
     * @param isname (未使用)
     * @return 表示名
     * @see #isValidLanguageMode
     * @see #getNameText
     * @see #getAlias1
     * @see #getAlias2
     */
    public static String buildDisplayText(Object element, boolean isname) {
        if (element == null)
            return "";
        String mode = getLanguageMode();
        // Only modes that begin with ALIAS1 or ALIAS2 pass isValidLanguageMode. Any other mode,
        // including an empty tag or one beginning with NAME, is replaced by NAME, which shows the
        // plain name.
        if (mode.equals("") || !isValidLanguageMode(mode)) {
            mode = "NAME";
        }
        // text collects the finished segments, and name holds the current segment's candidate.
        // omit is set by '>' once a candidate exists, and it makes the remaining name tokens of
        // that segment be skipped.
        String text = "";
        String name = "";
        boolean omit = false;
        // Each outer pass builds one segment, and the inner loop consumes its tokens. Example: for
        // mode "ALIAS1>NAME" with alias1 "Kunde" and name "Customer", the result is "Kunde". If
        // alias1 is empty, '>' leaves omit false and NAME supplies "Customer".
        while (mode.length() > 0) {
            while (mode.length() > 0) {
                if (mode.startsWith("ALIAS1")) {
                    mode = mode.substring("ALIAS1".length());
                    // A skipped token is still removed from mode, so parsing moves on.
                    if (omit)
                        continue;
                    // For a presentation that has a model, the alias is read from the model. Only
                    // a presentation without a model uses its own extension property.
                    if (element instanceof IUPresentation) {
                        IUPresentation pre = (IUPresentation)element;
                        if (pre.getModel() != null) {
                            name = getAlias1(pre.getModel());
                        } else {
                            name = getAlias1(pre);
                        }
                    } else {
                        name = getAlias1(element);
                    }
                } else if (mode.startsWith("ALIAS2")) {
                    mode = mode.substring("ALIAS2".length());
                    if (omit)
                        continue;
                    if (element instanceof IUPresentation) {
                        IUPresentation pre = (IUPresentation)element;
                        if (pre.getModel() != null) {
                            name = getAlias2(pre.getModel());
                        } else {
                            name = getAlias2(pre);
                        }
                    } else {
                        name = getAlias2(element);
                    }
                } else if (mode.startsWith("NAME")) {
                    mode = mode.substring("NAME".length());
                    if (omit)
                        continue;
                    // Name tokens assign rather than append. So in "ALIAS1NAME" the plain name
                    // replaces alias1, and in "ALIAS1ALIAS2" only alias2 is kept.
                    name = getNameText(element);
                } else if (mode.startsWith(">")) {
                    mode = mode.substring(">".length());
                    // '>' sets omit only when the candidate so far is non-empty. An empty alias
                    // therefore lets the next token supply the name.
                    if (name.length() > 0)
                        omit = true;
                } else {
                    // Any other character is appended to the candidate and ends the segment.
                    // Example: "ALIAS1(NAME)" with alias1 "Kunde" and name "Customer" gives
                    // "Kunde(" and then "Customer)", for "Kunde(Customer)".
                    name += mode.substring(0, 1);
                    mode = mode.substring(1);
                    break;
                }
            }
            // Resetting name and omit here keeps a '>' in one segment from affecting the next.
            text += name;
            name = "";
            omit = false;
        }
        return text;
    }

    /**
     * 表示名を取得します。
     *
     * @param element　表示対象となる要素
     * @param diagram　要素を保有する ER 図
     * @return 表示名
     * @see #getDisplayName
     */
    public static String getPhysicalDisplayName(
        UModelElement element,
        UERDiagram diagram) {
        // Only an ER entity or attribute on a non-null diagram whose model type is "Physical
        // Model" reaches the physical path. Every other case returns getDisplayName.
        if ((element instanceof EREntity || element instanceof ERAttribute)
            && diagram != null) {
            // 物理モデル以外は通常の表示名を取得する。
            if (!"Physical Model".equals(diagram.getModelType())) {
                return getDisplayName(element);
            }
        } else {
            return getDisplayName(element);
        }

        // The physical name is the "alias3" value, or the raw name in parentheses when that value
        // is empty. Example: Customer with no alias3 gives "(Customer)".
        String phyName = getTaggedValueText(element, "alias3");
        if ("".equals(phyName)) {
            phyName = "("
                + element.getNameString()
                + ")";
        }

        String text = phyName;
        // Unlike buildDisplayText, this mode is neither validated nor parsed; only its leading
        // token matters. A non-empty matching alias replaces the physical name. Example: mode
        // "ALIAS1>NAME" with an empty alias1 and alias3 "CUST" returns "CUST".
        String mode = getLanguageMode();
        if (mode.startsWith("ALIAS1")) {
            String name = getAlias1(element);
            if (!name.equals("")) {
                text = name;
            }
        } else if (mode.startsWith("ALIAS2")) {
            String name = getAlias2(element);
            if (!name.equals("")) {
                text = name;
            }
        }
        return text;
    }

    /**
     * 表示名を取得します。
     *
     * @param element 表示対象となる要素
     * @param diagram マトリクス図
     * @return 表示名
     */
    public static String getMatrixDisplayName(
        UModelElement element,
        UMatrixDiagram diagram) {
        // エンティティ以外、または論理名表示の場合は通常の表示名を取得する。
        if (element instanceof EREntity) {
            // Only EREntity can take the physical form here, and only when the diagram exists and
            // its "crud.header.label.kind" style is not "logical". ER attributes always get the
            // normal display name.
            if (diagram == null
                || "logical".equals(
                    diagram.getStyleMapFromKey(
                        "crud.header.label.kind"))) {
                return getDisplayName(element);
            }
        } else {
            return getDisplayName(element);
        }

        // From here the logic matches getPhysicalDisplayName: the alias3 value or the
        // parenthesized name, replaced by a non-empty alias that matches the mode's leading token.
        String phyName = getTaggedValueText(element, "alias3");
        if ("".equals(phyName)) {
            phyName = "("
                + element.getNameString()
                + ")";
        }

        String text = phyName;
        String mode = getLanguageMode();
        if (mode.startsWith("ALIAS1")) {
            String name = getAlias1(element);
            if (!name.equals("")) {
                text = name;
            }
        } else if (mode.startsWith("ALIAS2")) {
            String name = getAlias2(element);
            if (!name.equals("")) {
                text = name;
            }
        }
        return text;
    }

    /**
     * モードが有効かどうかチェックします。
     */
    private static boolean isValidLanguageMode(String mode) {
        // Returns true for the empty string and for modes starting with ALIAS1 or ALIAS2. A mode
        // starting with NAME returns false.
        if (!mode.startsWith("ALIAS1")
            && !mode.startsWith("ALIAS2")
            && !mode.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * モードを返します。
     *
     * @return モード
     */
    public static String getLanguageMode() {
        // The mode is the body of the model's indicatorKey tagged value. If there is no current
        // model or no such tag, the result is "", which buildDisplayText turns into NAME.
        UModel model = ModelDiagrams.getCurrentModel();
        if (model == null) {
            return "";
        }
        UTaggedValue value =
            SimpleModelElement.getTaggedValue(model, indicatorKey);
        if (value == null) {
            return "";
        }
        return value.getValue().getBody();
    }

    /**
     * 名前を取得します。
     *
     * @param element 要素
     * @return 名前
     */
    private static String getNameText(Object element) {
        // Text presentations are tested first and return their own text.
        if (element instanceof ITextPresentation) {
            return ((ITextPresentation)element).getText();
        }

        if (element instanceof UModelElement) {
            // Comments show their body, and transitions show their simplified-UML name, instead of
            // the name string.
            if (element instanceof UComment) {
                return ((UComment)element).getBody();
            } else if (element instanceof UTransition) {
                return SimpleUmlUtil.getSimpleUml((UModelElement)element).getName();
            } else if (
                element instanceof UClassifier
                    && BoundClassifiers.isAnonymous((UClassifier)element)) {
                // An anonymous bound classifier is shown by its template arguments alone.
                return JomtUtil.getTemplateArguments((UClassifier)element);
            } else {
                return ((UModelElement)element).getNameString();
            }
        }
        if (element instanceof IClassifierPresentation) {
            IClassifierPresentation pre = (IClassifierPresentation)element;
            UClassifier model = (UClassifier)pre.getModel();
            if (model != null) {
                // Template arguments appear only when the model has template bindings and the
                // presentation's parameter visibility is on. The name-visibility flag decides
                // whether parameter names are included. In every other case the model's name is
                // found by recursion.
                if (!model.getTemplateBinding().isEmpty()
                    && pre.isBoundClassTemplateParameterVisibility()) {
                    String args =
                        JomtUtil.getTemplateArgumentsText(
                            model,
                            pre.isBoundClassTemplateParameterNameVisibility());
                    if (BoundClassifiers.isAnonymous((UClassifier)pre.getModel())) {
                        return args;
                    } else {
                        // A named bound classifier gives its name, a colon and then the arguments
                        // text, e.g. "List:" followed by the arguments.
                        return getNameText(model) + ":" + args;
                    }
                } else {
                    return getNameText(model);
                }
            }
        }
        // Any other object gives an empty string, including a classifier presentation that has no
        // model.
        return "";
    }

    /**
     * タグ付き値のテキストを取得します。
     *
     * @param element 要素
     * @param key キー
     * @return タグ付き値のテキスト
     */
    private static String getTaggedValueText(Object element, String key) {
        // A tagged value on a model element takes precedence. The presentation's extension
        // property is read only when no such tag is found.
        if (element instanceof UModelElement) {
            UTaggedValue value =
                SimpleModelElement.getTaggedValue(
                    (UModelElement)element,
                    key);
            if (value != null) {
                return value.getValue().getBody();
            }
        }
        if (element instanceof IUPresentation) {
            String value = ((IUPresentation)element).getExtensionProperty(key);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    /**
     * 別名1を取得します。
     *
     * @param element 要素
     * @return 別名1
     * @see #getTaggedValueText
     */
    public static String getAlias1(Object element) {
        return getTaggedValueText(element, alias1Key);
    }

    /**
     * 別名2を取得します。
     *
     * @param element 要素
     * @return 別名2
     * @see #getTaggedValueText
     */
    public static String getAlias2(Object element) {
        return getTaggedValueText(element, alias2Key);
    }

    /**
     * 別名3を取得します。
     *
     * @param element 要素
     * @return 別名3
     * @see #getTaggedValueText
     */
    public static String getAlias3(Object element) {
        // Uses the bare key "alias3", which the physical and matrix names also read. It is not the
        // multi-language key used by the other two aliases.
        return getTaggedValueText(element, "alias3");
    }

    /**
     * 設定します。
     *
     * @param pre プレゼンテーション
     * @param key キー
     * @param name 名前
     */
    private static void setExtensionValue(
        IUPresentation pre,
        String key,
        String name) {
        // Writes only the presentation's extension property, which getTaggedValueText falls back
        // to for presentations. update(null, null) follows every write.
        pre.putExtensionProperty(key, name);
        pre.update(null, null);
    }

    /**
     * 別名1を設定します。
     *
     * @param pre プレゼンテーション
     * @param name 名前
     * @see #setExtensionValue
     */
    public static void setPresentationAlias1(IUPresentation pre, String name) {
        // buildDisplayText reads a presentation's own alias only when the presentation has no
        // model. A value set here is therefore not shown for a presentation that has one.
        setExtensionValue(pre, alias1Key, name);
    }

    /**
     * 別名2を設定します。
     *
     * @param pre プレゼンテーション
     * @param name 名前
     * @see #setExtensionValue
     */
    public static void setPresentationAlias2(IUPresentation pre, String name) {
        setExtensionValue(pre, alias2Key, name);
    }

    /**
     * 別名1を設定します。
     *
     * @param element 要素
     * @param name 名前
     */
    public static void setAlias12(UModelElement element, String name) {
        ((SimpleModelElement)SimpleUmlUtil.getSimpleUml(element))
            .setAlias1(name);
    }

    /**
     * 別名2を設定します。
     *
     * @param element 要素
     * @param name 名前
     */
    public static void setAlias22(UModelElement element, String name) {
        ((SimpleModelElement)SimpleUmlUtil.getSimpleUml(element))
            .setAlias2(name);
    }

    /**
     * 修飾名称を取得します。
     *
     * @param element 要素
     * @return 修飾名称
     */
    public static String getQualifiedName(UModelElement element) {
        UNamespace ns = element.getNamespace();
        StringBuffer buffer = new StringBuffer();
        // Namespaces are prepended from the inside outward, each with "::", until the current
        // model is reached, so the model's own name is never included. Namespaces use their raw
        // name, while the element itself uses its display name. Example: Order in package sales in
        // package app gives "app::sales::" followed by Order's display name.
        while (ns != null && ns != ModelDiagrams.getCurrentModel()) {
            buffer.insert(0, ns.getNameString() + "::");
            ns = ns.getNamespace();
        }
        buffer.append(getDisplayName(element));
        return buffer.toString();
    }

    /**
     * タイプ表現を取得します。<BR>
     */
    public static String getTypeExpression(
        UClassifier classifier,
        String stringExpression,
        UMultiplicity m) {
        // Primitives keep TypeExpression's own rendering. Other classifiers use their display
        // text, so aliases apply, followed by stringExpression and the dimension taken from the
        // multiplicity.
        if (classifier instanceof UPrimitive) {
            return TypeExpression.getExpression(classifier, stringExpression, m);
        } else {
            return buildDisplayText(classifier, false) + stringExpression + TypeExpression.getDimention(m);
        }
    }

    /**
     * 優先的グループ化表示でグループに属して表示されるかを取得します。<BR>
     * <BR>
     *
     * @param element 対象オブジェクト(要素/プレゼンテーション)
     * @return グループ化表示が有効でかつグループに属して表示される場合true
     */
    public static boolean isVisibleInAliasGroup(Object element) {

        // メニューの対象となる要素でなければ表示自体がされない(対象外)
        if (!isDisplayable(element)) {
            // Elements that isDisplayable rejects are never visible, whatever the preferences say.
            return false;
        }

        // 表示対象となるグループを取得
        String group = getAliasGroupKey(element);

        // グループがnullの場合は常に表示
        if (group != null) {

            // 優先的グループに存在するかをチェック
            return ProjectContext.preferences.getBoolean(group);
        }

        return true;
    }

    /**
     * 指定された要素/プレゼンテーションが属すグループの要素キー名を返却します。<BR>
     * <BR>
     *
     * @param element 対象オブジェクト(要素/プレゼンテーション)
     * @return 要素グループ(表示プロパティキー名)
     */
    private static String getAliasGroupKey(Object element) {

        // モデルプレゼンテーション
        if (element instanceof IModelPresentation) {
            // The branches are tried in order and the first match wins. The ER entity and DFD
            // domain, external entity and data store tests must stay above the general classifier
            // test.
            return "ui.alias.group.basic.model";

            // サブシステムプレゼンテーション
        } else if (element instanceof ISubsystemPresentation) {
            return "ui.alias.group.basic.subsystem";

            // パッケージプレゼンテーション
        } else if (element instanceof IPackagePresentation) {
            return "ui.alias.group.basic.package";

            // 図
        } else if (element instanceof UDiagram) {
            return "ui.alias.group.basic.diagram";

            // ユースケース系
        } else if (
            (element instanceof UUseCase)
                || (element instanceof IUseCasePresentation)) {
            return "ui.alias.group.basic.usecase";

            // エンティティ系
        } else if (
            (element instanceof EREntity) || (element instanceof EREntityPresentation)) {
            return "ui.alias.group.basic.entity";

            // DFDドメイン
        } else if (
            (element instanceof UClassifier)
                && (DfdChecks.isDomain((UClassifier)element))) {
            return "ui.alias.group.basic.domain";

            // DFD外部実体
        } else if (
            (element instanceof UClassifier)
                && (DfdChecks.isExternalEntity((UClassifier)element))) {
            return "ui.alias.group.basic.dfd.external_entity";

            // DFDデータストア
        } else if (
            (element instanceof UClassifier)
                && (DfdChecks.isDataStore((UClassifier)element))) {
            return "ui.alias.group.basic.dfd.datastore";

            // クラス　(顕在表示)
        } else if (
            (element instanceof UClassifier)
                || (element instanceof IClassifierPresentation)) {
            return "ui.alias.group.basic.class";

            // 属性(プライマリキー) (顕在表示)
        } else if (
            (element instanceof ERAttribute)
                && (((UAttribute)element).getOwner() != null)) {
            // An ER attribute with an owner goes to primary_key or other_key depending on
            // isPrimaryKey.
            if (((ERAttribute)element).isPrimaryKey()) {
                return "ui.alias.group.basic.primary_key";
            } else {
                return "ui.alias.group.basic.other_key";
            }

            // 属性 (顕在表示)
        } else if (
            (element instanceof UAttribute)
                && (((UAttribute)element).getOwner() != null)) {
            // Only attributes with an owner land here. An attribute without one falls through to
            // the qualifier group further down.
            return "ui.alias.group.basic.attribute";

            // 操作　 (顕在表示)
        } else if (element instanceof UOperation) {
            return "ui.alias.group.basic.operation";

            // パラメータ (顕在表示)
        } else if (element instanceof UParameter) {
            return "ui.alias.group.basic.parameter";

            // 関連　(顕在表示)
        } else if (
            (element instanceof UAssociation)
                || (element instanceof IAssociationPresentation)) {
            return "ui.alias.group.basic.association";

            // 汎化　(顕在表示)
        } else if (
            (element instanceof UGeneralization)
                || (element instanceof IGeneralizationPresentation)) {
            return "ui.alias.group.basic.generalization";

            // 実現　(顕在表示)
        } else if (
            ((element instanceof UUsage)
                && ActivityUtil.isRealization((UUsage)element))
                || ((element instanceof IUsagePresentation)
                    && ActivityUtil.isRealization(((IUsagePresentation)element).getModel()))) {
            // Realization and usage are also tested on a usage presentation's model. Both come
            // before the general dependency branch, so a matching usage gets its specific key.
            return "ui.alias.group.basic.realization";

            // 使用　(顕在表示)
        } else if (
            ((element instanceof UUsage)
                && ActivityUtil.isUsage((UUsage)element))
                || ((element instanceof IUsagePresentation)
                    && ActivityUtil.isUsage(((IUsagePresentation)element).getModel()))) {
            return "ui.alias.group.basic.usage";

            // 依存 (顕在表示)
        } else if (
            (element instanceof UDependency)
                || (element instanceof IDependencyPresentation)) {
            return "ui.alias.group.basic.dependency";

            // ロール (顕在表示)
        } else if (element instanceof UAssociationEnd) {
            return "ui.alias.group.basic.roll";

            // 修飾子 (顕在表示)
        } else if (
            (element instanceof UAttribute)
                && (((UAttribute)element).getOwner() == null)) {
            return "ui.alias.group.basic.qualifier";

            // 制約　(顕在表示)
        } else if (element instanceof UConstraint) {
            return "ui.alias.group.basic.constraint";

            // オブジェクト　(顕在表示)
        } else if (
            (element instanceof UObject)
                || (element instanceof IObjectClassPresentation)) {
            return "ui.alias.group.basic.object";

            // リンク (顕在表示)
        } else if (
            (element instanceof ULink)
                || (element instanceof IObjectLinkPresentation)) {
            return "ui.alias.group.basic.link";

            // リンクロール　(顕在表示)
        } else if (element instanceof ULinkEnd) {
            return "ui.alias.group.basic.link_roll_name";

            // ノート　(顕在表示)
        } else if (
            (element instanceof UComment)
                || (element instanceof INotePresentation)) {
            return "ui.alias.group.basic.note";

            // トピックス　(顕在表示)
        } else if (element instanceof IMMTopicPresentation) {
            return "ui.alias.group.basic.topic";

            // テキスト　(顕在表示)
        } else if (
            (element instanceof UClass) || (element instanceof ITextPresentation)) {
            return "ui.alias.group.basic.text";

            // エクステンド　(顕在表示)
        } else if (
            (element instanceof UExtend)
                || (element instanceof IExtendPresentation)) {
            return "ui.alias.group.basic.extend";

            // インクルード　(顕在表示)
        } else if (
            (element instanceof UInclude)
                || (element instanceof IIncludePresentation)) {
            return "ui.alias.group.basic.include";

            // エクステンションポイント (顕在表示)
        } else if (element instanceof UExtensionPoint) {
            return "ui.alias.group.basic.extension_point";
        }

        // An element that matches no branch has no group, so isVisibleInAliasGroup shows it.
        return null;
    }

    /**
     * 表示対象かを取得します。<BR>
     *
     * @param element 対象オブジェクト(要素/プレゼンテーション)
     * @return 表示対象の場合true
     */
    private static boolean isDisplayable(Object element) {

        // Frames of interaction diagrams and state chart diagrams are not displayable.
        if (element instanceof IFramePresentation) {
            UDiagram diagram = ((IFramePresentation)element).getDiagram();

            if ((diagram instanceof UInteractionDiagram)
                || (diagram instanceof UStateChartDiagram)) {
                return false;
            }
        } else if (
            ((element instanceof UDependency)
                || (element instanceof IDependencyPresentation))
                && isDependencyHidden(element)) {

            // A dependency, or dependency presentation, that DfdChecks classifies as a data flow
            // is not displayable.
            return false;
        }

        return true;
    }

    /**
     * 指定された要素/プレゼンテーションが依存関係とみなされずに非表示となるかを取得します。<BR>
     * <BR>
     *
     * @see DfdChecks#isDataFlow(UDependency)
     *
     * @param element 対象オブジェクト(要素/プレゼンテーション)
     * @return 非表示の場合true
     */
    private static boolean isDependencyHidden(Object element) {
        // A presentation is first resolved to its model, so a UDependency and its presentation are
        // judged the same way. Only a dependency that is a data flow returns true.
        Object model = element;
        if (element instanceof IUPresentation) {
            model = ((IUPresentation)element).getModel();
        }
        if (model instanceof UDependency) {
            return DfdChecks.isDataFlow((UDependency)model);
        } else {
            return false;
        }
    }
}
