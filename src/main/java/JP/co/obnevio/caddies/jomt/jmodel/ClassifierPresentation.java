/*
 * Presents a UML classifier on a diagram. It chooses which attributes and operations are shown,
 * builds the same display strings the figures draw, and measures them to get the node's default
 * width and height. It also keeps the node, its nested shapes, its ports and its hidden-dependency
 * interface partners consistent when the node moves, resizes or changes depth. Display switches
 * live in boolean fields, or for visibility-kind filters and parameter direction in
 * PresentationStyles; most setters that change a switch call setChanged and then resize, which
 * recomputes the bounds and shifts the ports. Model notifications enter through update, and state
 * travels through storeState/restoreState, attributesEqual/attributesCopy and readObject for older
 * serialized forms.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.jomt.jutil.StereotypeFilter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import unnamed.ElementAliases;

/**
 * 分類子クラス。
 *
 */
public class ClassifierPresentation extends LabelPresentation
        implements IClassifierPresentation {

    /** シリアルバージョンUID。 */
    static final long serialVersionUID = -6727406759728391645L;

    /** 属性可視性 */
    protected boolean allAttributeVisibility = true;

    /** 操作可視性 */
    protected boolean allOperationVisibility = true;

    /** Visibility種別可視性 */
    protected boolean visibilityKindVisibility = true;

    /** 属性型可視性 */
    protected boolean attributeTypeVisibility = true;

    /** 属性ステレオタイプ可視性 */
    protected boolean attributeStereotypeVisibility = true;

    /** 操作ステレオタイプ可視性 */
    protected boolean operationStereotypeVisibility = true;

    /** 操作パラメータ可視性 */
    protected boolean parameterVisibility = true;

    /** 操作パラメータ型可視性 */
    protected boolean parameterTypeVisibility = true;

    /** 操作戻り値可視性 */
    protected boolean returnTypeVisibility = true;

    /** クラス名スタイル */
    protected boolean isClassNameItalic = false;

    /** アクティブフラグ */
    protected boolean isActive = false;

    /** パス表示種別 */
    protected int pathVisibility = 0;

    /** 属性初期値可視性 */
    protected boolean attributeInitValueVisibility = true;

    /** 属性制約可視性 */
    protected boolean attributeConstraintVisibility = true;

    /** 操作制約可視性 */
    protected boolean operationConstraintVisibility = true;

    /**テンプレート引数可視性*/
    protected boolean templateParameterVisibility = true;

    /**テンプレート引数複数行可視性*/
    protected boolean isTemplateParameterMutiline = false;

    /** クラスに束縛されたテンプレート引数可視性*/
    protected boolean boundClassTemplateParameterVisibility = false;

    /** クラスに束縛されたテンプレート引数名称可視性*/
    protected boolean boundClassTemplateParameterNameVisibility = false;

    /**
     * Placed between parameters when template parameters are measured as a single line in
     * getTemplateParameterMaxWidth, e.g. parameters T and U become the text "T, U".
     */
    public static final String TEMPLATE_PARAMETER_SEPARATOR = ", ";

    /** 名前ブロック上部余白*/
    public static final double NAME_BT_OFFSET = 4;

    /** ステレオタイプ-名前ブロック下部余白 */
    public static final double NAME_BB_OFFSET = 4;

    /** 線上余白 */
    public static final double LINE_OFFSET = 0;

    /** 属性ブロック上部余白 */
    public static final double ATTR_BT_OFFSET = 4;

    /** 属性ブロック下部余白 */
    public static final double ATTR_BB_OFFSET = 4;

    /** 操作ブロック上部余白 */
    public static final double METHOD_BT_OFFSET = 4;

    /** 操作ブロック下部余白 */
    public static final double METHOD_BB_OFFSET = 7;

    /** シグネチャ-下線余白 */
    public static final double UNDERLINE_OFFSET = 0.5;

    /** 内包図形横幅間隔 */
    public static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15;

    /** 内包図形縦幅間隔 */
    public static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15;

    public static final double PART_BLOCK_OFFSET = 60.0;

    /** インデックス[3]スコープが分類子の場合の文字列 */
    public static final String CLASSIFIER_SCOPE = "Classifier";

    /** インデックス[3]スコープがインスタンスの場合の文字列 */
    public static final String INSTANCE_SCOPE = "Instance";

    /** ハイパーアイコンの幅 */
    public static final double HYPERICON_WIDTH = 15;

    /** ハイパーアイコンの高さ */
    public static final double HYPERICON_HEIGHT = 15;

    /** ハイパーアイコンのオフセット */
    public static final double HYPERICON_OFFSET = 5;

    /** テンプレート引数横幅オフセット*/
    public static final int TEMPLATE_PARAM_WIDTH_OFFSET = 4;

    /** テンプレート引数縦幅オフセット*/
    public static final int TEMPLATE_PARAM_HEIGHT_OFFSET = 2;

    /** 図形名称用フォント。 */
    public Font nameFont = null;

    /**マルチノーテーションをアイコンノーテーションのみに変更するためのフィールド。*/
    private boolean iconNotation = false;

    /** 非表示属性・操作ID */
    protected List invisibleFeatures = null;

    /** クラスのタイプ(0= 通常のクラス型 1= クラスをインスタンスとして表現した場合のクラス) */
    protected int classType = 0;

    /** インターフェースの表示形式(インターフェースは0.インターフェースの対となっている依存関係を持つクラスは1) */
    protected int interfaceType = 0;

    /** 内包図形 */
    protected List subElements = new ArrayList(0);

    /**
     * True hides the name; isNameVisibility and setNameVisibility expose the inverse, and the flag
     * is saved, compared and copied with the other display switches.
     */
    protected boolean isHideName;

    /**
     * Always reports true for this presentation class.
     */
    public boolean isBindedByUMLNotation() {
        return true;
    }

    /**
     * 属性または操作が可視属性か判定し、可視属性の場合に true を返します。
     */
    public boolean isFeatureVisible(UFeature feature) {
        // A feature is shown only if its id is absent from the explicit hidden list and its
        // visibility kind passes the per-kind style filter; a null hidden list means nothing is
        // hidden by id.
        String id = feature.getId();
        if (invisibleFeatures != null) {
            for (Iterator it = invisibleFeatures.iterator(); it.hasNext(); ) {
                String invisibleId = (String) it.next();
                // Ids are compared with equals, so the list must hold feature id strings, which is
                // what setFeatureVisibility stores.
                if (invisibleId.equals(id)) {
                    return false;
                }
            }
        }

        // Visibility kind check.
        if(!isVisibilityKindVisible(feature)){
            return false;
        }

        return true;
    }

    /**
     * visibility kind(getVisibility) で指定された vibitliy kindが可視状態か判断します。
     * @param feature 属性または操作
     * @return 可視状態の場合はtrue,それ以外はfalse
     */
    private boolean isVisibilityKindVisible(UFeature feature){
        // The visibility kind must not be null, because both helpers call equals on it.
        UVisibilityKind visibility =  feature.getVisibility();

        // Attributes and operations use separate per-kind filters; a feature of any other type
        // counts as hidden.
        if(feature instanceof UAttribute){
            return isAttributeVisibilityKindVisible(visibility);
        } else if(feature instanceof UOperation){
            return isOperationVisibilityKindVisible(visibility);
        }
        return false;
    }
    private boolean isOperationVisibilityKindVisible(UVisibilityKind visibility){
        // Starts false, so a visibility kind other than the four checked below hides the
        // operation.
        boolean result = false;
        if(visibility.equals(UVisibilityKind.PRIVATE)){
            result = PresentationStyles.isPrivateOperationShown(this);
        } else if(visibility.equals(UVisibilityKind.PROTECTED)){
            result = PresentationStyles.isProtectedOperationShown(this);
        } else if(visibility.equals(UVisibilityKind.PUBLIC)){
            result = PresentationStyles.isPublicOperationShown(this);
        } else if(visibility.equals(UVisibilityKind.PACKAGE)){
            result = PresentationStyles.isPackageOperationShown(this);
        }
        return result;
    }

    private boolean isAttributeVisibilityKindVisible(UVisibilityKind visibility){
        // Starts false, so a visibility kind other than the four checked below hides the
        // attribute.
        boolean result = false;
        if(visibility.equals(UVisibilityKind.PRIVATE)){
            result = PresentationStyles.isPrivateAttributeShown(this);
        } else if(visibility.equals(UVisibilityKind.PROTECTED)){
            result = PresentationStyles.isProtectedAttributeShown(this);
        } else if(visibility.equals(UVisibilityKind.PUBLIC)){
            result = PresentationStyles.isPublicAttributeShown(this);
        } else if(visibility.equals(UVisibilityKind.PACKAGE)){
            result = PresentationStyles.isPackageAttributeShown(this);
        }
        return result;
    }
    /**
     * 非表示属性を全て可視化します。
     */
    public void removeAllInvlisibleFeatures() {
        // When no list has ever been created nothing is hidden by id, so nothing is marked changed
        // and no resize happens.
        if (invisibleFeatures != null) {
            // Marks the Observable as changed so that a later notifyObservers actually reaches the
            // observers.
            setChanged();
            invisibleFeatures.clear();
            this.resize();
        }
    }

    /**
     * 特定属性または操作の可視性を設定します。
     */
    public void setFeatureVisibility(UFeature feature, boolean visible) {
        // Compares with the full visibility test, so hiding a feature that its visibility-kind
        // filter already hides returns here without adding its id; if that filter is later relaxed
        // the feature shows again.
        if (visible == isFeatureVisible(feature)) {
            return; //既に要求の状態なので何もしない。
        }
        setChanged();

        // The list is created lazily; restoreState and attributesEqual treat a null list
        // differently from an empty one.
        if (invisibleFeatures == null) {
            invisibleFeatures = new ArrayList();
        }
        if (visible) {
            // remove drops the first matching id, and add does no duplicate check; the early
            // return above keeps an id from being added while the feature is already hidden.
            invisibleFeatures.remove(feature.getId());
        } else {
            invisibleFeatures.add(feature.getId());
        }
        // The compartment contents changed, so the node bounds are recomputed at once.
        this.resize();
    }

    /**
     * 分類子として有効なモデルか判定します。
     * @param model UModelElement。
     * @return 有効な場合true
     */
    public boolean isValidModel(UModelElement model) {
        // Accepts only classifiers, and then also requires the superclass check to pass.
        if ((model instanceof UClassifier) && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    /**
     * 抽象クラスの場合は名称を斜体にします。
     */
    private void updateNameFont() {
        // Casts the model to UClassifier, so this may run only for classifier models; the flag
        // changes only when it differs from the model's abstract state, so repeated updates do not
        // mark the node changed.
        final boolean value = ((UClassifier) model).isAbstract();
        if (this.isClassNameItalic != value) {
            setChanged();
            setClassNameItalic(value);
        }
    }

    /**
     * Name文字列をイタリックにします。
     */
    public void setClassNameItalic(boolean italic) {
        setChanged();
        this.isClassNameItalic = italic;
    }

    /**
     * 変更通知なしでイタリックをセットします。
     * @param italic イタリック
     */
    public void setClassNameFont(boolean italic) {
        // Unlike setClassNameItalic, this leaves the Observable changed flag untouched.
        this.isClassNameItalic = italic;
    }

    /**
     * 名前ブロックのフォントを取得します。
     */
    public Font getNameFont() {
        // Builds the name font on every call from the style font, combining the italic flag with
        // the project-wide bold setting; e.g. an abstract class with the bold setting on gets
        // BOLDITALIC, and a concrete one with it off gets PLAIN.
        JFont font =  PresentationStyles.getFont(this);
        boolean isBoldFont =  ProjectContext.settings.getBooleanValue("basic.class.set_font_bold");
        if(isClassNameItalic){
            if(isBoldFont){
                font.setFontStyle("BOLDITALIC");
            } else {
                font.setFontStyle("ITALIC");
            }
        } else {
            if(isBoldFont){
                font.setFontStyle("BOLD");
            } else {
                font.setFontStyle("PLAIN");
            }
        }

        // Converted to an AWT Font; getDefaultWidth, getNameWidth, getLabelHeight and
        // getLabelWidth all measure text with this font.
        return TextMetrics.toFont(font);
    }

    /**
     * 名称のイタリック表示設定を取得します。
     * @return イタリックの場合は真。そうでない場合は false。
     */
    public boolean getClassNameItalic() {
        return isClassNameItalic;
    }

    public String getLabel() {
        // With IDs shown and names hidden the alias replaces the name; otherwise the display name
        // is used, optionally given a path.
        String text = "";
        if (isShowID() && !isShowName()) {
            text = getAliasName();
        } else {
            text = ElementAliases.getDisplayName(this);
            if (pathVisibility != 0) {
                // pathVisibility 1 prefixes the direct namespace, e.g. class B in package P
                // becomes P::B; 2 replaces the text with the qualified name; any other nonzero
                // value leaves the plain name.
                if (pathVisibility == 1) {
                    //ルート以外の名前空間を名前に付加する
                    UNamespace namespace = getModel().getNamespace();
                    // A classifier that sits directly under the current model gets no prefix.
                    if (namespace != null
                            && namespace != ModelDiagrams.getCurrentModel()) {
                        text =
                                ElementAliases.getDisplayName((Object) namespace)
                                + "::"
                                + text;
                    }
                } else if (pathVisibility == 2) {
                    text = ElementAliases.getQualifiedName(getModel());
                }
            }
        }
        return text;
    }

    /**
     * ラベルをそのまま返します。
     */
    public String getLabelForDBTest() {
        // Returns the stored label field as it is, without rebuilding it through getLabel.
        return label;
    }

    /**
     * ノードの最小幅を取得します。
     */
    public double getMinWidth() {
        // Interface, entity, boundary and control stereotypes may shrink to 20, all others keep at
        // least 40; getDefaultWidth applies this floor only in its box branch.
        if (isInterface() || isEntity() || isBoundary() || isControl()) {
            return 20;
        } else {
            return 40;
        }
    }

    /**
     * ノードの最小高さを取得します。
     */
    public double getMinHeight() {
        // Interfaces are not in this test, so they keep the 30 floor along with ordinary classes.
        if (isEntity() || isBoundary() || isControl()) {
            return 27.5;
        } else {
            return 30;
        }
    }

    /**
     * 形状がアクティブ状態かどうかを反映させる。
     * @param isActive アクティブ状態ならtrue
     */
    public void setActive(boolean isActive) {
        // Only a real change marks the node changed and resizes it.
        if (this.isActive != isActive) {
            setChanged();
            this.isActive = isActive;
            this.resize();
        }
    }

    /**アクティブ状態かどうかを返す。*/
    public boolean isActive() {
        return isActive;
    }

    /**
     * 優先フォントで描画した場合の幅
     */
    public double getDefaultWidth() {
        // Width of the name text alone, measured with the name font; the icon branches below
        // replace it, and the box branch starts from it.
        double labelWidth = TextMetrics.getStringWidth(getNameFont(), getLabel());
        double w = Math.max(labelWidth, 0);
        // Matched against exact strings, so only a classifier whose stereotype string equals one
        // of these takes an icon branch.
        String str = this.getStereotypeString();
        /** インターフェースの場合 */
        if (str.equals("<<interface>>")
                && notationType == 1) {
            w = getIconPreferStereotypeWidth();
            /** 境界、コントローラ、エンティティの場合 */
        } else if ((str.equals("<<actor>>")
                        || str.equals("<<control>>")
                        || str.equals("<<boundary>>")
                        || str.equals("<<entity>>"))
                && notationType == 1) {
            w = getIconPreferStereotypeWidth();
            /**インタフェースのマルチノーテーションの場合*/
        } else if (
            notationType == 3
                && str.equals("<<interface>>")) {
            w = getIconPreferStereotypeWidth();
            /** ユーザーアイコンの場合 */
        } else if (
            notationType == 2
                && isValidCustomIcon()) {
            w = getCustomIconWidth();
        } else {
            /** 通常の表示 */
            w = Math.max(getStereotypesWidth(), w);
            // When any attribute or operation of the classifier owns a hyperlink and link icons
            // are on, 15 plus HYPERICON_OFFSET 5 is added, e.g. a 120-wide attribute line counts
            // as 140.
            if (allAttributeVisibility) {
                w =
                    Math.max(
                        getAttrMaxWidth()
                            + (isFeatureOwnHyperlinkAndVisble()
                                ? (15 + HYPERICON_OFFSET)
                                : 0),
                        w);
            }
            // Hidden compartments add nothing, so their lines cannot widen the node.
            if (allOperationVisibility) {
                w =
                    Math.max(
                        getMethodMaxWidth()
                            + (isFeatureOwnHyperlinkAndVisble()
                                ? (15 + HYPERICON_OFFSET)
                                : 0),
                        w);
            }
            // Adds 10 on each side; a widest line of 140 gives a 160 box before the minimum width
            // is applied.
            w = 10 + w + 10;
            // For classType 1 the feature widths are dropped: the width is 100 plus the larger of
            // label and stereotype widths, e.g. label 60 and stereotypes 80 give 180.
            if (classType == 1) {
                // 横幅は固定値+ラベルの幅、ステレオタイプの幅の長い方を採用
                w = 100 + Math.max(labelWidth, this.getStereotypesWidth());
            }
            // 最小幅保証
            w = Math.max(w, getMinWidth());
        }
        return w;
    }

    /**
     * インターフェース、アクター、境界、コントローラ、エンティティが
     * アイコン表示の場合のノード幅を取得します。
     */
    private double getIconPreferStereotypeWidth() {
        // Fixed icon widths per stereotype; any other stereotype or notation yields 0, so callers
        // use this only after matching one of these cases.
        double w = 0.0D;
        String str = this.getStereotypeString();

        if (notationType == 1) {

            /** インターフェースの場合 */
            if (str.equals("<<interface>>")) {
                w = 20.0D;
                /** アクターの場合 */
            } else if (str.equals("<<actor>>")) {
                w = 40.0D;
                /** コントローラの場合 */
            } else if (str.equals("<<control>>")) {
                w = 40.0D;
                /** 境界の場合 */
            } else if (str.equals("<<boundary>>")) {
                w = 60.0D;
                /** エンティティの場合 */
            } else if (str.equals("<<entity>>")) {
                w = 40.0D;
            }

            /**インタフェースのマルチノーテーション表示の場合*/
        } else if (
            notationType == 3
                && str.equals("<<interface>>")) {
            w = 20.0D;
        }
        return w;
    }

    /**
     * インターフェース、アクター、境界、コントローラ、エンティティが
     * アイコン表示の場合のノード高さを取得します。
     */
    private double getIconPreferStereotypeHeight() {
        // Each icon height is a fixed icon size plus one line of the label, measured with the base
        // font rather than the name font; e.g. an actor with 12-high text gives 55 + 12 = 67.
        double h = 0.0D;
        String str = this.getStereotypeString();

        if (notationType == 1) {
            /** インターフェースの場合 */
            if (str.equals("<<interface>>")) {
                h = 20.0D + TextMetrics.getStringHeight(getFont(), getLabel());
                /** アクターの場合 */
            } else if (str.equals("<<actor>>")) {
                h = 55.0D + TextMetrics.getStringHeight(getFont(), getLabel());

                /** コントローラの場合 */
            } else if (str.equals("<<control>>")) {
                h = 40.0D + TextMetrics.getStringHeight(getFont(), getLabel());

                /** 境界の場合 */
            } else if (str.equals("<<boundary>>")) {
                h = 40.0D + TextMetrics.getStringHeight(getFont(), getLabel());

                /** エンティティの場合 */
            } else if (str.equals("<<entity>>")) {
                h = 40.0D + TextMetrics.getStringHeight(getFont(), getLabel());
            }

            /**インタフェースのマルチノーテーション表示の場合*/
        } else if (
            notationType == 3
                && str.equals("<<interface>>")) {
            h = 20.0D + TextMetrics.getStringHeight(getFont(), getLabel());
        }
        return h;
    }

    /**
     * 優先フォントで描画した場合の高さ
     */
    public double getDefaultHeight() {
        // top is the top margin plus one label line; the icon branches discard it, and the box
        // branch adds stereotypes, the name bottom margin and the compartments.
        double labelHeight = getLabelHeight();
        double top = NAME_BT_OFFSET + labelHeight;
        double h = top;
        String str = this.getStereotypeString();

        /** インターフェースの場合 */
        if (str.equals("<<interface>>")
                && notationType == 1) {
            h = getIconPreferStereotypeHeight();
            /** アクター、コントローラ、境界、エンティティの場合*/
        } else if ((str.equals("<<actor>>")
                        || str.equals("<<control>>")
                        || str.equals("<<boundary>>")
                        || str.equals("<<entity>>"))
                && notationType == 1) {
            h = getIconPreferStereotypeHeight();
            /**インタフェースのマルチノーテーションの場合*/
        } else if (
            notationType == 3
                && str.equals("<<interface>>")) {
            h = getIconPreferStereotypeHeight();

        } else if (
            notationType == 2
                && isValidCustomIcon()) {
            // For a valid user icon the height is the icon plus one label line for the name drawn
            // under it.
            h = getCustomIconHeight() + labelHeight;

        } else {
            h = h + getStereotypesHeight() + NAME_BB_OFFSET;
            // Both compartments use the label height, measured with the name font, as their line
            // height.
            double a = getAttrBlockHeight(labelHeight);
            double m = getMethodBlockHeight(labelHeight);
            // Only classType 0 shows compartments; e.g. with label 15 and a stereotype height of
            // 0, two attributes and one instance operation give 19 + 0 + 4 + 38 + 26 = 87.
            // classType 1 adds a fixed 60 instead, and other values add neither.
            if (classType == 0) {
                h += a + m;
            }
            if (classType == 1) {
                h = h + 60;
            }
            // 最小高さ保証
            h = Math.max(h, getMinHeight());
        }
        return h;
    }

    /**
     * 操作ブロックの高さを取得します。
     *
     * @param lineHeight 1行の高さ
     */
    private double getMethodBlockHeight(double lineHeight) {
        double method = 0;
        if (allOperationVisibility) {
            List operationInfos = getOperationInfos();
            method += ATTR_BT_OFFSET; // 属性ブロック-操作ブロック間余白
            for (int i = 0; i < operationInfos.size(); i++) {
                List strs = (List) operationInfos.get(i);
                // ベースレベルの行
                method += lineHeight + LINE_OFFSET;
                // スコープが分類子の場合、下線の幅だけ
                if(strs.get(3)
                                             .equals(CLASSIFIER_SCOPE)){
                    method += UNDERLINE_OFFSET;
                }
            }
            method += METHOD_BB_OFFSET - LINE_OFFSET;
        }
        return method;
    }

    /**
     * 属性ブロックの高さを取得します。
     *
     * @param lineHeight 1行の高さ
     */
    protected double getAttrBlockHeight(double lineHeight) {
        double attr = 0;
        if (allAttributeVisibility) {
            List attributeInfos = getAttributeInfos();

            attr += NAME_BB_OFFSET;
            for (int i = 0; i < attributeInfos.size(); i++) {
                String[] strs = (String[]) attributeInfos.get(i);

                // ベースレベルの行
                attr += lineHeight + LINE_OFFSET;
                // スコープが分類子の場合、下線の幅だけ高さを足すのを忘れずに
                if(strs[3].equals(CLASSIFIER_SCOPE)){
                    attr += UNDERLINE_OFFSET;
                }
            }
            // 属性ブロック最終行の余白
            attr += ATTR_BB_OFFSET - LINE_OFFSET;
        }
        return attr;
    }

    /**
     * 属性 Figure とまったく同じ表示文字列を作成します。
     *
     */
    public String getDummyDrawingAttrStr(String[] strs) {
        // Rebuilds the attribute line from the info array in drawing order: key mark 10,
        // visibility 0, prefix 14 with ::, stereotype 1, name parts 6 and 13, type 12, initial
        // value 5, constraint 7 and tagged values 11.
        StringBuffer buf = new StringBuffer();
        if (getPrimaryKeyVisibility()) {
            // 主キーのノーテーション付加
            if (strs[10] != null) {
                buf.append(strs[10]);
                buf.append(" ");
            }
        }

        // visibility
        if (visibilityKindVisibility) {
            // Entries 1 and 11 are dereferenced, so they must be non-null when their switches are
            // on; entries 10, 14, 5 and 7 are checked for null before use.
            buf.append(strs[0]);
            buf.append(" ");
        }

        if (strs[14] != null) {
            buf.append(strs[14]);
            buf.append("::");
        }
        // ステレオタイプ
        if (attributeStereotypeVisibility) {
            String stereo = strs[1].trim();
            if (stereo.length() > 0) {
                buf.append(stereo);
                buf.append(" ");
            }
        }

        buf.append(strs[6]).
            append(strs[13]);
        if (attributeTypeVisibility) {
            buf.append(" : ");
            buf.append(strs[12]);
        }
        if (attributeInitValueVisibility) {
            if (strs[5] != null
                    && !strs[5].equals("")) {
                String initValue = strs[5];
                // When the long-initial-value setting reads exactly "false", values over 50
                // characters show only their first 10 and "...", e.g. a 60-character value becomes
                // " = " plus 10 characters plus "...". The setting must not be null.
                if (ProjectContext.settings.
                        getValue("basic.attribute_long_initial_value_visibility").
                        equals("false") &&
                    initValue.length() > 50) {
                    //50文字を超える初期値は先頭10文字のみ表示する
                    buf.append(  " = " + initValue.substring(0, 10) + "...");
                } else {
                    buf.append(  " = " + strs[5]);
                }
            }
        }

        if (attributeConstraintVisibility
            && strs[7] != null) {
            buf.append(" ");
            buf.append(strs[7]);
        }

        if (getAttributeTaggedValueVisibility()) {
            if (!strs[11].equals("")) {
                buf.append(" ");
                buf.append(strs[11]);
            }
        }
        return buf.toString();
    }

    /**
     * 属性ブロック表示の文字列(ステレオタイプ付き)の中で
     * 一番横幅が大きいものを取得します．
     *
     */
    public double getAttrMaxWidth() {

        // Measured with the base font, not the name font; with no attribute infos the result is 0.
        double result = 0;

        List attributeInfos = getAttributeInfos();
        for (int i = 0; i < attributeInfos.size(); i++) {
            String[] strs = (String[]) attributeInfos.get(i);
            String str = getDummyDrawingAttrStr(strs);

            double target = TextMetrics.getStringWidth(getFont(), str);
            if (result < target) {
                result = target;
            }
        }
        return result;
    }

    /**
     * 操作 Figure とまったく同じ表示文字列を作成します。
     */
    public String getDummyDrawingMethodStr(List strs) {
        // Operation line order: visibility 0, stereotype 1, name 9, parameters in parentheses,
        // return type 8 and constraint 6; with parameters hidden or absent the text still shows
        // ().
        StringBuffer buf = new StringBuffer();

        // visibility
        if (visibilityKindVisibility) {
            buf.append(strs.get(0)).append(" ");
        }

        // ステレオタイプ
        if (operationStereotypeVisibility) {
            String stereo = ((String) strs.get(1)).trim();
            if (stereo.length() > 0) {
                buf.append(stereo).append(" ");
            }
        }

        // 操作名
        buf.append(strs.get(9));
        buf.append("(");
        if (parameterVisibility) {
            buf.append(PresentationInfos.getParameterString(strs, parameterTypeVisibility, getParameterDirectionKindVisibility()));
        }
        buf.append(")");

        // 戻り値
        String returnType = (String) strs.get(8);
        if (!returnType.equals("") && returnTypeVisibility) {
            buf.append(" : ").append(returnType);
        }

        // 制約
        String constraint = (String) strs.get(6);
        if (operationConstraintVisibility && !constraint.equals("")) {
            buf.append(" ").append(constraint);
        }

        return buf.toString();
    }

    /**
     * 操作ブロック表示時の横幅(ステレオタイプ付き)のでかいものを取得します。
     */
    public double getMethodMaxWidth() {

        double methodWidth = 0;

        List operationInfos = getOperationInfos();
        for (int i = 0; i < operationInfos.size(); i++) {
            List strs = (List) operationInfos.get(i);
            String str = getDummyDrawingMethodStr(strs);
            // Index 5 holds a Boolean choosing italic; the base style is kept and only its italic
            // bit changes, e.g. BOLD becomes BOLD|ITALIC, and BOLD|ITALIC becomes BOLD when not
            // italic.
            boolean italic = ((Boolean) strs.get(5)).booleanValue();

            Font baseFont = getFont();
            int style = baseFont.getStyle();
            Font font;
            if (italic) {
                font = baseFont.deriveFont(style | Font.ITALIC);
            } else {
                // (style | ITALIC) ^ ITALIC clears the italic bit whatever its previous value.
                font = baseFont.deriveFont((style | Font.ITALIC) ^ Font.ITALIC);
            }
            double target = TextMetrics.getStringWidth(font, str);

            if (methodWidth < target) {
                methodWidth = target;
            }
        }
        return methodWidth;
    }

    /**
     * 属性ブロックを整形して，その文字列のリストを返します．
     */
    public List getAttributeInfos() {
        return PresentationInfos.getAttributeInfos(this);
    }

    /**
     * クラスのクラススコープ属性数を取得します。
     * 属性非表示またはアイコン表示の場合は 0を戻します。
     */
    public int getNumOfStaticAttr() {
        // Counts classifier-scope entries among all structural features, not only the visible
        // ones, and casts every structural feature to UAttribute.
        int result = 0;
        if (!getAllAttributeVisibility()
                || notationType == 1
                || notationType == 3) {
            return result;
        } else {
            List attr = ((UClassifier) model).getStructuralFeatures();
            for (int i = 0; i < attr.size(); i++) {
                if(((UAttribute) attr.get(i)).getOwnerScope().
                    equals(UScopeKind.CLASSIFIER)){
                    result++;
                }
            }
            return result;
        }
    }

    /**
     * クラスのクラススコープ操作数を取得します。
     * 操作非表示またはアイコン表示の場合は 0を戻します。
     */
    public int getNumOfStaticOp() {
        // Counts classifier-scope entries among all behavioral features, visible or not, and casts
        // each to UOperation.
        int result = 0;
        if (!getAllOperationVisibility()
                || notationType == 1
                || notationType == 3) {
            return result;
        } else {
            List op = ((UClassifier) model).getBehavioralFeatures();
            for (int i = 0; i < op.size(); i++) {
                if(((UOperation) op.get(i)).getOwnerScope().
                    equals(UScopeKind.CLASSIFIER)){
                    result++;
                }

            }
            return result;
        }
    }

    /**
     * クラスの属性数を取得します。
     */
    public int getNumOfAttribute() {
        // Counts every structural feature, whatever the visibility filters or hidden ids say.
        return ((UClassifier) model).getStructuralFeatures().size();
    }

    /**
     * クラスの操作数を取得します。
     */
    public int getNumOfMethod() {
        return ((UClassifier) model).getBehavioralFeatures().size();
    }

    /**
     * 操作ブロックを整形して，その文字列のリストを返します．
     */
    public List getOperationInfos() {
        // One info list per operation that passes isFeatureVisible, in model order, returned as a
        // read-only view so callers cannot change it.
        List methods = new ArrayList();
        List operations = ((UClassifier) model).getBehavioralFeatures();
        for (int i = 0; i < operations.size(); i++) {
            UOperation op = (UOperation) operations.get(i);

            // フィーチャ可視性設定
            if (isFeatureVisible(op)) {
                methods.add(PresentationInfos.getOperationInfo(op));
            }
        }
        return Collections.unmodifiableList(methods);
    }

    /**
     * 属性可視性をセットします。
     */
    public void setAllAttributeVisibility(boolean a) {
        // A change for a classType other than 0 is ignored, so instance-style classifiers keep
        // their current attribute setting.
        if (allAttributeVisibility != a) {
            // 通常のクラスの場合のみ変更する
            if(classType == 0){
                setChanged();
                allAttributeVisibility = a;
                this.resize();
            }
        }
    }

    /**
     * 操作可視性をセットします。
     * @param b boolean
     */
    public void setAllOperationVisibility(boolean b) {
        // Same pattern as the other display switches: a real change marks the node changed and
        // recomputes its size.
        if (allOperationVisibility != b) {
            setChanged();
            allOperationVisibility = b;
            this.resize();
        }
    }

    /**
     * visibility種別可視性をセットします。
     */
    public void setVisibilityKindVisibility(boolean b) {
        if (visibilityKindVisibility != b) {
            setChanged();
            visibilityKindVisibility = b;
            this.resize();
        }
    }

    /**
     * 属性型可視性をセットします。
     */
    public void setAttributeTypeVisibility(boolean b) {
        if (attributeTypeVisibility != b) {
            setChanged();
            attributeTypeVisibility = b;
            this.resize();
        }
    }

    /**
     * 操作ステレオタイプ可視性をセットします。
     */
    public void setOperationStereotypeVisibility(boolean v) {
        if (operationStereotypeVisibility != v) {
            setChanged();
            operationStereotypeVisibility = v;
            this.resize();
        }
    }

    /**
     * 属性ステレオタイプ可視性をセットします。
     */
    public void setAttributeStereotypeVisibility(boolean v) {
        if (attributeStereotypeVisibility != v) {
            setChanged();
            attributeStereotypeVisibility = v;
            this.resize();
        }
    }

    /**
     * 操作パラメータ表示可視性をセットします。
     */
    public void setParameterVisibility(boolean v) {
        if (this.parameterVisibility != v) {
            setChanged();
            this.parameterVisibility = v;
            this.resize();
        }
    }

    /**
     * 操作パラメータ型表示可視性をセットします。
     */
    public void setParameterTypeVisibility(boolean v) {
        if (this.parameterTypeVisibility != v) {
            setChanged();
            this.parameterTypeVisibility = v;
            this.resize();
        }
    }

    /**
     * <p>特定のクラス図に対してパラメータ方向種別の表示・非表示を切り替えます。
     * @param visible:trueの場合パラメータ方向種別を表示、falseの場合は非表示。
     */
    public void setParameterDirectionKindVisibility(boolean visible){
        // This switch is kept in the presentation styles, not in a field, so it is not among the
        // fields that storeState, attributesEqual and attributesCopy handle here.
        if(getParameterDirectionKindVisibility() != visible){
            setChanged();
            PresentationStyles.setParameterDirectionKindVisible(this,visible);
            this.resize();
        }
    }

    /**
     * 操作戻り値表示可視性をセットします。
     */
    public void setReturnTypeVisibility(boolean v) {
        if (returnTypeVisibility != v) {
            setChanged();
            returnTypeVisibility = v;
            this.resize();
        }
    }

    /**
     * パス可視性をセットします。
     */
    public void setPathVisibility(int i) {
        if (pathVisibility != i) {
            setChanged();
            pathVisibility = i;
            this.resize();
        }
    }

    /**
     * パス表示の種類を設定します。
     */
    public void setPathVisibility(String path) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text such as "".
        setPathVisibility(Integer.parseInt(path));
    }

    /**
     * 属性初期値の可視性をセットします。
     */
    public void setAttributeInitValueVisibility(boolean f) {
        if (attributeInitValueVisibility != f) {
            setChanged();
            attributeInitValueVisibility = f;
            this.resize();
        }
    }

    /**
     * 属性可視性を取得します。
     */
    public boolean getAllAttributeVisibility() {
        return allAttributeVisibility;
    }

    /**
     * 操作可視性を取得します。
     */
    public boolean getAllOperationVisibility() {
        return allOperationVisibility;
    }

    /**
     * visibility種別可視性を取得します。
     */
    public boolean getVisibilityKindVisibility() {
        return visibilityKindVisibility;
    }

    /**
     * 属性タグ値可視性設定値を取得します。
     */
    public boolean getAttributeTaggedValueVisibility() {
        // Read from the extension properties; only the exact text "true" turns it on, and a
        // missing property means hidden.
        String s = getExtensionProperty("attributeTaggedValueVisibility");
        if (s != null && s.equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * 属性タイプ可視性を取得します。
     * @return 可視性
     */
    public boolean getAttributeTypeVisibility() {
        return attributeTypeVisibility;
    }

    /**
     * 属性ステレオタイプ可視性を取得します。
     * @return 可視性
     */
    public boolean getAttributeStereotypeVisibility() {
        return attributeStereotypeVisibility;
    }

    /**
     * 操作ステレオタイプ可視性を取得します。
     * @return 可視性
     */
    public boolean getOperationStereotypeVisibility() {
        return operationStereotypeVisibility;
    }

    /**
     * 操作パラメータ可視性を取得します。
     * @return 可視性
     */
    public boolean getParameterVisibility() {
        return parameterVisibility;
    }

    /**
     * 操作パラメータ型可視性を取得します。
     * @return 可視性
     */
    public boolean getParameterTypeVisibility() {
        return parameterTypeVisibility;
    }

    /**
     * 操作のパラメータの方向種別の可視性を取得します。
     */
    public boolean getParameterDirectionKindVisibility(){
        return PresentationStyles.isParameterDirectionKindVisible(this);
    }

    /**
     * 操作戻り値型表示可視性を取得します。
     */
    public boolean getReturnTypeVisibility() {
        return returnTypeVisibility;
    }

    /**
     * パス可視性を取得します。
     */
    public int getPathVisibility() {
        return pathVisibility;
    }

    /**
     * 属性初期値表示可視性を取得します。
     */
    public boolean getAttributeInitValueVisibility() {
        return attributeInitValueVisibility;
    }

    /**
     * クラス名の幅を返します。
     *
     * @return クラス名の幅。
     */
    public double getNameWidth() {
        // Measures the display name with the name font; no model or an empty name yields 0.
        String name = ElementAliases.getDisplayName((Object) model);
        if (model == null || "".equals(name)){
            return 0;
        }

        return TextMetrics.getStringWidth(getNameFont(), name);
    }

    /**
     * アイコンノーテーションの境界ボックスを取得します。
     * @return Rectangle2d アイコン境界ボックス
     */
    public Rectangle2d getBoundsRect() {
        Rectangle2d r = super.getBoundsRect();

        // インターフェースの場合に，底面にクラス名が配置されるためクラス名
        // 部だけさらに高さが増えることに注意。
        if ((notationType == 1
                || notationType == 3) &&
                hasIcon(model)) {
            double width = getNameWidth();
            double minX = getCenterX() - width / 2;
            double maxX = minX + width;
            double h = getLabelHeight();
            double minY = getMaxY() + h / 4;
            double maxY = minY + h;
            r.add(minX, minY);
            r.add(maxX, maxY);
        }

        return r;
    }

    /**
     * テンプレート引数がある場合にテンプレート引数領域も含めて取得します。
     * @return テンプレート引数を含めたBounds
     */
    public Rectangle2d getBoundsRectWithParameter() {
        // Only notation 0 draws template parameters; the union takes the parameter box's right and
        // top edges, and the left and bottom edges stay as they are.
        Rectangle2d bounds = getBoundsRect();

        if (notationType == 0
                && templateParameterVisibility) {
            Rectangle2d param = getTemplateParameterRect();

            double maxX = Math.max(bounds.getMaxX(),
                    param.getMaxX());
            double minY = Math.min(bounds.getMinY(),
                    param.getMinY());

            bounds.add(bounds.getMinX(), minY);
            bounds.add(maxX, bounds.getMaxY());
        }
        return bounds;
    }
    
    /*
     * インターフェースのアイコン図形とラベルの上下合計高さを取得します。
     */
    public double getHeightAsIconWithLabel() {
        // Includes the name strip that getBoundsRect adds under an icon.
        Rectangle2d bounds = getBoundsRect();
        double minY = bounds.getMinY();
        double maxY = bounds.getMaxY();
        return maxY - minY;
    }

    /**
     * モデルがアイコン表示の対象か判定します。
     * @param model getModel()の結果
     */
    public static boolean hasIcon(UModelElement model) {
        return ActivityUtil.isIconTarget(model);
    }
    /**
     * 図形を右方向にサイズ変更可能なサイズの上限値を取得します。
     * 親図形を持つ場合は、親図形の右の端、持たない場合は制限は無いものとしDouble.MAX_VALUEを返します。
     * @return 右方向に拡大可能なサイズの上限値
     */
    public double getMaxResizeRightWidth() {
        // In a detailed subsystem, specification elements stop at the intersection x and others at
        // the subsystem's right edge; 15 is always kept free, e.g. container right 500 and node x
        // 300 give 185.
        double rightMax = Double.MAX_VALUE;
        if (container != null) {
            double right = container.getMinX() + container.getWidth();
            if (container instanceof ISubsystemPresentation) {
                ISubsystemPresentation presen =
                    (ISubsystemPresentation) container;
                if (presen.getDetailVisibility()) {
                    if (presen.getAllSpecificationElements().contains(this)) {
                        right = presen.getIntersection().getX();
                    } else {
                        right = presen.getMaxX();
                    }
                }
            }
            rightMax = right - getMinX() - 15;
        }
        return rightMax;
    }

    /**
     * 図形を下方向にサイズ変更可能なサイズの上限値を取得します。
     * 親図形を持つ場合は、親図形の下の端、持たない場合は制限は無いものとしDouble.MAX_VALUEを返します。
     * @return 下方向に拡大可能なサイズの上限値
     */
    public double getMaxResizeDownHeight() {
        // Unlike the other three limits, subsystem detail is not considered here; e.g. container y
        // 100, height 400 and node y 250 give 235.
        double dmy = Double.MAX_VALUE;
        if (container != null) {
            //下方向へ最大で親の高さマイナスこの図形の原点からの距離マイナスオフセット値までリサイズ可 
            dmy =  container.getLocation().getY() + container.getHeight() - getLocation().getY() - 15;
        }
        return dmy;
    }

    /**
     * 図形を左方向にサイズ変更可能なサイズの上限値を取得します。
     * 親図形を持つ場合は、親図形の左の端、持たない場合は制限は無いものとしDouble.MAX_VALUEを返します。
     * @return 左方向に拡大可能なサイズの上限値
     */
    public double getMaxResizeLeftWidth() {
        // Specification elements stop at the subsystem's left edge and others at its intersection
        // x; the limit runs from this node's right edge, e.g. right edge 300 and left bound 50
        // give 235.
        double leftMax = Double.MAX_VALUE;
        if (container != null) {
            double left = container.getMinX();
            if (container instanceof ISubsystemPresentation) {
                ISubsystemPresentation presen =
                    (ISubsystemPresentation) container;
                if (presen.getDetailVisibility()) {
                    if (presen.getAllSpecificationElements().contains(this)) {
                        left = presen.getMinX();
                    } else {
                        left = presen.getIntersection().getX();
                    }
                }
            }
            leftMax = getMaxX() - left - 15;
        }
        return leftMax;
    }

    /**
     * 図形を上方向にサイズ変更可能なサイズの上限値を取得します。
     * 親図形を持つ場合は、親図形の上の端、持たない場合は制限は無いものとしDouble.MAX_VALUEを返します。
     * 親がサブシステムで詳細化状態の場合は、以下のロジックを実施する。
     * 1.仕様要素の場合、サブシステムのIntersectionが上限値。
     * 2.それ以外の場合、サブシステムの名前ブロックの下端が上限値。
     * @return 上方向に伸びる上限値
     */
    public double getMaxResizeUpHeight() {
        // Measured from this node's bottom edge, e.g. bottom 400 and top bound 100 give 285.
        double topMax = Double.MAX_VALUE;
        if (container != null) {
            //親が持つ上限値
            double top = container.getMinY();
            if (container instanceof ISubsystemPresentation) {
                ISubsystemPresentation presen =
                    (ISubsystemPresentation) container;
                if (presen.getDetailVisibility()) {
                    if (presen.getAllSpecificationElements().contains(this)) {
                        top = presen.getIntersection().getY();
                    } else {
                        top = presen.getMinY() + presen.getHeadNameBlockHeight();
                    }
                }
            }
            topMax = getMaxY() - top - 15;
        }
        return topMax;
    }

    /**
     * 図形を左方向にサイズ変更した際に必要な最小サイズを取得します。
     * 内包要素を持たない場合は、デフォルトサイズと同値、持つ場合は内包要素を囲む最小幅。
     * @return 現在位置から左方向に拡大した場合の最小幅
     */
    public double getMinResizeLeftWidth() {
        // With nested shapes the width, grown leftwards from the fixed right edge, must reach the
        // nested block's left edge, e.g. node x 100, width 200, block x 50 need at least 250.
        double minLeft = getDefaultWidth();
        
        if(notationType == 2 && isValidCustomIcon()){
            minLeft = 20.0D;//アイコンの場合の最少幅を固定値とする。
        }

        if (!(subElements.isEmpty())) {
            Rectangle2d bl = getInnerBodyBlockRect();
            minLeft = Math.max(minLeft, getLocation().x + getWidth() - bl.getX());
        }
        return minLeft;
    }

    /**
     * 図形を上方向にサイズ変更した際に必要な最小サイズを取得します。
     * 内包要素を持たない場合は、デフォルトサイズと同値、持つ場合は内包要素を囲む最小高さ。
     * @return 現在位置から上方向に拡大した場合の最小高さ
     */
    public double getMinResizeUpHeight() {
        // getNameHeight measures getName with the base font; with nested shapes, e.g. node y 100,
        // height 150 and block y 80, at least 170 is needed.
        double minUp = getDefaultHeight();
        
        if(notationType == 2 && isValidCustomIcon()){
            minUp = 20.0D + getNameHeight();//アイコンの場合の最少高さは固定値に名称の高さを加える。
        }
        if (!(subElements.isEmpty())) {
            Rectangle2d bl = getInnerBodyBlockRect();
            minUp = Math.max(minUp, getLocation().y + getHeight() - bl.getY());
        }
        return minUp;
    }

    /**
     * 図形を右方向にサイズ変更した際に必要な最小サイズを取得します。
     * 内包要素を持たない場合は、デフォルトサイズと同値、持つ場合は内包要素を囲む最小幅。
     * @return 現在位置から右方向に拡大した場合の最小幅
     */
    public double getMinResizeRightWidth() {
        // With nested shapes, e.g. block x 50, width 400 and node x 100, at least 350 is needed.
        double minRight = getDefaultWidth();

        if(notationType == 2 && isValidCustomIcon()){
            minRight = 20.0D;//アイコンの場合の最少幅を固定値とする。
        }

        if (!(subElements.isEmpty())) {
            Rectangle2d bl = getInnerBodyBlockRect();
            minRight = Math.max(minRight,
                                bl.getX() + bl.getWidth() - getLocation().x);
        }
        return minRight;
    }

    /**
     * 図形を下方向にサイズ変更した際に必要な最小サイズを取得します。
     * 内包要素を持たない場合は、デフォルトサイズと同値、持つ場合は内包要素を囲む最小高さ。
     * @return 現在位置から下方向に拡大した場合の最小高さ
     */
    public double getMinResizeDownHeight() {
        // With nested shapes, e.g. block y 80, height 300 and node y 100, at least 280 is needed.
        double minDown = getDefaultHeight();

        if(notationType == 2 && isValidCustomIcon()){
            minDown = 20.0D + getNameHeight();//アイコンの場合の最少高さは固定値に名称の高さを加える。
        }
        if (!(subElements.isEmpty())) {
            Rectangle2d bl = getInnerBodyBlockRect();
            minDown =
                    Math.max(minDown,
                             bl.getY() + bl.getHeight() - getLocation().y);
        }
        return minDown;
    }

    /**
     * モデルの変化を受け取ります。必要に応じてサイズ調整を
     * 行います。
     * @param observable Observable。
     * @param arg 引渡し引数。
     */
    public void update(Observable observable, Object arg) {

        // An invalid presentation ignores the notification entirely: no resize, no font or partner
        // update, and nothing forwarded.
        if (!isValid()) {
            return;
        }
        /** 全ての表示属性を元に、ノード、の高さ、横幅、中心位置の変更を実施。*/
        resize();
        /** 抽象クラスならばフォントスタイルを斜体にする。*/
        updateNameFont();

        // Runs after resize so that the auto-resize check compares against freshly computed
        // default sizes.
        updateBody();

        // Partners are realigned around the final location before anyone is notified.
        updatePartner();

        // The superclass gets null instead of arg, while observers of this presentation receive
        // the original arg.
        super.update(observable, null);
        notifyObservers(arg);
    }
    /**
     * 表示属性変化に合わせてNodeの属性を整合させます。
     *
     */
    private void updateBody() {
        // ユーザーアイコンの場合は，属性の変更による resize 処理を行わない。
        if ((notationType == 2)
                && isValidCustomIcon()) {
            return;
        } else {
            // An interface in notation 1 switches to notation 3 when it is the source of a usage
            // and of no plain dependency or realization; the field is set directly, so
            // setNotationType does not run and interfaceType stays as it was.
            if (ActivityUtil.isInterface(getModel())
                    && needChangeToRequiredInterface()
                    && (notationType == 1)) {
                notationType = 3;
            }
            // 自動リサイズ
            if (doAutoResize) {
                if (getHeight() < getDefaultHeight()) {
                    setHeight(getDefaultHeight());
                }
                if (getWidth() < getDefaultWidth()) {
                    setWidth(getDefaultWidth());
                }
            }

        }
    }
    /**
     * ボディ高さ、スタイルのセットを行います。
     * 属性、操作、ステレオタイプ表示などの変化でのノード調整のためのメソッド。
     *
     */
    public void resize() {
        // While suppressResize is set nothing runs at all, including port adjustment and container
        // resizing.
        if(suppressResize) return;
        
        if (getModel() == null) {
            //図形からモデルへの参照がなければ処理できない。
            return;
        }
        // 通常のクラスの場合のみ親のリサイズを行う。
        if (getClassType() == 0) {
            // classType 1 skips the superclass resize and keeps only the steps below.
            super.resize();
        }
        // The old bounds are kept so adjustPorts can move the ports from the old rectangle to the
        // new one.
        Rectangle2d oldStyle = getBoundsRect();
        // Icon-form entity, boundary and control classes keep their size and location; all others
        // are reset to the rectangle covering the default size and every nested shape.
        if(!isSpecialClass()){
            //この図形及び、内包の子のエリアを取り囲む矩形を構成する
            Rectangle2d r = getClassResizeRect();
            //これを自らのサイズと位置として設定し直し。
            setSize(r.getWidth(), r.getHeight());

            setLocation(new Pnt2d(r.getX(), r.getY()));
        }
        adjustPorts(oldStyle, getBoundsRect());
        
        // Runs last so the container sees this node's final bounds.
        resizeContainer();
    }
    
    /**
     * 自分の領域と内包図形の全ての要素を覆う長方形の領域を取得します。
     * @return この長方形
     */
    public Rectangle2d getClassResizeRect() {
        //全ての内包図形を覆う領域
        Rectangle2d inRect = getInnerBodyBlockRect();
        // The result never drops below the default size, except for a user icon with auto-resize
        // off.
        Pnt2d orgin = getLocation();
        double maxX = 0.0;
        double maxY = 0.0;

        //内包図形が無い場合
        if (inRect.getWidth() == 0) {
            //ユーザーアイコン表示している場合
            if (getNotationType() == 2
                && getIconID() != null) {
                // With a user icon and auto-resize on, the node snaps to exactly its default size;
                // with auto-resize off it keeps its current size, even below the default.
                maxX =
                    doAutoResize
                        ? getDefaultWidth()
                        : getWidth();
                maxY =
                    doAutoResize
                        ? getDefaultHeight()
                        : getHeight();
            } else {
                // Otherwise the larger of default and current size is kept on each axis, e.g.
                // default 120 x 80 and current 100 x 90 give 120 x 90.
                maxX = Math.max(getDefaultWidth(), getWidth());
                maxY = Math.max(getDefaultHeight(), getHeight());
            }
            inRect.setRect(orgin.x, orgin.y, maxX, maxY);
        } else {
            // 自分と内包図形を共に覆う領域を構成する
            double minX = Math.min(orgin.x, inRect.getX());
            double minY = Math.min(orgin.y, inRect.getY());
            maxX = Math.max(orgin.x + getWidth(),
                            inRect.getX() + inRect.getWidth());
            maxY = Math.max(orgin.y + getHeight(),
                            inRect.getY() + inRect.getHeight());
            double width = maxX - minX;
            double height = maxY - minY;
            // デフォルトサイズより小さくしない
            width = Math.max(width, getDefaultWidth());
            height = Math.max(height, getDefaultHeight());
            inRect.setRect(minX, minY, width, height);
        }
        return inRect;
    }
    /**
     * 分類子名称の高さを取得します。
     */
    public double getNameHeight() {
        
        return TextMetrics.getStringHeight(getFont(), getName());

    }

    /**
     * 分類子名称とステレオタイプの高さを取得します。
     */
    public double getNameAndStereotypeHeight() {
        // Sum of top margin, stereotypes, name line and bottom margin; getInnerBodyBlockRect uses
        // it as the space above nested shapes.
        return NAME_BT_OFFSET
                + this.getStereotypesHeight()
                + this.getNameHeight()
                + NAME_BB_OFFSET;
    }
    /**
     * すべての内包図形を囲む矩形を取得します。
     * @return inRectはすべての内包要素のX最小値とY最小値を左上端、
     *         X最大値とY最大値を右下端とし、余白を加えた矩形
     */
    public Rectangle2d getInnerBodyBlockRect() {
        Rectangle2d inRect = new Rectangle2d();

        if (subElements.size() == 0) {
            return inRect;
        }
        // Accumulators start at positive and negative infinity so that the first nested shape sets
        // all four edges.
        double[] ret =
            {
                Double.POSITIVE_INFINITY,
                Double.POSITIVE_INFINITY,
                Double.NEGATIVE_INFINITY,
                Double.NEGATIVE_INFINITY };
        for (int i = 0; i < subElements.size(); i++) {
            IRectPresentation presentation =
                (IRectPresentation) subElements.get(i);
            ret = getCorner(presentation, ret);
        }

        double minX = ret[0];
        double minY = ret[1];
        double maxX = ret[2];
        double maxY = ret[3];

        // e.g. children spanning x 100..300 and y 200..260 with a 30-high name block give x
        // 85..315 and y 170..275.
        minX = minX - INTERNAL_BLOCK_HORIZON_OFFSET;
        // The top margin is the whole name-and-stereotype height so nested shapes stay below the
        // name block.
        minY = minY - getNameAndStereotypeHeight();
        maxX += INTERNAL_BLOCK_HORIZON_OFFSET;
        maxY += INTERNAL_BLOCK_VERTICAL_OFFSET;

        inRect.setRect(minX, minY, maxX - minX, maxY - minY);
        return inRect;
    }

    /**
     * 4つの座標軸を算定します。
     * @param corner 4つのdouble。
     * @return double[] 算定した座標。
     */
    private double[] getCorner(IRectPresentation curPresen, double[] corner) {
        // Widens the given array in place and returns that same array; each edge of the child is
        // compared on its own.
        Pnt2d curP = curPresen.getLocation();

        double minX = corner[0];
        double minY = corner[1];
        double maxX = corner[2];
        double maxY = corner[3];

        if (curP.x < minX) {
            corner[0] = curP.x;
        }
        if (curP.x + curPresen.getWidth() > maxX) {
            corner[2] = curP.x + curPresen.getWidth();
        }
        if (curP.y < minY) {
            corner[1] = curP.y;
        }
        if (curP.y + curPresen.getHeight() > maxY) {
            corner[3] = curP.y + curPresen.getHeight();
        }
        return corner;
    }

    /**
     * 内包図形を再帰的に全て取得します。
     */
    public List getAllSubSubElements(List result) {
        // Appends direct children first, then each classifier child's descendants; the passed list
        // is modified and returned, and non-classifier children add only themselves.
        result.addAll(subElements);
        for (int i = 0; i < subElements.size(); i++) {
            IJomtPresentation p = (IJomtPresentation) subElements.get(i);
            if (p instanceof IClassifierPresentation) {
                List sub =
                    ((IClassifierPresentation) p)
                        .getAllSubSubElements(new ArrayList());
                result.addAll(sub);
            }
        }
        return (List) result;
    }

    public void storeState(Hashtable h) {
        // Booleans are autoboxed into the table; restoreState reads them back as Boolean, and int
        // fields as Integer.
        h.put("allAttributeVisibility", allAttributeVisibility);
        h.put("allOperationVisibility", allOperationVisibility);
        h.put("visibilityKindVisibility", visibilityKindVisibility);
        h.put("attributeTypeVisibility", attributeTypeVisibility);
        h.put(
            "attributeStereotypeVisibility",
            attributeStereotypeVisibility);
        // The operation stereotype switch is stored under methodStereoTypeVisibility, and
        // restoreState reads that same key.
        h.put("methodStereoTypeVisibility", operationStereotypeVisibility);
        h.put("parameterVisibility", parameterVisibility);
        h.put("parameterTypeVisibility", parameterTypeVisibility);
        h.put("returnTypeVisibility", returnTypeVisibility);
        h.put("iconNotation", iconNotation);
        h.put("isActive", isActive);
        h.put("pathVisibility", new Integer(pathVisibility));
        h.put(
            "attributeInitValueVisibility",
            attributeInitValueVisibility);
        h.put("isClassNameItalic", isClassNameItalic);
        h.put(
            "attributeConstraintVisibility",
            attributeConstraintVisibility);
        h.put(
            "operationConstraintVisibility",
            operationConstraintVisibility);

        h.put("classType", new Integer(classType));

        //非表示属性・操作のID保存用
        if (invisibleFeatures != null) {
            h.put(
                "invisibleFeatures",
                ListUtil.copyList(invisibleFeatures));
            h.put("is_invisibleFeatures_exists", Boolean.TRUE);
        } else {
            h.put("is_invisibleFeatures_exists", Boolean.FALSE);
        }

        h.put("isHideName", isHideName);

        // -------------- テンプレート、サブ要素----------------
        // テンプレートパラメータ
        h.put("isTemplateParameterMutiline", isTemplateParameterMutiline);

        h.put("templateParameterVisibility", templateParameterVisibility);

        h.put(
            "boundClassTemplateParameterVisibility",
            boundClassTemplateParameterVisibility);
        h.put(
            "boundClassTemplateParameterNameVisibility",
            boundClassTemplateParameterNameVisibility);

        if (subElements != null) {
            h.put("subElements", ListUtil.copyList(subElements));
        }
        // The superclass state is written after this class's entries.
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {

        // Every key is optional: a missing entry leaves the current value. The node is marked
        // changed once up front, and no resize is done here.
        setChanged();
        Object o = null;

        o = h.get("allAttributeVisibility");
        if (o != null) {
            allAttributeVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("allOperationVisibility");
        if (o != null) {
            allOperationVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("visibilityKindVisibility");
        if (o != null) {
            visibilityKindVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("attributeTypeVisibility");
        if (o != null) {
            attributeTypeVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("parameterVisibility");
        if (o != null) {
            parameterVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("parameterTypeVisibility");
        if (o != null) {
            parameterTypeVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("returnTypeVisibility");
        if (o != null) {
            this.returnTypeVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("iconNotation");
        if (o != null) {
            this.iconNotation = ((Boolean) o).booleanValue();
        }
        o = h.get("isActive");
        if (o != null) {
            this.isActive = ((Boolean) o).booleanValue();
        }
        o = h.get("pathVisibility");
        if (o != null) {
            this.pathVisibility = ((Integer) o).intValue();
        }
        o = h.get("attributeInitValueVisibility");
        if (o != null) {
            this.attributeInitValueVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("attributeStereotypeVisibility");
        if (o != null) {
            this.attributeStereotypeVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("methodStereoTypeVisibility");
        if (o != null) {
            this.operationStereotypeVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("isClassNameItalic");
        if (o != null) {
            this.isClassNameItalic = ((Boolean) o).booleanValue();
        }

        //非表示属性・操作のID復旧
        o = h.get("invisibleFeatures");
        if (o != null) {
            this.invisibleFeatures = ListUtil.copyList((List) o);
        }

        //非表示属性リストが無い状態で保存されていた場合はnullに戻す。
        if (h.get("is_invisibleFeatures_exists") != null) {
            if (!((Boolean) h.get("is_invisibleFeatures_exists")).booleanValue()) {
                invisibleFeatures = null;
            }
        }

        o = h.get("attributeConstraintVisibility");
        if (o != null) {
            this.attributeConstraintVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("operationConstraintVisibility");
        if (o != null) {
            this.operationConstraintVisibility = ((Boolean) o).booleanValue();
        }

        o = h.get("classType");
        if (o != null) {
            this.classType = ((Integer) o).intValue();
        }
        o = h.get("isHideName");
        if (o != null) {
            this.isHideName = ((Boolean) o).booleanValue();
        }

        // サブ要素を保存した状態に復旧
        Object dmy = (List) h.get("subElements");
        // Nested shapes are replaced only when the table holds them; otherwise the current list
        // stays.
        if (dmy != null) {
            subElements = ListUtil.copyList((List) dmy);
        }

        o = h.get("isTemplateParameterMutiline");
        if (o != null) {
            this.isTemplateParameterMutiline = ((Boolean) o).booleanValue();
        }
        o = h.get("templateParameterVisibility");
        if (o != null) {
            this.templateParameterVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("boundClassTemplateParameterVisibility");
        if (o != null) {
            this.boundClassTemplateParameterVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("boundClassTemplateParameterNameVisibility");
        if (o != null) {
            this.boundClassTemplateParameterNameVisibility = ((Boolean) o).booleanValue();
        }

        super.restoreState(h);
    }

    /**
     * 自分のクローンを作成して戻します。
     */
    public Object clone() {
        // The hidden-id list is rebuilt element by element so the clone does not share it.
        ClassifierPresentation cp = (ClassifierPresentation) super.clone();

        if (invisibleFeatures != null) {
            cp.invisibleFeatures = new ArrayList();
            for (int i = 0; i < invisibleFeatures.size(); i++) {
                String dmy = (String) invisibleFeatures.get(i);
                cp.invisibleFeatures.add(i, dmy);
            }
        }

        // The clone starts with no nested shapes rather than sharing this node's list.
        cp.subElements = new ArrayList();

        return cp;
    }

    public void move(Vec2d v) {
        // Moves the node, then its nested shapes, the ports among its clients, and the connectors
        // reached from parts and ports; partners then follow by the same vector and are realigned.
        setChanged();
        location.add(v);
        //内包図形の移動
        List port = new ArrayList();
        for (IJomtPresentation presentation : (List<IJomtPresentation>) subElements) {
            presentation.move(v);
            if (presentation instanceof IPartPresentation) {
                addConnectors(port, (IPartPresentation) presentation);
            }
        }
        for (IJomtPresentation client : (List<IJomtPresentation>) clients) {
            if (client instanceof IPortPresentation) {
                client.move(v);
                addConnectors(port, (IPortPresentation) client);
            }
        }
        for (IConnectorPresentation presentation : (List<IConnectorPresentation>) port) {
            presentation.move(v);
        }

        //インタフェースのパートナの移動
        movePartners(v);
        //位置づけなおし
        updatePartner();

    }

    /**
     * 自分のみを移動させます。
     * @param v:移動幅
     */
    public void moveSelfOnly(Vec2d v) {
        // Moves only the location, without nested shapes, ports or partners; movePartners and
        // updatePartner use it on partners so moves do not cascade.
        setChanged();
        location.add(v);
    }

    /**
     * Walks the clients of a part or port: ports are followed recursively, and each connector not
     * yet listed is added.
     */
    private void addConnectors(List list, ILabelPresentation parent) {
        for (IUPresentation link : (List<IUPresentation>) parent.getClients()) {
            if (link instanceof IPortPresentation) {
                addConnectors(list, (IPortPresentation) link);
            }
            if (link instanceof IConnectorPresentation && !list.contains(link)) {
                if (parent instanceof IPartPresentation) {
                    list.add(link);
                } else if (parent instanceof IPortPresentation) {
                    list.add(link);
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * 保持している図形オブジェクトをデシリアライズします。
     */
    private void readObject(java.io.ObjectInputStream in)
                            throws IOException, ClassNotFoundException {
        // Defaults are set before defaultReadObject so that streams written without these fields
        // keep them, while fields present in the stream overwrite them.
        pathVisibility = 0;
        attributeInitValueVisibility = false;
        attributeStereotypeVisibility = true;
        attributeConstraintVisibility = true;
        operationStereotypeVisibility = true;
        operationConstraintVisibility = true;
        templateParameterVisibility = true;

        // The two visibility-filter style keys are added with empty values when the stored styles
        // lack them.
        if (getStyleMapFromKey("attribute.filter_by_visibility") == null) {
            addStyleMap("attribute.filter_by_visibility", "");
        }

        if (getStyleMapFromKey("operation.filter_by_visibility") == null) {
            addStyleMap("operation.filter_by_visibility", "");
        }
        in.defaultReadObject();

        // An old iconNotation flag becomes notation type 1 and is cleared, so afterwards only
        // notationType carries it.
        if (this.iconNotation) {
            notationType = 1;
            iconNotation = false;
        }
        // Streams without a nested-shape list get an empty one, since many methods call
        // subElements without a null check.
        if (subElements == null) {
            subElements = new ArrayList(0);
        }

        nameFont = TextMetrics.normalizeFont(this.nameFont);

    }

    /**
     * 親として配置できる図形か判定します。
     * @param parent 親の候補。
     * @return 親にできる場合true
     */
    public boolean isLegalParent(IJomtPresentation parent) {
        // Only component, package, node and node-instance presentations may contain this node.
        if((parent instanceof IComponentPresentation) ||
           (parent instanceof IPackagePresentation) ||
           (parent instanceof INodePresentation) ||
           (parent instanceof INodeInstancePresentation)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * クラス名自体のイタリック状態を取得します。
     */
    public boolean isClassNameItalic() {
        return isClassNameItalic;
    }

    /**
     * 名称を表示するかしないかを取得します。
     * @return　true：名称を表示する false：名称を表示しない
     */
    private boolean isShowName() {
        // A missing setting means names are shown.
        if (ProjectContext.settings.getValue("view.diagram.show_name")
                == null) {
            return true;
        }
        return ProjectContext.settings.getBooleanValue("view.diagram.show_name");
    }

    /**
     * IDを表示するかしないかを取得します。
     * @return　true：IDを表示する false：IDを表示しない
     */
    private boolean isShowID() {
        return ProjectContext.settings.getBooleanValue(
            "view.diagram.show_id");
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[Class,");
        buf.append(super.toString());
        buf.append("]");
        return buf.toString();
    }

    /**
     * ポートと内包図形の整合性を検証します。
     *
     */
    public void validate(JomtEntityStore store) {
        // Ports are checked first, then nested shapes, then the superclass state.
        validatePorts();
        validateParts();

        super.validate(store);
    }

    private void validateParts() {
        List parts = getAllSubElements();
        for (ILabelPresentation part : (List<ILabelPresentation>) parts) {
            if (part == null) {
                nullErrorMsg(this, "partPresentation");
            }
            // Each nested shape must name this node as its container.
            if ((IClassifierPresentation) part.getContainer() != this) {
                inverseErrorMsg(this, "classPresentation");
            }
        }
    }

    /**
     * ポートの整合性を検証します。
     *
     */
    private void validatePorts() {

        for (IUPresentation pre : (List<IUPresentation>) getClients()) {
            if (pre instanceof IPortPresentation) {
                if (pre == null) {
                    nullErrorMsg(this, "portPresentation");
                }
                // A port's first server must be this node.
                if ((IClassifierPresentation) ((IPortPresentation) pre).getServers().get(0)
                    != this) {
                    inverseErrorMsg(this, "classPresentation");
                }
            }
        }
    }

    /**
     * 自分に加えられた属性を比較します。
     */
    public boolean attributesEqual(UPresentation pres) {
        // Compares every display switch and the hidden-id lists element by element in order, then
        // defers to the superclass; a null list equals only another null list.
        if (!(pres instanceof ClassifierPresentation)) {
            return false;
        }
        ClassifierPresentation cre = (ClassifierPresentation) pres;

        if (isHideName != cre.isHideName) {
            return false;
        }
        if (allAttributeVisibility != cre.allAttributeVisibility) {
            return false;
        }
        if (allOperationVisibility != cre.allOperationVisibility) {
            return false;
        }
        if (visibilityKindVisibility != cre.visibilityKindVisibility) {
            return false;
        }

        if (attributeTypeVisibility != cre.attributeTypeVisibility) {
            return false;
        }
        if (parameterVisibility != cre.parameterVisibility) {
            return false;
        }
        if (parameterTypeVisibility != cre.parameterTypeVisibility) {
            return false;
        }
        if (returnTypeVisibility != cre.returnTypeVisibility) {
            return false;
        }
        if (pathVisibility != cre.pathVisibility) {
            return false;
        }
        if (attributeInitValueVisibility
            != cre.attributeInitValueVisibility) {
            return false;
        }

        if (iconNotation != cre.iconNotation) {
            return false;
        }

        if (attributeStereotypeVisibility
            != cre.attributeStereotypeVisibility) {
            return false;
        }

        if (operationStereotypeVisibility
            != cre.operationStereotypeVisibility) {
            return false;
        }

        if (attributeConstraintVisibility
            != cre.attributeConstraintVisibility) {
            return false;
        }
        if (operationConstraintVisibility
            != cre.operationConstraintVisibility) {
            return false;
        }

        if (classType != cre.classType) {
            return false;
        }
        if (interfaceType != cre.interfaceType) {
            return false;
        }

        if (templateParameterVisibility
                           != cre.templateParameterVisibility) {
            return false;
        }

        if (isTemplateParameterMutiline
                           != cre.isTemplateParameterMutiline) {
            return false;
        }

        if (boundClassTemplateParameterNameVisibility
                != cre.boundClassTemplateParameterNameVisibility) {
            return false;
        }

        if (boundClassTemplateParameterVisibility
                != cre.boundClassTemplateParameterVisibility) {
            return false;
        }

        if (invisibleFeatures != null || cre.invisibleFeatures != null) {
            if (invisibleFeatures == null || cre.invisibleFeatures == null) {
                return false;
            }
            if (invisibleFeatures.size() != cre.invisibleFeatures.size()) {
                return false;
            }
            for (int i = 0; i < invisibleFeatures.size(); i++) {
                if (!((String) invisibleFeatures.get(i)).equals((String) cre.invisibleFeatures.get(i))) {
                    return false;
                }
            }
        }

        return super.attributesEqual(cre);
    }

    /**
     * 自分に加えられた属性を複製します。
     *
     * @param pres 複製元の図形。
     */
    public void attributesCopy(UPresentation pres) {
        // The superclass part is copied even when pres is not a ClassifierPresentation.
        super.attributesCopy(pres);
        if (!(pres instanceof ClassifierPresentation)) {
            return;
        }

        ClassifierPresentation cre = (ClassifierPresentation) pres;
        // Copies the same fields that attributesEqual compares, so afterwards this class's part
        // compares equal; nothing is marked changed and no resize is done.
        isHideName = cre.isHideName;
        allAttributeVisibility = cre.allAttributeVisibility;
        allOperationVisibility = cre.allOperationVisibility;
        visibilityKindVisibility = cre.visibilityKindVisibility;
        attributeTypeVisibility = cre.attributeTypeVisibility;
        parameterVisibility = cre.parameterVisibility;
        parameterTypeVisibility = cre.parameterTypeVisibility;
        returnTypeVisibility = cre.returnTypeVisibility;
        pathVisibility = cre.pathVisibility;
        attributeInitValueVisibility =
            cre.attributeInitValueVisibility;
        iconNotation = cre.iconNotation;

        // The hidden-feature list is copied, so each presentation keeps its own list afterwards.
        invisibleFeatures = (cre.invisibleFeatures == null)
            ? null
            : new ArrayList(cre.invisibleFeatures);
        attributeStereotypeVisibility =
            cre.attributeStereotypeVisibility;
        operationStereotypeVisibility =
            cre.operationStereotypeVisibility;

        attributeConstraintVisibility =
            cre.attributeConstraintVisibility;
        operationConstraintVisibility =
            cre.operationConstraintVisibility;

        classType = cre.classType;
        interfaceType = cre.interfaceType;
        templateParameterVisibility = cre.templateParameterVisibility;

        isTemplateParameterMutiline = cre.isTemplateParameterMutiline;

        boundClassTemplateParameterNameVisibility =
            cre.boundClassTemplateParameterNameVisibility;
        boundClassTemplateParameterVisibility =
            cre.boundClassTemplateParameterVisibility;

    }

    /**
     * Returns the live list, so changes made through it skip setChanged and resize.
     */
    public List getInvisibleFeatures(){
        return this.invisibleFeatures;
    }

    /**
     * Stores the caller's list itself; later setFeatureVisibility calls change that same list.
     */
    public void setInvisibleFeatures(List features){
        this.invisibleFeatures = features;
    }

    public void setAttributeConstraintVisibility(boolean cons){
        if(this.attributeConstraintVisibility != cons){
            setChanged();
            this.attributeConstraintVisibility = cons; 
            this.resize();
        }
    }

    public boolean getAttributeConstraintVisibility(){
        return this.attributeConstraintVisibility;
    }

    public void setOperationConstraintVisibility(boolean cons){
        if(this.operationConstraintVisibility != cons){
            setChanged();
            this.operationConstraintVisibility = cons;
            this.resize();
        }
    }

    public boolean getOperationConstraintVisibility(){
        return this.operationConstraintVisibility;
    }

    public boolean isValidIcon() {
        return ActivityUtil.isIconTarget(this.getModel());
    }

    public boolean getPrimaryKeyVisibility(){
        // Kept as an extension property; only "true" turns it on.
        String p = this.getExtensionProperty("primaryKeyVisibility");
        if(p != null && p.equals("true")){
            return true;
        }
        return false;
    }
    public void setPrimaryKeyVisibility(boolean flag){
        if(getPrimaryKeyVisibility() != flag){
            setChanged();
            this.putExtensionProperty("primaryKeyVisibility",Boolean.toString(flag));
            this.resize();
        }
    }

    /**
     * Showing a visibility kind calls removeAttributeFilter and hiding it calls
     * addAttributeFilter; both are followed by resize.
     */
    public void setAttributeVisibilityFilter(String str){
        PresentationStyles.removeAttributeFilter(this, str);
        this.resize();
    }
    public void removeAttributeVisibilityFilter(String str){
        PresentationStyles.addAttributeFilter(this,str);
        this.resize();
    }
    /**
     * Operations use the same reversed pairing of filter calls as attributes.
     */
    public void setOperationVisibilityFilter(String str){
        PresentationStyles.removeOperationFilter(this,str);
        this.resize();
    }
    public void removeOperationVisibilityFilter(String str){
        PresentationStyles.addOperationFilter(this,str);
        this.resize();
    }
    public boolean isPrivateAttributeVisibility(){
        return PresentationStyles.isPrivateAttributeShown(this);
    }
    public boolean isPrivateOperationVisibility(){
        return PresentationStyles.isPrivateOperationShown(this);
    }
    public boolean isProtectedAttributeVisibility(){
        return PresentationStyles.isProtectedAttributeShown(this);
    }
    public boolean isProtectedOperationVisibility(){
        return PresentationStyles.isProtectedOperationShown(this);
    }
    public boolean isPackageAttributeVisibility(){
        return PresentationStyles.isPackageAttributeShown(this);
    }
    public boolean isPackageOperationVisibility(){
        return PresentationStyles.isPackageOperationShown(this);
    }
    public boolean isPublicAttributeVisibility(){
        return PresentationStyles.isPublicAttributeShown(this);
    }
    public boolean isPublicOperationVisibility(){
        return PresentationStyles.isPublicOperationShown(this);
    }

    public boolean isSupportedStyleKey(String key){
        // Any key that contains font.color.subitem is accepted along with the fixed keys.
        if(key.equals("fill.color") ||
                    key.equals("attribute.filter_by_visibility") ||
                    key.equals("operation.filter_by_visibility") ||
                    key.equals("font") ||
                    key.equals("font.color")||
                    key.indexOf("font.color.subitem") != -1){
            return true;
        }

        return false;
    }

    public void setStyles(Map map){
        // New styles can change fonts and filters, so the size is recomputed after they are
        // applied.
        super.setStyles(map);
        this.resize();
    }

    /**
     * 分類子のタイプ(通常の分類子かクラスのインスタンスか)をセットします。
     */
    public void setClassType(int classType){
    	// Does not resize; the size changes only at the next resize.
    	setChanged();
    	this.classType = classType;
    }

    /**
     * 分類子のタイプ(通常の分類子かクラスのインスタンスか)を取得します。
     */
    public int getClassType(){
        return classType;
    }

    /**
     * このノードに含まれているすべての図形を取得します。
     */
    public List getAllSubElements(){
    	return subElements;
    }

    public void addSubElement(IJomtPresentation obj){
    	// A shape held by a combined fragment is first taken out of it; a shape already listed is
    	// left alone, otherwise it is appended and its container set to this node.
    	if((obj.getContainer() != null)
    			&& (obj.getContainer() instanceof ICombinedFragmentPresentation)){
    		ICombinedFragmentPresentation cmb = (ICombinedFragmentPresentation)obj.getContainer();
    		cmb.removeSubElement(obj);
    	}
          if(!subElements.contains(obj)){
              setChanged();
              subElements.add(obj);
              obj.setContainer(this);
            }
    }

    public void removeSubElement(IJomtPresentation obj){
        // Only removes the shape from the list; the shape's container reference is not cleared.
        setChanged();
        subElements.remove(obj);
    }

    public void removeAllSubElements(){
        setChanged();
        subElements.clear();
    }
    
    /**
     * 自らのdepthを変更し、接続している関係線、ノートアンカー、
     * 内包図形及びポートのdepthも変更します。
     */
    public void setDepth(int depth) {
        // Relations and note anchors on this node are capped at its new depth; nested shapes and
        // ports get the depth minus one.
        super.setDepth(depth);
        notifyObservers(null);
        //この図形に接続している関係線の描画順を再設定。
        setRelationsDepth(this);

        //この図形に接続しているノートアンカーの描画順を再設定。
        setNoteAnchorDepth(this);
        
        if(!subElements.isEmpty()){
	        // Iterates over an array snapshot, so changes to subElements during the loop do not
	        // disturb it.
	        Object[] elements = subElements.toArray();
	        for(int i = 0; i < elements.length; i++){
	            IJomtPresentation pre =
	                (IJomtPresentation) elements[i];
	            pre.setDepth(getDepth() - 1);

                // For non-classifier children this loop also notifies them and caps their
                // relations and anchors; classifier children only get their depth set here.
                if (!(pre instanceof IClassifierPresentation)) { 
	                pre.notifyObservers(null);
	                setRelationsDepth(pre);
	                setNoteAnchorDepth(pre);
                }
	        }
        } 
        
        for(Object o: getClients()){
            if(o instanceof IPortPresentation){
                IPortPresentation pre = (IPortPresentation)o;
                pre.setDepth(depth-1);
                pre.notifyObservers(null);
            }
        }
    }
    
    private void setNoteAnchorDepth(IJomtPresentation pre){
        List clients;
        // Searches the clients of the presentations of every element owned by this node's model,
        // not this node's own clients.
        UModelElement model = this.getModel();
        
        if (model == null) {
            return;
        } else {
            clients = getClient(model);
        }
        
        Iterator it = clients.iterator();        
        // Each anchor that targets pre takes pre's depth.
        int depth = pre.getDepth();     
        while (it.hasNext()) {
            Object obj = it.next();
            if(obj instanceof INoteAnchorPresentation){                
                INoteAnchorPresentation anchor = (INoteAnchorPresentation)obj;
                if(anchor.getTargetPresentation() != null
                        && anchor.getTargetPresentation() == pre){
                    anchor.setDepth(depth);
                    anchor.notifyObservers(null);
                }
            }
        }
    }    
    
    private List getClient(UModelElement model){
        // Casts the model to UClassifier; the result concatenates the clients of every
        // presentation and may contain the same client more than once.
        List all = ((UClassifier)model).getAllOwnedElements();
        List pre = new ArrayList();
        for(int i=0; i<all.size(); i++){
            UModelElement ele = (UModelElement)all.get(i);
            pre.addAll(ele.getPresentations());
        }
        
        List client = new ArrayList();
        for(int i=0; i<pre.size(); i++){
            client.addAll(((IJomtPresentation)pre.get(i)).getClients());            
        }
        
        return client;
    }

	/**
	 * 指定図形に接続された関係線のdepthを再設定します。
	 */
    public void setRelationsDepth(IJomtPresentation pre) {
        // Uses the clients of pre, capped at pre's depth.
        setIncomingsAndOutgoingsDepth(pre.getDepth(),pre.getClients());
    }

	
	/**
	 * 関係線のdepthを指定値以下にします。
	 * @param bottomDepth 最大のdepth
	 */
	public void setIncomingsAndOutgoingsDepth(int bottomDepth, List allUses) {
        // Only lowers depths: a relation at 3 with bottom 5 stays at 3, one at 7 becomes 5;
        // clients that are not presentations are skipped.
        if(!allUses.isEmpty()){
	        Object[] relations = allUses.toArray();
	        for(int i = 0; i < relations.length; i++){
                if(relations[i] instanceof IJomtPresentation){
                    IJomtPresentation basePre = (IJomtPresentation) relations[i];
                    int depth = basePre.getDepth();
                    basePre.setDepth(Math.min(depth,bottomDepth));
                    basePre.notifyObservers(null);
                }
	        }
        }
    }
	/**
	 * 指定モデルを型とする所有プロパティを取得します。
	 * @param model 型となるモデル
	 * @return List
	 */
	public List getSameTypeProperty(UModelElement model) {	 
        // Matches owned attributes whose type equals model; model must not be null, since equals
        // is called on it.
        UClassifier clas = (UClassifier)getModel();
        List result = new ArrayList();
        List allTypes = clas.getOwnedAttributes();
        for(Iterator it = allTypes.iterator(); it.hasNext();){
            UProperty prop = (UProperty)it.next();
            if(model.equals(prop.getType())){
                result.add(prop);
            }
        }
        return result;
	}

    /**
     * 指定モデルを型とする複合集約のプロパティを取得します。
     * @return List
     */
    public List getSameTypeCompositeProp(UModelElement model) {
        // Keeps only the composite properties from getSameTypeProperty.
        List result = new ArrayList();
        List assosProps = getSameTypeProperty(model);
        for(Iterator it = assosProps.iterator(); it.hasNext();){
            UProperty prop = (UProperty)it.next();
            if(prop.isComposite()){
                result.add(prop);
            }
        }
        return result;
    }
    /**
     * 指定モデルを型とする複合集約でないプロパティを取得します。
     * @return List
     */
    public List getSameTypeNonCompositeProp(UModelElement model) {
        // Keeps only the non-composite properties from getSameTypeProperty.
        List result = new ArrayList();
        List assosProps = getSameTypeProperty(model);
        for(Iterator it = assosProps.iterator(); it.hasNext();){
            UProperty prop = (UProperty)it.next();
            if(!prop.isComposite()){
                result.add(prop);
            }
        }
        return result;
    }


	/**
	 * 最初に見つかった、非表示でない依存関係(Usage以外)を返します。
	 */
	public IDependencyPresentation getFirstDependency(){
		// Skips usage presentations and hidden dependencies, returning the first visible plain
		// dependency in client order, or null.
		for(Object o: getClients()){
			if((o instanceof IDependencyPresentation) && !(o instanceof IUsagePresentation)){
				IDependencyPresentation dp = (IDependencyPresentation)o;
				if(((UDependency)dp.getModel()).isHideDependency()){
				    continue;
				} else {
				    return dp;
				}
			}
		}
		return null;
	}
	public IUsagePresentation getFirstUsage(){
		// A usage presentation counts only when ActivityUtil says its model is a usage;
		// getFirstRealization takes the remaining usage presentations.
		for(Object o: getClients()){
			if((o instanceof IUsagePresentation)
                    && ActivityUtil.isUsage(
                            ((IUsagePresentation)o).getModel())){
				return (IUsagePresentation)o;
			}
		}
		return null;	
	}
    private boolean needChangeToRequiredInterface(){
        // True only when this node is the source of a usage and of neither a plain dependency nor
        // a realization.
        if (this.containsDependency() || this.containsRealization()) {
           return false;
        } else if (this.containsUsage()){
            return true;
        } else {
            return false;    
        }
    }

    public IUsagePresentation getFirstRealization(){
        for(Object o: getClients()){
            if((o instanceof IUsagePresentation)
                    && !ActivityUtil.isUsage(
                            ((IUsagePresentation)o).getModel())){
                return (IUsagePresentation)o;
            }
        }
        return null;    
    }

    /**
     * 関係線の2点の角度から、パートナー図形の配置位置を求めます。
     * @param points 関係線の点
     * @return 配置位置。点が2つ未満の場合はnull
     */
    public Pnt2d getPartnerLoc(Pnt2d[] points) {
        // With fewer than two points there is no direction to follow.
        if(points.length < 2){
            return null; 
        }

        Pnt2d tLink = points[1];
        Pnt2d sLink = points[0];

        Pnt2d classCenter = new Pnt2d(this.getCenterX(),
                (this.getLocation().y + (this.getWidth()) / 2));
        // The angle from the first to the second point is used with cos and sin; notation 3 places
        // the partner 10 units against that direction, others 10 units along it.
        double oldAngle = sLink.angle(tLink);
        double midPoint = 10.0;

        Pnt2d targetLoc = null;
        if (this.getNotationType()
            == 3) {

            targetLoc =
                new Pnt2d(
                    classCenter.x - Math.cos(oldAngle) * midPoint,
                    classCenter.y - Math.sin(oldAngle) * midPoint);
        } else {
            targetLoc =
                new Pnt2d(
                    classCenter.x + Math.cos(oldAngle) * midPoint,
                    classCenter.y + Math.sin(oldAngle) * midPoint);
        }
        // Shifts by half the width on both axes to get a top-left corner; the centre's y also uses
        // the width. E.g. angle 0, centre (100, 80), width 40, notation 1 gives target (110, 80)
        // and corner (90, 60).
        Pnt2d retLoc = new Pnt2d(targetLoc.x - this.getWidth() / 2,targetLoc.y - this.getWidth() / 2);
        return retLoc;
    }

    /**
     * 非表示の依存関係で結ばれたパートナー図形のリストを取得します。
     * @return List パートナー図形
     */
    public List getPartner() {
        // Partners are the shapes at the other end of hidden dependencies on this node; a
        // dependency with a null model is skipped.
        List result = new ArrayList();
        
        for (IUPresentation presentation : (List<IUPresentation>) getClients()){            
            if (presentation instanceof IDependencyPresentation) {
                if(presentation.getModel() != null &&
                    ((UDependency) presentation.getModel()).isHideDependency()) {
                    IDependencyPresentation con =
                        (IDependencyPresentation) presentation;

                    if(con.getTargetPresentation() == this) {
                        result.add(con.getSourcePresentation());
                    } else {
                        result.add(con.getTargetPresentation());
                    }
                }
            }
        }
        return result;
    }

    /**
     * ノーテーション種別に合わせてインターフェースの表示形式も設定します。
     */
    public void setNotationType(int type){
        super.setNotationType(type);

        // Notation 1 sets interfaceType 0 and notation 3 sets 1; other types leave interfaceType
        // unchanged.
        if(type == 1){
            interfaceType = 0;
        } else if(type == 3){
            interfaceType = 1;
        }
    }

    public int getInterfaceType(){
        return interfaceType;
    }
    public void setInterfaceType(int type){
        this.interfaceType = type;
    }
   
	/**
	 * 内包図形を削除してから自分を削除します。
	 */
    public void remove() {

    	// Takes a snapshot of nested shapes because each child's remove may change subElements;
    	// children go before this node, and null entries are skipped.
    	List unRemoves = new ArrayList(0);
    	for(IJomtPresentation p: (List<IJomtPresentation>) getAllSubElements()){
    		unRemoves.add(p);
    	}
        Object[] subs = unRemoves.toArray();
        for(int i = 0; i < subs.length; i++) {
        	if(subs[i] != null){
        		((IJomtPresentation) subs[i]).remove();
        	}
        }

        super.remove();
    }

    /** 内包図形を残して自分のみを削除します。 */
	public void removeSelfOnly() {
		// Nested shapes stay on the diagram when only this node is removed.
		super.remove();}

    /**
     * パートナーの可視性を設定します。
     */
    public void setPartnerVisibility(boolean v){
        List partners = getPartner();
        for(Iterator it = partners.iterator();it.hasNext();){
            // Each partner must be a classifier presentation; setVisibility also sets its name
            // visibility.
            IClassifierPresentation p = (IClassifierPresentation)it.next();
            p.setVisibility(v);
        }
    }
    
    public void updatePartner(){
        // Finds the centre partner; when one exists, every partner of the centre is moved without
        // cascading to the spot from getNewLocation. The name update runs first and, with no
        // centre, a second time.
        updatePartnerName();
        
        IClassifierPresentation center = this.getCenterPartner();

        if(center != null){

	        List partners = center.getPartner();//自分を含めず
	        
	        for(Iterator it = partners.iterator();it.hasNext();){
	            IClassifierPresentation partner = 
	                (IClassifierPresentation)it.next();
	            Pnt2d oldLoc = partner.getLocation();
	            
	            Pnt2d newLoc = getNewLocation(center, partner);

                Vec2d offset = new Vec2d(
                        newLoc.x - oldLoc.x,
                        newLoc.y - oldLoc.y);
                // moveSelfOnly keeps the partner's own partners and nested shapes from moving with
                // it.
                partner.moveSelfOnly(offset);
            }

        } else {

            updatePartnerName();
        }
    }
    
    /**
     * インターフェースの場合、パートナーの名前が表示されていれば自分の名前を非表示にせず、
     * 自分の名前が表示されていればパートナーの名前を非表示にします。
     * パートナーがいないか、誰も名前を表示していなければ自分の名前を表示します。
     */
    private void updatePartnerName(){
        if (ActivityUtil.isInterface(getModel())) {
            // For a named interface every partner's name is hidden; then, if no partner is still
            // named, this node's name is forced visible.
            if (isNameVisibility() && !this.getPartner().isEmpty()){
                for(IClassifierPresentation p : (List<IClassifierPresentation>) this.getPartner()) {
                    p.setNameVisibility(false);
                }
            }
            if(this.getPartner().isEmpty()||noPartnerNameVisibale()){
                this.setNameVisibility(true);
            }
        } 
        
    }

    private boolean noPartnerNameVisibale(){
        // Also true when there are no partners.
        for(IClassifierPresentation p : (List<IClassifierPresentation>) this.getPartner()){
            if (p.isNameVisibility()){
                return false;
            }
        }
        return true;
    }

    private Pnt2d getNewLocation(IClassifierPresentation center,
            IClassifierPresentation obj) {
        Pnt2d[] pnts = null;
        Pnt2d topLoc = null;
        // A partner in notation 1 takes the centre's location; others are placed by the centre
        // from the partner's first usage line, else its first visible dependency, else the line
        // from centre to partner centre.
        if(obj.getNotationType() == 1){
            topLoc = center.getLocation();
        }  else {
            pnts = getAnglePnt(obj);
            if(pnts == null){//関係線が無い場合は中心同士の位置から配置する。
                Pnt2d cenPnt = new Pnt2d(center.getCenterX(),
                        (center.getLocation().y + (center.getWidth()) / 2));
                Rectangle2D objLoc = obj.getRect();
                
                Pnt2d objPnt = new Pnt2d(objLoc.getCenterX(), objLoc.getCenterY());
                pnts = new Pnt2d[]{cenPnt, objPnt};
            }
            topLoc = center.getPartnerLoc(pnts);
        }
        
        return topLoc;
    }

    private Pnt2d[] getAnglePnt(IClassifierPresentation obj){
        if(obj.getFirstUsage() != null){
            return obj.getFirstUsage().getAllPoints();
        } else if(obj.getFirstDependency() != null){
            return obj.getFirstDependency().getAllPoints();    
        } else {
            return null;
        }
    }
    
    public IClassifierPresentation getCenterPartner(){
        // This node is the centre when it has partners and notation 1; otherwise the first
        // notation-1 partner, else null.
        if(!this.getPartner().isEmpty() && getNotationType() == 1){
            return this;    
        } else {
            for(IClassifierPresentation partner : (List<IClassifierPresentation>) this.getPartner()){
                if(partner.getNotationType() == 1){
                    return partner;
                }  
            }
        }
        
        return null;
    }

    public int getCenterPartnerCount(){
        int result = 0;
        // Counts this node if it has partners and notation 1, plus every notation-1 partner; e.g.
        // an icon interface with one icon partner gives 2.
        if(!this.getPartner().isEmpty() && getNotationType() == 1){
            result++;    
        }

        for(IClassifierPresentation partner : (List<IClassifierPresentation>) this.getPartner()){
            if(partner.getNotationType() == 1){
                result++;
            }  
        }
        return result;
    }
    
    /**
     * 名称表示の可視性を取得します
     */
    public boolean isNameVisibility() {
        return !isHideName;
    }

    /**
     * 名称表示の可視性を設定します
     */
    public void setNameVisibility(boolean b) {
        isHideName = !b;
    }
    
    public void setVisibility(boolean v){
        // Hiding the node also hides its name, and showing it shows the name.
        super.setVisibility(v);
        setNameVisibility(v);
    }

    /**
     * ポートを図形の変形に合わせて再配置します。
     * @param oldBounds 変形前の境界
     * @param newBounds 変形後の境界
     *
     */
    public void adjustPorts(Rectangle2d oldBounds, Rectangle2d newBounds){
        // Only port clients move; other clients keep their positions.
        for(Iterator iter = getClients().iterator(); iter.hasNext();){
            Object obj = iter.next();
            if(obj instanceof IPortPresentation){
                ((IPortPresentation)obj).adjustLocation(oldBounds,newBounds);    
            }
        }
    }
    
    public boolean containsUsage(){
        // True when this node is the source of a usage-kind UUsage; realizations are UUsage models
        // too and are told apart by ActivityUtil.
        for(IUPresentation pre : (List<IUPresentation>) this.getClients()){
            if(pre.getModel() instanceof UUsage){
                if(ActivityUtil.isUsage(pre.getModel())){
                    if(((IUsagePresentation)pre).getSourcePresentation() == this){
                        return true;
                    }
                }    
            }
        }
        return false;
    }

    public boolean containsRealization() {
        // True when this node is the source of a UUsage that ActivityUtil classes as a
        // realization.
        for (IUPresentation pre : (List<IUPresentation>) this.getClients()) {
            if (pre.getModel() instanceof UUsage) {
                if (ActivityUtil.isRealization(pre.getModel())) {
                    if (((IUsagePresentation) pre)
                            .getSourcePresentation() == this) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean containsDependency(){
        // A plain dependency is a UDependency that is not a UUsage, and it counts only when this
        // node is its source.
        for(IUPresentation pre : (List<IUPresentation>) this.getClients()){
            if(pre.getModel() instanceof UDependency
                    && !(pre.getModel() instanceof UUsage)){
                if(((IDependencyPresentation)pre).getSourcePresentation() == this){
                    return true;
                }
            }
        }
        return false;
    }

    public void changeEndPointForIF() {
        // Relations on an icon-form interface (notation 1 or 3) get end values 0.5, 0.3, others
        // 0.5, 0.5; the target end is set when this node is the target, otherwise the source end.
        for(IUPresentation relation : (List<IUPresentation>) this.getClients()){
            if(relation instanceof IBinaryRelationPresentation){
                IBinaryRelationPresentation binary =
                    (IBinaryRelationPresentation)relation;
                
                if(binary.getTargetPresentation() == this){
                    if(this.getNotationType() == 1
                        || this.getNotationType() == 3){
                        binary.setTargetEnd(0.5, 0.3);    
                    } else {
                        binary.setTargetEnd(0.5, 0.5);
                    }
                } else {
                    if(this.getNotationType() == 1
                       || this.getNotationType() == 3){
                       binary.setSourceEnd(0.5, 0.3);   
                    } else {
                       binary.setSourceEnd(0.5, 0.5);
                    }
                }
            }
        }
    }

    /**
     * IFの接続先を変更します。
     */
    public void dispatchRelationsForInterface() {
        // For an interface only: realization-type usage presentations are re-sourced to a
        // notation-1 partner and usage-kind ones to a notation-3 partner, then each partner's end
        // points are updated.
        if (!(ActivityUtil.isInterface(this.getModel()))) {
            return;
        }
        
        List partners = this.getPartner();
        List ucs = this.getClients();
        
        for(IClassifierPresentation partner : (List<IClassifierPresentation>)partners){
            // Iterates over an array snapshot of the client list while changing relation sources.
            for(Object relation : ucs.toArray()){
                if(relation instanceof IBinaryRelationPresentation){
                    IBinaryRelationPresentation presen = 
                        (IBinaryRelationPresentation)relation;
                    
                    if(presen instanceof IUsagePresentation 
                        && (!ActivityUtil.isUsage(presen.getModel()))){
                        if(presen.getSourcePresentation() != partner
                            && partner.getNotationType() == 1){
                            presen.setSourcePresentation(partner);
                        }
                    }
                    if(presen instanceof IUsagePresentation 
                        && ActivityUtil.isUsage(presen.getModel())){
                        if(presen.getSourcePresentation() != partner
                                && partner.getNotationType() == 3){
                            presen.setSourcePresentation(partner);
                        }
                    }
                }
                
            }
            partner.changeEndPointForIF();
        }
    }
    
    public boolean canMoveTogether(IUPresentation presentation){
        // True only if every binary relation on this node either also connects to presentation,
        // with every partner also passing isMoveTogether, or is a hidden dependency.
        for(Object presen : this.getClients()){
            if(presen instanceof IBinaryRelationPresentation){
                IBinaryRelationPresentation binary = 
                    (IBinaryRelationPresentation)presen;
                
                if(binary.getServers().contains(presentation)){
                    for(ClassifierPresentation partnerPre : (List<ClassifierPresentation>) this.getPartner()){
                        if(!partnerPre.isMoveTogether(presentation)){
                            return false;
                        }
                    }
                    
                } else {
                    if(presen instanceof IDependencyPresentation
                        && ((UDependency)((IDependencyPresentation)presen).getModel()).isHideDependency()){
                        continue;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    private boolean isMoveTogether (IUPresentation presentation) {
        // Every client must be a binary relation, since the loop casts each one; the rule is the
        // same as canMoveTogether, without the partner check.
        for (IBinaryRelationPresentation binary : (List<IBinaryRelationPresentation>)this.getClients()) {
                            
            if (binary.getServers().contains(presentation)) {
                continue;
            } else {
                if (binary instanceof IDependencyPresentation
                        && ((UDependency)binary.getModel()).isHideDependency()) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        
        return true;
    }

    public boolean isPartnerWithRelationOnly(IBinaryRelationPresentation presentation){
        // True only when every client is a dependency that is either hidden or the given relation;
        // any other client type gives false, and no clients gives true.
        for(Object client : this.getClients()){
            if(client instanceof IDependencyPresentation){
                IDependencyPresentation dep = (IDependencyPresentation)client;
                if(((UDependency)dep.getModel()).isHideDependency()){
                    continue;
                }
                if(dep == presentation){
                    continue;
                }
                return false;
            } else {
                return false;
            }
        }
        return true;
    }
    
    public boolean needCreatePartner(){
        // An interface in any notation other than 0 needs a partner only when it is the source of
        // both a usage and a realization.
        if (ActivityUtil.isInterface(this.getModel())
           && this.getNotationType() != 0) {
            if (this.containsUsage()
                    && this.containsRealization()) { 
                return true;
            }
        }
        return false;
    }
    
    /**
     * partner込の図形の外接する四角形を取得します。
     */
    public Rectangle2d getCombinedInterfaceBound(){
        // The first shape sets the bounds, then partners and this node are merged in, e.g. node
        // 0,0 40x40 and partner 100,10 20x20 give 0,0 120x40. Other cases return getRect.
        if(ActivityUtil.isInterface(this.getModel())&& this.getPartner() != null && !this.getPartner().isEmpty()){
            boolean tmp = true;
            double minX = 0;
            double minY = 0;
            double maxX = 0;
            double maxY = 0;
            
            List pres = new ArrayList(this.getPartner());
            pres.add(this);
            
            for(int i=0;i<pres.size();i++){
                IRectPresentation p = (IRectPresentation)pres.get(i);
                
                Pnt2d loc = p.getLocation();
                
                double w = p.getWidth();
                double h = p.getHeight();
                if(tmp){
                    minX = loc.x;
                    minY = loc.y;
                    maxX = loc.x + w;
                    maxY = loc.y + h;
                    tmp = false;
                }
                
                minX = Math.min(minX, loc.x);
                minY = Math.min(minY, loc.y);
                maxX = Math.max(maxX, loc.x + w);
                maxY = Math.max(maxY, loc.y + h);
            }
            
            return new Rectangle2d(minX, minY, maxX - minX, maxY - minY);
        }
        return this.getRect();
    }
    
    public boolean isInterfaceAndInIconStatus(){
        // True for an interface in notation 1 or 3, false for every non-interface.
        if(ActivityUtil.isInterface(this.getModel())){
            return (this.getNotationType() == 1 
                    || this.getNotationType() == 3);
        }
        return false;
    }  
    
    private void movePartners(Vec2d v){
        // Partners move by the same vector without cascading into their own partners.
        for(IClassifierPresentation c : (List<IClassifierPresentation>) this.getPartner()){
            c.moveSelfOnly(v);
        }
    }

    public void resetToDefaultSize() {
        // Sets the size directly, without resize, port adjustment or nested-shape checks.
        this.setWidth(getDefaultWidth());
        this.setHeight(getDefaultHeight());
    }

    private boolean isInterface() {
        // Casts the model to UClassifier; a null model gives false.
        return isSpecifiedStereotype((UClassifier) this.getModel(), "interface");
    }

    private boolean isBoundary() {
        return isSpecifiedStereotype((UClassifier) this.getModel(), "boundary");
    }

    private boolean isEntity() {
        return isSpecifiedStereotype((UClassifier) this.getModel(), "entity");
    }

    private boolean isControl() {
        return isSpecifiedStereotype((UClassifier) this.getModel(), "control");
    }

    /**
     * 指定のステレオタイプか判定します。
     * @param model ターゲットとなるモデル
     * @param str チェックするステレオタイプ文字列
     */
    private static boolean isSpecifiedStereotype(UModelElement model, String str) {
        // Exact, case-sensitive match of the model's stereotype string against the bare name.
        if ((model != null) && (str != null)) {
            final String name = model.getStereotypeString();
            if (str.equals(name)) {
                return true;
            }
        }
        return false;
    }
    /**
     * アイコン表示のコントロールクラス、エンティティクラス、境界クラスのどれかかを判定します。
     * @return trueはそのどれかの場合になります｡
     */
    public boolean isSpecialClass() {
        // Needs an entity, boundary or control stereotype, notation 1, and an icon stereotype
        // according to ActivityUtil; resize then leaves the size untouched.
        if ((isEntity() || isBoundary() || isControl())
            && notationType == 1
            && ActivityUtil.isIconStereotype(getStereotype())) {
            return true;
        }
        return false;
    }

    public double getLabelHeight(){
        // Measures getLabelForSize with the name font, the same font getDefaultWidth uses for the
        // label.
        String text = this.getLabelForSize();
        return TextMetrics.getStringHeight(this.getNameFont(), text);
    }

    public double getLabelWidth() {
        String text = this.getLabelForSize();
        return TextMetrics.getStringWidth(this.getNameFont(), text);
    }

    /**
     * 自分自身の属性・操作に、ハイパーリンクを持つものが存在するかを
     * チェックします。ハイパーリンクアイコン非表示の設定の場合は false。
     * @return true:可視且つハイパーリンクを所持する場合。
     */
    public boolean isFeatureOwnHyperlinkAndVisble() {
        // Checks every attribute and operation, hidden ones included, and stops at the first one
        // that has a hyperlink.
        if(!ProjectContext.settings.
           getBooleanValue("hyperlink.diagram_icon_visibility")){
            return false;
        }
        //自分自身の属性に関して捕らえる。
        List atts = ((UClassifier)model).getStructuralFeatures();
        for(int i=0;i<atts.size();i++){
            List props = ModelHelper.getHyperlinks((UFeature)atts.get(i));
            if(props.size()>0){
                return true;
            }
        }
        //自分自身の操作がハイパーリンクをもつかチェック
        List ops = ((UClassifier)model).getBehavioralFeatures();
        for(int i=0;i<ops.size();i++){
            List props = ModelHelper.getHyperlinks((UFeature)ops.get(i));
            if(props.size()>0){
                return true;
            }
        }
        return false;
    }

    //-------------------------------- 以下テンプレート引数関係 ---------------//

    /**
     * テンプレート引数が複数行で表現されるかを取得します。
     */
    public boolean isTemplateParameterMultiline() {
        return isTemplateParameterMutiline;
    }

    /**
     * No resize; getBoundsRectWithParameter computes the parameter box on demand.
     */
    public void setTemplateParameterMultiline(boolean multiline) {
        if(this.isTemplateParameterMutiline != multiline){
            setChanged();
            this.isTemplateParameterMutiline = multiline;
        }
    }

    public boolean isTemplateParameterVisibility() {
        return templateParameterVisibility;
    }

    public void setTemplateParameterVisibility(boolean visible) {
        // No resize; the parameter box lies outside the node's own size.
        if(this.templateParameterVisibility != visible){
            setChanged();
            this.templateParameterVisibility = visible;
        }
    }

    public static String getTemplateParameterFullName(UTemplateParameter param){
        // Joins all non-null parts with no separator.
        String[] s = PresentationInfos.getTemplateParameterStrings(param);
        StringBuffer str = new StringBuffer();
        for(int i=0;i<s.length;i++){
            if(s[i] != null){
                str.append(s[i]);
            }
        }

        return str.toString();
    }

    /**
     * クラスに束縛されたテンプレート引数の可視性を返します。
     */
    public boolean isBoundClassTemplateParameterVisibility() {
        return boundClassTemplateParameterVisibility;
    }

    /**
     * クラスに束縛されたテンプレート引数の可視性を設定します。
     */
    public void setBoundClassTemplateParameterVisibility(boolean bind) {
        if (this.boundClassTemplateParameterVisibility != bind) {
            setChanged();
            this.boundClassTemplateParameterVisibility = bind;
        }
    }

    /**
     * 自身の束縛されたクラスの名称をテンプレート引数と一緒に表示するかしないかの
     * 可視性を取得します。
     */
    public boolean isBoundClassTemplateParameterNameVisibility() {
        return boundClassTemplateParameterNameVisibility;
    }

    /**
     * 自身の束縛されたクラスの名称をテンプレート引数と一緒に表示するかしないかの
     * 可視性を設定します。
     */
    public void setBoundClassTemplateParameterNameVisibility(boolean boundN) {
        if (this.boundClassTemplateParameterNameVisibility != boundN) {
            setChanged();
            this.boundClassTemplateParameterNameVisibility = boundN;
        }
    }

    /**
     * テンプレート引数の表示領域を取得します。
     */
    public Rectangle2d getTemplateParameterRect() {
        // The box overlaps the node's top by 5; a box wider than the node starts at 20% of its
        // width, a narrower one sits 80% left of the right edge, e.g. node x 0, width 100, box 50
        // gives x 60..110.
        Pnt2d loc = getLocation();
        double width = getWidth();
        List parameters =
            (List) getTemplateParameterInfo();

        double templateWidth =
            getTemplateParameterMaxWidth(parameters);

        double templateHeight =
            getTemplateParameterMaxHeight(parameters);

        double x;
        if (templateWidth > width) {
            x = loc.x + width * 0.2;
        } else {

            x = loc.x + width - templateWidth * 0.8;
        }
        
        Pnt2d start = new Pnt2d(x, loc.y + 5 - templateHeight);

        return new Rectangle2d(
            start.x,
            start.y,
            templateWidth,
            templateHeight);
    }

    /**
     * テンプレートパラメータの表示幅を算出します。
     * @param parameters 情報リスト
     * @return テンプレート引数の幅
     */
    private double getTemplateParameterMaxWidth(List parameters){
        // Double.MIN_VALUE marks that nothing was measured; padding of 4 per side is added only
        // after text was measured, e.g. "T, U" at 30 gives 38. With no parameters the result stays
        // Double.MIN_VALUE.
        double width = Double.MIN_VALUE;
        if(this.isTemplateParameterMutiline){

            for(Iterator it = parameters.iterator(); it.hasNext();){
                String[] template = (String[])it.next();

                String str = getTemplateParameterString(template);
                double currentWidth = TextMetrics.getStringWidth(this.getFont(),str);

                width = (currentWidth > width ? currentWidth : width);
            }
        } else {
            StringBuffer buf = new StringBuffer();
            for(Iterator it = parameters.iterator(); it.hasNext();){
                String[] template =
                    (String[])it.next();

                buf.append(getTemplateParameterString(template));
                if(it.hasNext()){
                    buf.append(TEMPLATE_PARAMETER_SEPARATOR);
                }
            }
            if(buf.length() >= 1){
                width = TextMetrics.getStringWidth(getFont(), buf.toString());
            }
        }
        if(width != Double.MIN_VALUE){
            width = width + TEMPLATE_PARAM_WIDTH_OFFSET * 2;
        }
        return width;
    }

    public String getTemplateParameterString(String[] template){
        // Joins the first three entries of the array and skips null ones; the array needs at least
        // three elements.
        int index1 = 0;
        int index2 = 1;
        int index3 = 2;
        StringBuffer buf = new StringBuffer();
        if(template[index1] != null){
            buf.append(template[index1]);
        }
        if(template[index2] != null){
            buf.append(template[index2]);
        }
        if(template[index3] != null){
            buf.append(template[index3]);
        }
        return buf.toString();
    }

    /**
     * テンプレートパラメータの高さの合計を算出します。
     * @param parameters 情報リスト
     * @return テンプレートパラメータの高さ
     */
    private double getTemplateParameterMaxHeight(List parameters){
        double height = 0;

        double fontHeight = getLabelHeight();
        if(isTemplateParameterMutiline){
            for(Iterator it = parameters.iterator(); it.hasNext();){
                height += fontHeight + TEMPLATE_PARAM_HEIGHT_OFFSET;
                it.next();
            }
        } else {
            if(parameters == null || parameters.isEmpty()){
                height = 0;
            } else {
                height = fontHeight + TEMPLATE_PARAM_HEIGHT_OFFSET;
            }
        }
        //テンプレートパラメータ文字列の下に隙間をつくる。
        if(height > 0){
            height = height + TEMPLATE_PARAM_HEIGHT_OFFSET;
        }

        return height;
    }
    /**テンプレートパラメータの情報を返します。
     * @return 文字列リスト
     */
    public List getTemplateParameterInfo(){

        // A missing model yields an empty list, so the measuring code sees no parameters.
        if(model != null){
            return PresentationInfos.getTemplateParameterInfos((UClassifier)model);
        }

        return new ArrayList();
    }

    /**
     * 表示するステレオタイプを、モデルに応じてフィルタして返します。
     */
    public List getVisibleStereotypes() {
        // The superclass list is narrowed by StereotypeFilter according to the model.
        List result = super.getVisibleStereotypes();
        return (List) StereotypeFilter.filter(model, result);
    }

    public String getDefaultStyleFromSystem(String key){
        // Per-item font colour keys default to "#000000"; every other key goes to the superclass.
        if(key.indexOf("font.color.subitem") != -1){
            return "#000000";
        }
        return super.getDefaultStyleFromSystem(key);
    }
    /**
     * フォント色を個別に設定できるサブ項目(属性・操作)を取得します。
     */
    public List getFontColorSubItems() {
        // Attributes first, then operations, all of them whatever the visibility filters say.
        List items = new ArrayList();
        items.addAll(((UClassifier)model).getStructuralFeatures());
        items.addAll(((UClassifier)model).getBehavioralFeatures());
        return items;
    }
}
