package JP.co.obnevio.caddies.er.util;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.ERDataTypeProperty;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.regex.Pattern;

import unnamed.ElementAliases;

/**
 * E-R データベース用のユーティリティクラスです。
 */
public class ERUtilities {
    /** E-R ツールでの多重度 0..1 を表す文字列です。 */
    public static final String IS_ZERO_TO_ONE = JudeResources
        .getDiagramEditorProps().getString("diagramview.popupmenu.multiplicity01.label");

    /** E-R ツールでの多重度 0..M を表す文字列です。 */
    public static final String IS_ZERO_TO_MULTI = JudeResources
        .getDiagramEditorProps()
        .getString("diagramview.popupmenu.multiplicity_0x.label");

    /** E-R ツールでの多重度 1..M を表す文字列です。 */
    public static final String IS_ONE_TO_MULTI = JudeResources
        .getDiagramEditorProps()
        .getString("diagramview.popupmenu.multiplicity_1x.label");

    /** E-R ツールでの多重度 k( k=0,1,... ) つを表す文字列です。 */
    public static final String IS_CONSTANT = "isconstant";

    /**
     * E-R ツールでの None を表す文字列です。
     */
    public static final String NONE = getItem("er_datatype.table.combo.item.none");

    /**
     * E-R ツールでの Optional を表す文字列です。
     */
    public static final String OPTIONAL = getItem("er_datatype.table.combo.item.optional");

    /**
     * E-R ツールでの Required を表す文字列です。
     */
    public static final String REQUIRED = getItem("er_datatype.table.combo.item.required");

    /***
     * E-R オブジェクトである UAssociattionEndから対応する E-R ツールの表記を
     * 取得します。
     *
     * @param aend
     *            UAssociattionEnd（E-R ツール側のオブジェクト）
     * @return E-R ツールでの表記[文字列]
     */
    public static String getERRelationshipEndCardinality(UAssociationEnd aend) {
        // Only the first multiplicity range is examined; an end with no ranges throws
        // ArrayIndexOutOfBoundsException, and any further ranges are ignored.
        UMultiplicityRange[] ranges = getMultiplicityRangeArray(aend);
        // Upper -1 stands for an unbounded upper limit here, so 1..* maps to IS_ONE_TO_MULTI
        // below and 0..* maps to IS_ZERO_TO_MULTI.
        if (ranges[0].getLower() == 0 && ranges[0].getUpper() == 1) {
            return IS_ZERO_TO_ONE;
        } else if (ranges[0].getLower() == 0 && ranges[0].getUpper() == -1) {
            return IS_ZERO_TO_MULTI;
        } else if (ranges[0].getLower() == 1 && ranges[0].getUpper() == -1) {
            return IS_ONE_TO_MULTI;
        } else if (ranges[0].getLower() == ranges[0].getUpper()) {
            return IS_CONSTANT;
        } else {
            return "";
        }
    }

    /**
     * Copies the end's multiplicity ranges into an array; the array is empty when the end has no
     * ranges, and callers index [0] without checking.
     */
    private static UMultiplicityRange[] getMultiplicityRangeArray(
            UAssociationEnd aend) {
        List ranges = aend.getMultiplicity().getMultiplicityRanges();
        UMultiplicityRange[] mrs = new UMultiplicityRange[ranges.size()];
        ranges.toArray(mrs);
        return mrs;
    }

    /**
     * E-R ツールの UAssociattionEnd が 固定数の多重度を持つとき、その値を返します。
     *
     * 例
     *
     * 通常、多重度が 1 を得られるのは、
     *
     * ・固定長のとき（初めから一意に数量が確定しているとき） >> 多重度 k( k=0,1,... )　1:k（一つにつき、k 所有）
     * などのとき。
     *
     *
     * @param aend
     *            UAssociattionEnd（E-R ツール側のオブジェクト）
     * @return 多重度の下限値
     */
    public static int getERRelationshipEndConstantNum(UAssociationEnd aend) {
        // Only meaningful when getERRelationshipEndCardinality returned IS_CONSTANT; for other
        // ranges this is just the lower bound, e.g. 0 for 0..1.
        return getMultiplicityRangeArray(aend)[0].getLower();
    }

