/*
 * Holds one hyperlink as four strings (type, name, path, comment) plus a transient owner, and
 * turns it into display names, paths, comments and icons. The type decides how each display method
 * behaves: for "file" and "url" the stored name and path are shown as they are. For "model",
 * getExObservable resolves the name in the current project's root model, and the display methods
 * branch on the kind of element found. The four string setters replace null with "", and setPath
 * and setComment URL-decode their input first. getTaggedValueString flattens the four strings into
 * comma-separated key=value pairs, and equals compares only those four strings.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * ハイパーリンクを保持するクラス。
 *
 */
public class Hyperlink implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 7686931783625932084L;

    /** ファイルの種類 */
    private String type;
    /** 名前 */
    private String name;
    /** ファイルのパス */
    private String path;
    /** コメント */
    private String comment;

    /**オーナー*/
    private transient IExObservable owner;

    /** セパレータ */
    public static final String SEPARATOR = ",";

    /** ファイル */
    public static final String FILE = "file";
    /** URL */
    public static final String URL = "url";
    /** モデル */
    public static final String MODEL = "model";

    /**
     * デフォルトコンストラクタ
     */
    public Hyperlink() {
        // All four strings start as "" so that getType().equals and getComment().equals in the
        // display methods work on a default instance.
        super();
        type = "";
        name = "";
        path = "";
        comment = "";
    }

    /**
     * 指定のハイパーリンクでインスタンスを生成する。
     * @param hyperlink 指定ハイパーリンク
     */
    public Hyperlink(Hyperlink hyperlink) {
        // The copy constructor takes the four strings but not the owner; setValue also takes the
        // owner. A null argument throws NullPointerException.
        super();
        this.type = hyperlink.getType();
        this.name = hyperlink.getName();
        this.path = hyperlink.getPath();
        this.comment = hyperlink.getComment();
    }

    /**
     * ハイパーリンクのタグ付き値を保持する文字列を取得する。
     *
     * @return タグ付き値を保持する文字列
     */
    public String getTaggedValueString() {
        // Values are appended as stored, without escaping; e.g. type "url", name "a", path "p" and
        // an empty comment give "type=url,name=a,path=p,comment=".
        StringBuffer tvs = new StringBuffer();
        tvs.append("type=" + type);
        tvs.append(SEPARATOR);
        tvs.append("name=" + name);
        tvs.append(SEPARATOR);
        tvs.append("path=" + path);
        tvs.append(SEPARATOR);
        tvs.append("comment=" + comment);
        return tvs.toString();
    }

    /**
     * オブジェクトを取得する。
     * @return オブジェクト
     */
    public IExObservable getExObservable() {
        // For model links the name field is the lookup key, searched from the root model of the
        // current project, so a project must be open when this runs.
        IExObservable object =
            ModelDiagrams.findObservable(
                ProjectContext.ApplicationContext.getCurrentProject().doc.getRootModel(), name);
        //ユースケース記述テンプレートが無い場合、ユースケースのタグ付き値は参照なしとする
        if (object instanceof UTaggedValue
            && ((UTaggedValue) object).getInvTaggedValue() instanceof UUseCase
            && UCDescriptionTemplate.getBuiltInTemplates().size() == 0) {
            // A tagged value owned by a use case counts as unreferenced when no built-in use-case
            // description templates exist, so the display methods show the "no reference" label
            // for it.
            return null;
        }
        return object;
    }

    /**
     * 文字列表現を取得する。
     * @return 文字列表現
     */
    @Override
    public String toString() {
        return getTaggedValueString();
    }

    /**
     * 指定のハイパーリンクによって、コンポーネントプロパティをセットする。
     *
     * @param newHyperlink ハイパーリンク
     */
    public void setValue(Hyperlink newHyperlink) {
        // Unlike the copy constructor, this also takes over the other hyperlink's owner.
        this.type = newHyperlink.getType();
        this.owner = newHyperlink.getOwner();
        this.name = newHyperlink.getName();
        this.path = newHyperlink.getPath();
        this.comment = newHyperlink.getComment();
    }

    /**
     * コメントを取得する。
     * @return コメント
     */
    public String getComment() {
        return comment;
    }

    /**
     * コメントをセットする。
     * @param comment コメント
     */
    public void setComment(final String comment) {
        // Any null from the decoder is turned into "", which keeps the comment.equals("") check in
        // getDisplayName from failing.
        this.comment = ListUtil.urlDecode(comment);
        if (this.comment == null) {
            this.comment = ""; //$NON-NLS-1$
        }
    }

    /**
     * 名前を取得する。
     *
     * @return ファイルの名前
     */
    public String getName() {
        return name;
    }

    /**
     * 名前をセットする。<br>
     * @param string 名前
     */
    public void setName(final String string) {
        this.name = string;
        if (this.name == null) {
            this.name = ""; //$NON-NLS-1$
        }
    }

    /**
     * The owner is transient, so it is null after deserialization until setOwner is called again;
     * equals and getTaggedValueString ignore it.
     */
    public IExObservable getOwner() {
        return owner;
    }
    public void setOwner(IExObservable newOwner) {
        this.owner = newOwner;
    }

    /**
     * パスを取得する。
     * @return パス
     */
    public String getPath() {
        return path;
    }

    /**
     * パスをセットする。
     * @param string パス
     */
    public void setPath(final String string) {
        // The plus-escaping step runs before URL decoding, so it sees the raw input string. Any
        // null result becomes "".
        this.path =
            ListUtil.urlDecode(JomtUtil.escapePlusForWindows(string));
        if (this.path == null) {
            this.path = ""; //$NON-NLS-1$
        }
    }

    /**
     * タイプを取得する。<br>
     * @return タイプ("file","url","model")
     */
    public String getType() {
        return type;
    }

    /**
     * タイプをセットする。<br>
     * @param type FILE, URL, MODEL
     */
    public void setType(final String type) {
        // Kept non-null because every display method calls getType().equals(...).
        this.type = type;
        if (this.type == null) {
            this.type = ""; //$NON-NLS-1$
        }
    }

    /**
     * 表示名を取得する。<br>
     * 表示名は以下のように決定する。
     * <ul>
     * <li>Type = file の場合：<br>Name をそのまま返す。
     * <li>Type = url の場合：<br>Name をそのまま返す。
     * <li>Type = model の場合：<br>各種データをもとに内部的に決定する。
     * </ul>
     *
     * @return 表示名
     */
    public String getHyperlinkName() {
        String result = "";
        // File and URL links show the stored name unchanged.
        if (!getType().equals(MODEL)) {
            result = getName();
        } else {
            IExObservable obj = getExObservable();
            if (obj == null) {
                // An unresolved model link shows a resource label; getTitle falls back to the key
                // text if the resource is missing.
                result = getTitle("projectview.item.no_reference.label");
            } else {
                if (obj instanceof IUPresentation) {
                    if (obj instanceof IMMTopicPresentation) {
                        result = ((IMMTopicPresentation) obj).getLabel();
                    } else {
                        UModelElement um = ((IUPresentation) obj).getModel();
                        // Template classifiers are labelled with their template arguments rather
                        // than the plain name.
                        if (um instanceof UClassifier
                            && ClassifierUtil.isTemplate
                                ((UClassifier) ((IUPresentation) obj)
                                    .getModel())) {
                            //テンプレートの場合ラベルに渡す<>の中の引数も出力する
                            result =
                                JomtUtil.getTemplateArguments(
                                    (UClassifier) ((IUPresentation) obj)
                                        .getModel());

                        } else if (um instanceof UObjectFlowState) {
                            // An object flow state typed by a classifier-in-state shows the
                            // underlying classifier's name. It falls back to the presentation name
                            // when that classifier is null or the type is another kind.
                            UClassifier type =
                                ((UObjectFlowState) um).getType();
                            if (type instanceof UClassifierInState) {
                                UClassifier clsInSt =
                                    ((UClassifierInState) type).getType();
                                if (clsInSt != null) {
                                    result = clsInSt.getNameString();
                                } else {
                                    result = ((IUPresentation) obj).getName();
                                }
                            } else {
                                result = ((IUPresentation) obj).getName();
                            }
                        } else {
                            result = ((IUPresentation) obj).getName();
                        }
                    }
                } else if (obj instanceof UModelElement) {
                    if (obj instanceof UClassifier
                        && ClassifierUtil.isTemplate((UClassifier) obj)) {
                        //テンプレートの場合ラベルに渡す<>の中の引数も出力する
                        result = JomtUtil.getTemplateArguments(
                                    (UClassifier) obj);
                    } else {
                        result = ((UModelElement) obj).getNameString();
                    }
                } else if (obj instanceof UTaggedValue) {
                    // A tagged value, which only reaches here as a use-case description, gets a
                    // fixed resource label.
                    result =
                        getTitle(
                            "uml.usecase_description.label");
                }
            }
            // Newlines become spaces, e.g. "A\nB" gives "A B". An element of none of the handled
            // kinds leaves the result "".
            result = result.replaceAll("\n", " ");
        }
        return result;
    }

    /**
     * 表示パスを取得する。<br>
     * 表示パスは以下のように決定する。
     * <ul>
     * <li>Type = file の場合：<br>Path をそのまま返す。
     * <li>Type = url の場合：<br>Path をそのまま返す。
     * <li>Type = model の場合：<br>UModelElement の位置をもとに内部的に決定する。
     * </ul>
     *
     * @return 表示パス
     */
    public String getHyperlinkPath() {
        String result = "";
        if (!getType().equals(MODEL)) {
            result = getPath();
        } else {
            IExObservable obj = getExObservable();
            if (obj == null) {
                result = "";
            } else {
                UNamespace namespace = null;
                // A presentation takes its diagram's namespace and a model element takes its own.
                // A tagged value gets no namespace, so only the branch at the end sets its path.
                if (obj instanceof IUPresentation) {
                    namespace = ((IUPresentation) obj).getDiagram().getNamespace();
                } else if (obj instanceof UModelElement) {
                    namespace = ((UModelElement) obj).getNamespace();
                }
                if (namespace != null) {
                    String namespaceString = "";
                    String fullPathName;
                    // ER elements build their path with the schema package left out; all others
                    // use the namespace's full name.
                    if (isERRelated(obj)) {
                        fullPathName =
                            createFullPathNameWithoutScheam(namespace);
                    } else {
                        fullPathName = namespace.getFullName();
                    }
                    // Drops the first segment and its "::"; e.g. "Root::pkg::sub" becomes
                    // "pkg::sub", and "Root" alone becomes "".
                    int offset = fullPathName.indexOf("::");
                    if (offset != -1) {
                        namespaceString =
                            fullPathName.substring(offset + 2);
                    }
                    result = namespaceString;
                }
                if (obj instanceof IUPresentation) {
                    String diagramName =
                        ((IUPresentation) obj).getDiagram().getNameString();
                    // The diagram name is joined with "::" only when a namespace part exists; e.g.
                    // "pkg" with "Diagram1" gives "pkg::Diagram1", and "" gives "Diagram1".
                    if (result.equals("")) {
                        result += diagramName;
                    } else {
                        result += "::" + diagramName;
                    }
                } else if (obj instanceof UTaggedValue) {
                    // For a tagged value, the path is the name of the element that owns it.
                    result =
                        ((UTaggedValue) obj).getInvTaggedValue().getNameString();
                }
            }
        }
        return result;
    }

    private boolean isERRelated(IExObservable obj) {
        return (obj instanceof EREntity) ||
        (obj instanceof ERAttribute) ||
        (obj instanceof ERRelationshipEnd) ||
        (obj instanceof EREntityPresentation) ||
        (obj instanceof UERDiagram);
    }
    /**
     * Walks up the namespaces, prepending "::" and each name, until it reaches an ER schema or ER
     * model. Example: namespace "A" inside schema S, which sits in a package with full name
     * "Root::P", gives "Root::P::A", and getHyperlinkPath then trims this to "P::A".
     */
    private String createFullPathNameWithoutScheam(UNamespace namespace) {
        StringBuffer buffer = new StringBuffer();
        UNamespace temp = namespace;
        while (!isERScheam(temp) && !isERModel(temp)) {
            buffer.insert(0, temp.getNameString());
            buffer.insert(0, "::");
            temp = temp.getNamespace();
        }
        // No separator is added here because the loop already put "::" before the first collected
        // name.
        if (isERModel(temp)) {
            buffer.insert(0, temp.getNameString());
        }
        // For a schema, the schema's own name is skipped, and its parent's full name is used
        // instead.
        if (isERScheam(temp)) {
            buffer.insert(0, temp.getNamespace().getFullName());
        }
        return buffer.toString();
    }
    /**
     * True only for a UModel that DfdChecks reports as an ER model.
     */
    private boolean isERModel(UNamespace namespace) {
        if (!(namespace instanceof UModel)) {
            return false;
        } else {
            UModel model = (UModel) namespace;
            if (DfdChecks.isERModel(model)) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * True only for a UPackage that DfdChecks reports as an ER schema.
     */
    private boolean isERScheam(UNamespace namespace) {
        if (!(namespace instanceof UPackage)) {
            return false;
        } else {
            UPackage pkg = (UPackage) namespace;
            if (DfdChecks.isERSchema(pkg)) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * 表示コメントを取得する。<br>
     * @return 表示コメント
     */
    public String getHyperlinkComment() {
        return getComment();
    }

    /**
     * リソースから名前文字列を取得する。
     * @return 名前文字列
     */
    private static String getTitle(String key) {
        // A missing key returns the key itself, so the UI shows the key text instead of throwing.
        try {
            return JudeResources.getProjectViewProps().getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }

    /**
     * 表示用のアイコンを取得する。<br>
     * @return 表示用アイコン
     */
    public Icon getDisplayIcon() {
        Icon icon = null;
        String type = getType();
        //ファイルの場合。
        if (type.equals(FILE)) {
            // The file is located as path, then the system file separator, then name. An icon is
            // taken only if the canonical file is readable; otherwise the result stays null.
            String fullPathName =
                getPath()
                    + System.getProperty("file.separator")
                    + getName();
            File thisFile = new File(fullPathName);
            File canonicalAcctual = null;
            try {
                canonicalAcctual = thisFile.getCanonicalFile();
            } catch (IOException ex) {
                // The exception is printed and the icon stays null.
                ex.printStackTrace();
            }
            if (canonicalAcctual != null && canonicalAcctual.canRead()) {
                icon =
                    FileSystemView.getFileSystemView().getSystemIcon(
                        canonicalAcctual);
            }
        }
        //URLの場合。
        else if (type.equals(URL)) {
            icon = IconSet.getUrlIcon();
        //モデルの場合。
        } else if (type.equals(MODEL)) {
            IExObservable obj = getExObservable();
            if (obj instanceof IUPresentation) {
                if (obj instanceof IMMTopicPresentation) {
                    icon = IconSet.getTopicIcon();
                } else if (obj instanceof IObjectPresentation) {
                    // Object presentations get a different icon when their diagram type string is
                    // "Collaboration Diagram".
                    if (((IObjectPresentation) obj)
                        .getDiagram().getDiagramType().equals(
                            "Collaboration Diagram")) {
                        icon = IconSet.getCollaborationObjectIcon();
                    } else {
                        icon = IconSet.getObjectIcon();
                    }
                } else {
                    icon =
                        IconSet.getModelIcon(
                            ((IUPresentation) obj).getModel());
                }
            } else if (obj instanceof UModelElement) {
                // An unresolved model link matches none of these branches and returns a null icon.
                icon = IconSet.getModelIcon((UModelElement) obj);
            } else if (obj instanceof UTaggedValue) {
                icon = IconSet.getTaggedValueIcon();
            }
        }
        return icon;
    }

    /**
     * 表示名を取得する。
     *
     * @return 表示名
     */
    public String getDisplayName() {
        //表示ラベルが設定してある場合はこちらを優先
        if (!getComment().equals("")) {
            // A non-empty comment overrides everything else, for every type.
            return getComment();
        }
        //モデルの場合
        if (getType().equals(MODEL)) {
            IExObservable obj = getExObservable();
            if (obj == null) {
                return
                    getTitle("projectview.item.no_reference.label");
            }
            if (obj instanceof IUPresentation) {
                if (obj instanceof IMMTopicPresentation) {
                    // Mind-map topics show their label followed by a space and the diagram-element
                    // suffix.
                    return
                        ((IMMTopicPresentation) obj).getLabel()
                            + " "
                            + getTitle("projectview.item.diagram_element.label");
                }
                UModelElement um = ((IUPresentation) obj).getModel();
                String item_name;
                if (um instanceof UClassifier
                    && ClassifierUtil.isTemplate
                        ((UClassifier) ((IUPresentation) obj).getModel())) {
                    //テンプレートの場合ラベルに渡す<>の中の引数も出力する
                    item_name =
                        JomtUtil.getTemplateArguments(
                            (UClassifier) ((IUPresentation) obj).getModel());

                } else if (um instanceof UObjectFlowState) {
                    UClassifier type = ((UObjectFlowState) um).getType();
                    if (type instanceof UClassifierInState) {
                        UClassifier clsInSt =
                            ((UClassifierInState) type).getType();
                        if (clsInSt != null) {
                            item_name = clsInSt.getNameString();
                        } else {
                            item_name = ((IUPresentation) obj).getName();
                        }
                    } else {
                        item_name = ((IUPresentation) obj).getName();
                    }
                } else {
                    item_name = ((IUPresentation) obj).getName();
                }

                // Diagram elements are shown as the item name plus the suffix, e.g. "Foo" with
                // suffix "element" gives "Foo element".
                return
                    (item_name + " "
                        + getTitle("projectview.item.diagram_element.label"));
            }
            if (obj instanceof UModelElement) {
                if (obj instanceof UClassifier
                    && ClassifierUtil.isTemplate((UClassifier) obj)) {
                    //テンプレートの場合ラベルに渡す<>の中の引数も出力する
                    return JomtUtil.getTemplateArguments(
                                (UClassifier) obj);
                }
                return ((UModelElement) obj).getNameString();
            }
            if (obj instanceof UTaggedValue) {
                UTaggedValue value = (UTaggedValue) obj;
                // Gives the label, " - " and the owning element's name, e.g. "Description -
                // Login".
                return getTitle(
                    "uml.usecase_description.label")
                    + " - "
                    + value.getInvTaggedValue().getNameString();
            }
        }
        // File and URL links, and resolved model objects of no handled kind, fall back to the
        // stored name.
        return getName();
    }

    /**
     * 指定のオブジェクトと等価か否かを返す。
     * @param o 比較対象オブジェクト
     * @return 等価か否か
     */
    @Override
    public boolean equals(Object o) {
        // Only the four strings are compared, so links that differ only in owner are equal.
        if (o instanceof Hyperlink) {
            Hyperlink hl = (Hyperlink) o;
            return equals(
                this.type, hl.getType())
                && equals(this.name, hl.getName())
                && equals(this.path, hl.getPath())
                && equals(this.comment, hl.getComment());
        } else {
            return false;
        }
    }

    /**
     * Null-safe comparison: two nulls are equal, and a non-null value defers to its own equals.
     */
    private boolean equals(Object o1, Object o2) {
        return (o1 == null && o2 == null)
            || (o1 != null && o1.equals(o2));
    }

}