    /**
     * ある文字別の属性のデータタイプが、E-R ツールのビルトイン属性かどうか判断します。
     *
     * @param typeName
     *            属性のデータタイプ
     * @return 　E-R ツールのビルトイン属性であるかどうか[true/false]. true: ビルトイン属性である。
     *         false: ビルトイン属性では無い。
     */
    public static boolean isBuiltInDataType(String typeName) {
        // Looks up the display label of each data type in the current template; the first label
        // equal to typeName decides, so duplicate labels resolve to the earliest item.
        ERDataTypeProperty property = ERDataTypeProperty.getInstance();
        String[] items = property.getDataTypeItems(
                property.getTemplateName());
        for (int i = 0; i < items.length; i++) {
            if (property.getLabel(items[i]).equals(typeName)) {
                // A matching label that is not built in returns false here, and later items with
                // the same label are never consulted.
                return property.isBuiltIn(items[i]);
            }
        }
        // An unknown name, or a null typeName, ends up here as false.
        return false;
    }

    private static String getItem(String string) {
        try{
            // These constants are resolved once at class load; isValideLengthAndPrecision compares
            // option strings against them, so callers must pass the same localized text.
            return JudeResources.getProjectViewProps().getString(string);
        }catch(MissingResourceException e){
            // リソースが見つからなければ、指定された文字列を返す。
            return string;
        }
    }

    /**
     * 名称がtypeNameのデータタイプを返します。
     *
     * @param typeName UClassifierの名称
     * @return UClassifier
     */
    public static UClassifier getERDataType(String typeName) {
        // Every owned element of the E-R datatype package is cast to UClassifier; a non-classifier
        // element there would throw ClassCastException.
        List elements = ModelDiagrams.getERDatatypePackage().getAllOwnedElements();
        for (int i = 0; i < elements.size(); i++) {
            UClassifier type = (UClassifier) elements.get(i);
            // Exact, case-sensitive name match; the first hit wins and null means no type has that
            // name.
            if (type.getNameString().equals(typeName)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 属性の値をparentAttributeと同じになるよう変更します。
     *
     * @param attr UClassifier
     * @param parentAttribute UClassifier
     */
    public static void changeToParentProperties(
            UClassifier attr, UClassifier parentAttribute) {
        // Depends on a current project being open; the simple wrappers write through this store.
        JomtEntityStore doc = ProjectContext.instance.getCurrentProject().doc;
        SimpleClassifier simpleAttr = new SimpleClassifier(doc, attr);
        SimpleClassifier simpleParentAttr = new SimpleClassifier(
                doc, parentAttribute);
        // Only domain parents are copied from; for any other parent the attribute is left
        // untouched.
        if (DfdChecks.isERDomain(parentAttribute)) {
            simpleAttr.setERDomainType(simpleParentAttr
                    .getERDomainType());
            // A null length/precision on the parent clears the child's value to an empty string
            // rather than keeping its old one.
            if (simpleParentAttr.getERDomainLengthAndPrecision() != null) {
                simpleAttr
                        .setERDomainLengthAndPrecision(simpleParentAttr
                                .getERDomainLengthAndPrecision());
            } else {
                simpleAttr.setERDomainLengthAndPrecision("");
            }
            // Not Null is mirrored: added only when missing, so repeated calls do not add a
            // duplicate constraint, and removed when the parent lacks it.
            if (parentAttribute.getConstraint("Not Null") != null) {
                if (attr.getConstraint("Not Null") == null) {
                    simpleAttr.addNotNullConstraint();
                }
            } else {
                simpleAttr.removeNotNullConstraint();
            }
            // Same rule as length/precision: a missing parent default becomes an empty string on
            // the child.
            if (simpleParentAttr.getERDefaultLength() != null) {
                simpleAttr.setERDefaultLength(simpleParentAttr
                        .getERDefaultLength());
            } else {
                simpleAttr.setERDefaultLength("");
            }
            simpleAttr.setDefinition(simpleParentAttr.getDefinition());
        }
    }

    /**
     * 与えられた桁数・精度が正しい値か判断します。
     *
     * @param lengthField
     *            桁数のオプション
     * @param precisionField
     *            精度のオプション
     * @param s
     *            桁数・精度の文字列
     * @return 桁数・精度が正しければ true、違っていれば false
     */
    public static boolean isValideLengthAndPrecision(String lengthField,
            String precisionField, String s) {
        // lengthField and precisionField must each equal one of REQUIRED, OPTIONAL or NONE; any
        // other value, including a null precisionField when lengthField matches, skips all checks
        // and the string is accepted.
        if (lengthField.equals(REQUIRED)) {
            if (precisionField.equals(REQUIRED)) {
                // 桁数: Required 精度: Required
                if (!isLegalLettersForLengthAndPrecesion(s)) {
                    return false;
                }
            } else if (precisionField.equals(OPTIONAL)) {
                // 桁数: Required 精度: Optional
                if (!isLegalLettersForLengthAndPrecesion(s)
                        && !isLegalLettersForLength(s)) {
                    return false;
                }
            } else if (precisionField.equals(NONE)) {
                // 桁数: Required 精度: None
                if (!isLegalLettersForLength(s)) {
                    return false;
                }
            }
        } else if (lengthField.equals(OPTIONAL)) {
            if (precisionField.equals(REQUIRED)) {
                // 桁数: Optional 精度: Required
                if (!isLegalLettersForLengthAndPrecesion(s)
                        && !isLegalLettersForPrecesion(s)) {
                    return false;
                }
            } else if (precisionField.equals(OPTIONAL)) {
                // 桁数: Optional 精度: Optional
                if (!s.equals("")) {
                    if (!isLegalLettersForLengthAndPrecesion(s)
                            && !isLegalLettersForLength(s)
                            && !isLegalLettersForPrecesion(s)) {
                        return false;
                    }
                }
            } else if (precisionField.equals(NONE)) {
                // 桁数: Optional 精度: None
                if (!s.equals("")) {
                    if (!isLegalLettersForLength(s)) {
                        return false;
                    }
                }
            }
        } else if (lengthField.equals(NONE)) {
            if (precisionField.equals(REQUIRED)) {
                // 桁数: None 精度: Required
                if (!isLegalLettersForPrecesion(s)) {
                    return false;
                }
            } else if (precisionField.equals(OPTIONAL)) {
                // 桁数: None 精度: Optional
                if (!s.equals("")) {
                    if (!isLegalLettersForPrecesion(s)) {
                        return false;
                    }
                }
            } else if (precisionField.equals(NONE)) {
                // 桁数: None 精度: None
                if (!s.equals("")) {
                    return false;
                }
            }
        }
        // s is dereferenced only in the optional branches; a null s with an unmatched field pair
        // reaches here and returns true.
        return true;
    }

    /**
     * 桁数・精度が正しい値か判断します。
     *
     * @param s
     *            桁数・精度
     * @return 桁数・精度が正しければ true、違っていれば false
     */
    private static boolean isLegalLettersForLengthAndPrecesion(String s) {
        if ((s == null) || s.equals("")) {
            return false;
        }
        // The length must be unsigned digits; the precision may be negative and may follow spaces
        // after the comma, e.g. "12, -3". No space is allowed before the comma.
        return Pattern.matches("[0-9]+,\\s*(-)?[0-9]+", s);
    }

    /**
     * 桁数が正しい値か判断します。
     *
     * @param s
     *            桁数
     * @return 桁数が正しければ true、違っていれば false
     */
    private static boolean isLegalLettersForLength(String s) {
        if ((s == null) || s.equals("")) {
            return false;
        }
        // Digits only, so no sign: "10" passes, "-10" and "1.5" fail.
        return Pattern.matches("[0-9]+", s);
    }

    /**
     * 精度が正しい値か判断します。
     *
     * @param s
     *            精度
     * @return 精度が正しければ true、違っていれば false
     */
    private static boolean isLegalLettersForPrecesion(String s) {
        if ((s == null) || s.equals("")) {
            return false;
        }
        // Allows one leading minus, e.g. "-3"; a plus sign or spaces fail.
        return Pattern.matches("(-)?[0-9]+", s);
    }

    /**
     * 論理名がlogicalNameであるエンティティをこのER図から取得します。
     *
     * @param logicalName 論理名
     * @return EREntity
     */
    public static EREntity getEREntityByLogicalName(String logicalName) {
        List entities = getEREntityList();
        for (Iterator iter = entities.iterator(); iter.hasNext();) {
            EREntity e = (EREntity) iter.next();
            // getEntityLogicalName must not return null, or equals throws; the first entity with a
            // matching name is returned.
            if (getEntityLogicalName(e).equals(logicalName)) {
                return e;
            }
        }
        return null;
    }

    /**
     * 物理名がphysicalNameであるエンティティをこのER図から取得します。
     *
     * @param physicalName 物理名
     * @return EREntity
     */
    public static EREntity getEREntityByPhysicalName(String physicalName) {
        List entities = getEREntityList();
        for (Iterator iter = entities.iterator(); iter.hasNext();) {
            EREntity e = (EREntity) iter.next();
            // Physical names come from alias 3; a null alias would throw here.
            if (getEntityPhysicalName(e).equals(physicalName)) {
                return e;
            }
        }
        return null;
    }

    /**
     * 論理名がlogicalNameである属性をentityから取得します。
     *
     * @param entity EREntity
     * @param logicalName 論理名
     * @return ERAttribute
     */
    public static ERAttribute getERAttributeByLogicalName(
            EREntity entity, String logicalName) {
        // Every structural feature is cast to ERAttribute, so the entity must hold only E-R
        // attributes.
        List attributes = entity.getStructuralFeatures();
        for (Iterator iter = attributes.iterator(); iter.hasNext();) {
            ERAttribute attr = (ERAttribute) iter.next();
            if (getAttributeLogicalName(attr).equals(logicalName)) {
                return attr;
            }
        }
        return null;
    }

    /**
     * 物理名がphysicalNameである属性をentityから取得します。
     *
     * @param entity EREntity
     * @param physicalName 物理名
     * @return ERAttribute
     */
    public static ERAttribute getERAttributeByPhysicalName(
            EREntity entity, String physicalName) {
        List attributes = entity.getStructuralFeatures();
        for (Iterator iter = attributes.iterator(); iter.hasNext();) {
            ERAttribute attr = (ERAttribute) iter.next();
            if (getAttributePhysicalName(attr).equals(physicalName)) {
                return attr;
            }
        }
        return null;
    }

    /**
     * このER図に存在するエンティティのリストを返します。
     *
     * @return {@link List}(EREntity)
     */
    public static List getEREntityList() {
        List entityList = new ArrayList();
        // No open document yields an empty list instead of null.
        EntityStore docStore = ProjectContext.instance.getCurrentProject().doc;
        if (docStore == null) return entityList;
        Iterator iter = docStore.getEntityIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            // Only E-R models are scanned; within them every non-model package is treated as a
            // schema.
            if (obj instanceof UModel
                    && SimpleModel.isERModel((UModel) obj)) {
                List models = ((UModel) obj).getAllOwnedElements();
                for (Iterator it = models.iterator(); it.hasNext();) {
                    Object object = it.next();
                    // Nested models are skipped because UModel is itself a UPackage.
                    if (object instanceof UPackage
                            && !(object instanceof UModel)) {
                        getAllEntityInSchema(entityList, (UPackage) object);
                    }
                }
            }
        }
        return entityList;
    }

    private static void getAllEntityInSchema(List entityList, UPackage sch) {
        List list = sch.getAllOwnedElements();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            // Entities are collected from all owned elements of each schema, so duplicates can
            // appear if getAllOwnedElements reaches the same entity through more than one schema.
            if (obj instanceof EREntity) {
                entityList.add(obj);
            }
        }
    }

    /***
     * 現在アクティブになっている E-R モデルの名称を取得します。
     *
     * @return モデルの名称[文字列]
     */
    public static String getERModelName() {
        EntityStore docStore = ProjectContext.instance.getCurrentProject().doc;
        if (docStore == null) return null;
        Iterator iter = docStore.getEntityIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            // Returns the name of the first E-R model found; null when there is no document or no
            // E-R model.
            if (obj instanceof UModel
                    && SimpleModel.isERModel((UModel) obj)) {
                return ((UModel) obj).getNameString();
            }
        }
        return null;
    }

    /***
     * 現在アクティブになっている E-R モデルの定義を記述した文字列を取得します。
     *
     * @return モデルの定義[文字列]
     */
    public static String getERModelDefinition() {
        EntityStore docStore = ProjectContext.instance.getCurrentProject().doc;
        if (docStore == null) return null;
        Iterator iter = docStore.getEntityIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof UModel
                    && SimpleModel.isERModel((UModel) obj)) {
                // Same search as getERModelName, so both always describe the same model.
                return ((UModel) obj).getDefinitionString();
            }
        }
        return null;
    }

    /**
     * E-R Entity（エンティティ）の「定義」属性を Get します。
     *
     * @param entityObject
     *            E-R の Entity
     * @return 「定義」属性（文字列）
     */
    public static String getEntityDefinition(EREntity entityObject) {
        // The wrapper is built with a null store, so only read access is used here.
        return new SimpleEREntity(null, entityObject).getDefinition();
    }

    /**
     * E-R Entity（エンティティ）の「論理名」属性を Get します。
     *
     * @param entityObject
     *            E-R の Entity
     * @return 「論理名」属性（文字列）
     *
     */
    public static String getEntityLogicalName(EREntity entityObject) {
        return new SimpleEREntity(null, entityObject).getName();
    }

    /**
     * E-R Entity（エンティティ）の「物理名」属性を Get します。
     *
     * @param entityObject
     *            E-R の Entity
     * @return 「物理名」属性（文字列）
     */
    public static String getEntityPhysicalName(EREntity entityObject) {
        return ElementAliases.getAlias3(entityObject);
    }

    /**
     * E-R Entity（エンティティ）の「種別」属性を Get します。
     *
     * @param entityObject
     *            E-R の Entity
     * @return 「種別」属性（文字列）
     *
     */
    public static String getEntityKindName(EREntity entityObject) {
        return new SimpleEREntity(null, entityObject).getType();
    }

    /**
     * E-R Entity（エンティティ）の「エイリアス 1」属性を Get します。
     *
     * @param entityObject
     *            E-R の Entity
     * @return 「エイリアス 1」の属性（文字列）
     */
    public static String getEntityAlias1(EREntity entityObject) {
        return ElementAliases.getAlias1(entityObject);
    }

    /**
     * E-R Entity（エンティティ）の「エイリアス 2」属性を Get します。
     *
     * @param entityObject
     *            E-R の Entity
     * @return 「エイリアス 2」属性（文字列）
     */
    public static String getEntityAlias2(EREntity entityObject) {
        return ElementAliases.getAlias2(entityObject);
    }


    /**
     * E-R Entity（エンティティ）の 全てのフィールドを取得します。
     *
     * @param entityObject
     *            E-R の Entity
     * @return フィールドのリスト（リスト中の各アイテムは ERAttribute 型 のオブジェクトです。）
     */
    public static List getEntityAttributes(EREntity entityObject) {
        List attrList = new ArrayList();
        // Primary keys come first, then the remaining attributes; this order is what callers
        // receive.
        attrList.addAll(entityObject.getPrimaryKeys());
        attrList.addAll(entityObject.getNonPrimaryKeys());
        return attrList;
    }

    /**
     * E-R Entity（エンティティ）の 全てのフィールドを取得します。
     *（属性に識別テーブルおよびテーブルを持つ属性を除外して返します。）
     *
     * @param entityObject
     *            E-R の Entity
     * @return フィールドのリスト（リスト中の各アイテムは ERAttribute 型 のオブジェクトです。）
     */
    public static List getEntityAttributesWithoutIdentifiedInv(EREntity entityObject) {
        List attrList = new ArrayList();
        List attrs = getEntityAttributes(entityObject);
        Iterator iter = attrs.iterator();
        while (iter.hasNext()) {
            ERAttribute attr = (ERAttribute) iter.next();
            // Attributes that carry an identified attribute are dropped, leaving only those with
            // none.
            if (attr.getIdentifiedAttribute() == null) {
                attrList.add(attr);
            }
        }
        return attrList;
    }

    /**
     * E-R Attribute（フィールド）の「論理名」属性を Get します。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「論理名」属性（文字列）
     */
    public static String getAttributeLogicalName(ERAttribute attrObject) {
        return new SimpleERAttribute(null, attrObject).getName();
    }

    /**
     * E-R Attribute（フィールド）の 「物理名」属性を Get します。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「物理名」属性（文字列）
     */
    public static String getAttributePhysicalName(ERAttribute attrObject) {
        return ElementAliases.getAlias3(attrObject);
    }

    /**
     * E-R Attribute（フィールド）の 「エイリアス1」属性を Getします。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「エイリアス1」属性（文字列）
     */
    public static String getAttributeAlias1(ERAttribute attrObject) {
        return ElementAliases.getAlias1(attrObject);
    }

    /**
     * E-R Attribute（フィールド）の 「エイリアス2」属性を Getします。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「エイリアス2」属性（文字列）
     */
    public static String getAttributeAlias2(ERAttribute attrObject) {
        return ElementAliases.getAlias2(attrObject);
    }

    /**
     * E-R Attribute（フィールド）の 「ドメイン」属性を Getします。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「ドメイン」属性（文字列）
     */
    public static String getAttributeDomain(ERAttribute attrObject) {
        UClassifier type = attrObject.getType();
        String domain = "";
        // Non-domain types, including a null type if isERDomain accepts it, give an empty string.
        if (DfdChecks.isERDomain(type)) {
            domain = type.getNameString();
        }
        return domain;
    }

    /**
     * E-R Attribute（フィールド）の 「プライマリキー属性」を Getします。
     * (UClassifier（クラス） obj が属性 ER-Atribute プライマリキーかどうか判断します。)
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「プライマリキー属性」（文字列）
     */
    public static String getAttributePK(ERAttribute attrObject) {
        if (attrObject.isPrimaryKey()) {
            return JudeResources.getAttributePkYesText();
        }
        return JudeResources.getAttributePkNoText();
    }

    /**
     * E-R Attribute（フィールド）の 「外部キー属性」を Getします。
     * (UClassifier（クラス） obj が属性 ER-Atribute 外部キーかどうか判断します。)
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「外部キー属性」（文字列）
     */
    public static String getAttributeFK(ERAttribute attrObject) {
        if (attrObject.isForeignKey()
                || !SimpleERAttribute.getIdentifiedInv(attrObject).isEmpty()) {
            return JudeResources.getAttributeFkYesText();
        }
        return JudeResources.getAttributeFkNoText();
    }

    /**
     * E-R Attribute（フィールド）の 「代替キーキー属性」を Getします。
     * (UClassifier（クラス） obj が属性 ER-Atribute 代替キーフィールドかどうか判断します。)
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「代替キーキー属性」（文字列）
     */
    public static String getAttributeAK(ERAttribute attrObject) {
        if (attrObject.isAK()
                || !SimpleERAttribute.getIdentifiedInv(attrObject).isEmpty()) {
            return JudeResources.getAttributeAkYesText();
        }
        return JudeResources.getAttributeAkNoText();
    }

    /**
     * E-R Attribute（フィールド）の 「IE 属性」を Getします。
     * (UClassifier（クラス） obj が属性 ER-Atribute IE フィールドかどうか判断します。)
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「IE 属性」（文字列）
     */
    public static String getAttributeIE(ERAttribute attrObject) {
        if (attrObject.isIE()
                || !SimpleERAttribute.getIdentifiedInv(attrObject).isEmpty()) {
            return JudeResources.getAttributeIeYesText();
        }
        return JudeResources.getAttributeIeNoText();
    }
    /**
     * E-R Attribute（フィールド）の 「NULLを許容しないである属性」を Getします。
     * (UClassifier（クラス） obj が属性 ER-Atribute NULL を許容しないフィールドかどうか判断します。)
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「NULLを許容しないである属性」（文字列）
     */
    public static String getAttributeNotNull(ERAttribute attrObject) {

        if (attrObject.isNotNull()) {
            return JudeResources.getAttributeNotNullYesText();
        } else {
            return JudeResources.getAttributeNotNullNoText();
        }
    }
    /**
     * E-R Attributeの参照元のエンティティを返します。
     * @param attribute ERAttribute
     * @return エンティティ名（エンティティ論理名）
     */
    public static String getAttributeReferEntity(ERAttribute attribute) {
        ERAttribute referFK = attribute.getReferencedPrimaryKey();
        // The owner is cast to EREntity up front, so the attribute must belong to an entity.
        EREntity entity = (EREntity) attribute.getOwner();
        // A direct primary-key reference wins and is formatted as "Entity (Key)".
        if (referFK != null) {
            EREntity e = (EREntity) referFK.getOwner();
            return e.getNameString()
                + " (" + referFK.getNameString() + ")";
        }
        List ends = entity.getAssociationEnds();
        for (Iterator iterator = entity.getStructuralFeatures().iterator();
                iterator.hasNext();) {
            ERAttribute attr = (ERAttribute) iterator.next();
            // If a sibling attribute is identified by this one, that sibling's reference is used
            // instead; a cycle of identifications would recurse without end.
            if (attribute.equals(attr.getIdentifiedAttribute())) {
                return getAttributeReferEntity(attr);
            }
        }
        for (Iterator iter = ends.iterator(); iter.hasNext();) {
            ERRelationshipEnd end = (ERRelationshipEnd) iter.next();
            ERRelationship relationship = (ERRelationship) end.getAssociation();
            ERIndex index = relationship.getERIndex();
            // Connection 1 is read as the owning side and connection 0 as the referenced side, so
            // every relationship must have at least two connections.
            EREntity owner = (EREntity) ((ERRelationshipEnd) relationship
                    .getConnections().get(1)).getType();
            EREntity referEntity = (EREntity) ((ERRelationshipEnd) relationship
                    .getConnections().get(0)).getType();
            // Only the first relationship with an index owned by this entity is used; its index
            // attributes become one "Entity (Attribute)" per line.
            if (index != null && entity.equals(owner)) {
                List indexAttributes = index.getERAttributes();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < indexAttributes.size(); i++) {
                    ERAttribute erAttribute = (ERAttribute) indexAttributes
                            .get(i);
                    buffer.append(referEntity.getNameString());
                    buffer.append(" (");
                    buffer.append(erAttribute.getNameString());
                    buffer.append(")");
                    // Lines are joined with "\n" and no trailing newline; an index with no
                    // attributes gives an empty string.
                    if (i != indexAttributes.size() - 1) {
                        buffer.append("\n");
                    }
                }
                return buffer.toString();
            }
        }
        return "";
    }

    /**
     * E-R Attribute（フィールド）の データ型を取得します。
     *
     * @param attribute
     *            E-R Attribute
     * @return フィールドのデータ型（文字列）
     */
    public static String getAttributeType(ERAttribute attribute) {
        // Assumes getSimpleUml returns a SimpleERAttribute for an E-R attribute; anything else
        // throws ClassCastException.
        SimpleERAttribute st = (SimpleERAttribute) SimpleUmlUtil
                .getSimpleUml(attribute);
        if (st.getERDatatype() == null) {
            return "";
        }
        return st.getERDatatype().getNameString();
    }

    /**
     * E-R Attribute（フィールド）の 「桁数・精度情報」属性を Getします。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「桁数・精度情報」属性を文字列型で返しまします。
     */
    public static String getAttributeLength(ERAttribute attrObject) {
        return new SimpleERAttribute(null, attrObject).getLengthAndPrecision();
    }

    /**
     * E-R Attribute（フィールド）の 「デフォルト値」を Getします。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「デフォルト値」（文字列）
     */
    public static String getAttributeInitialValue(ERAttribute attrObject) {
        return new SimpleERAttribute(null, attrObject).getDefault();
    }

    /**
     * E-R Attribute（フィールド）の 「説明」属性を Getします。
     *
     * @param attrObject
     *            E-R Attribute
     * @return 「説明」（文字列）
     */
    public static String getAttributeDefinition(ERAttribute attrObject) {
        return new SimpleERAttribute(null, attrObject).getDefinition();
    }

    /**
     * E-R Attribute（フィールド）の 外部キー を Getします。
     *
     * @param relationship
     *            E-R Relationship（リレーション参照） アイテム
     * @param fk
     *            E-R Attribute（フィールド）のリレーション参照
     * @return relationship を参照している外部キー、見つからない場合は null
     */
    public static ERAttribute getReferenceFK(ERRelationship relationship,
            ERAttribute fk) {
        List refFKs = fk.getReferencedForeignKeys();
        for (Iterator iter = refFKs.iterator(); iter.hasNext();) {
            ERAttribute refFK = (ERAttribute) iter.next();
            // Identity comparison: the very same relationship object must be referenced. The first
            // match is returned.
            if (refFK.getReferencedRelationship() == relationship) {
                return refFK;
            }
        }
        return null;
    }

    /**
     * 属性の継承リレーション外部キー参照を返します。
     *
     * @param relationship ERSubtypeRelationship
     * @param fk ERAttribute
     * @return 外部キー参照の ERAttribute、該当する外部キーが見つからない場合は
     * null
     */
    public static ERAttribute getReferenceFK(ERSubtypeRelationship relationship,
            ERAttribute fk) {
        List refFKs = fk.getReferencedForeignKeys();
        for (Iterator iter = refFKs.iterator(); iter.hasNext();) {
            ERAttribute refFK = (ERAttribute) iter.next();
            // Matches by identity on the subtype relationship, the counterpart of the
            // ERRelationship overload above.
            if (refFK.getSubTypeForeignKeyInv() == relationship) {
                return refFK;
            }
        }
        return null;
    }
}
