/*
 * Draws a collaboration classifier role as a rectangle or an icon, and chooses between them from
 * the notation type, the base class's kind and stereotype, and project settings. The label joins
 * the role name and the base's display name according to two visibility flags. Its wrapped height
 * drives the default height, and that height drives resize. The visibility and active setters mark
 * the object changed and then resize it. State is saved to and restored from a Hashtable and also
 * through Java serialization, where readObject moves a legacy icon flag into notation type 1.
 * notifyRelatedModel marks the first presentation of each connected association role and message
 * as changed.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.StereotypeFilter;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.ElementAliases;

/**
 * オブジェクトのプレゼンテーションに関するクラスです。
 */
public class ObjectPresentation extends LabelPresentation implements
    IObjectPresentation {

    /**
     * serialVersionUIDです。
     */
    static final long serialVersionUID = -7699298180141174565L;

    /**
     * 名前テキストのy軸オフセット値です。
     */
    public static final double NAME_TOP_OFFSET = 4.0;

    /**
     * 名前テキストのy軸オフセット値です。
     */
    public static final double NAME_BOTTOM_OFFSET = 7.0;

    /**
     * オブジェクトの底辺から線までのオフセット値です。
     */
    public static final double LINE_OFFSET = 0.0;

    /**
     * ClassifierRoleに関する可視性->基底クラス表示の有無データです。
     */
    protected boolean baseVisibility = true;

    /**
     * ClassifierRoleに関する可視性->名前表示の有無データです。
     */
    private boolean nameVisibility = true;

    /**
     * ClassifierRoleに関するActiveプロパティのデータです。
     */
    protected boolean isActive = false;

    /**
     * Legacy icon flag. It is written by setIconNotation and restoreState, and readObject turns a
     * true value into notationType 1 and clears it. isIconNotation works out its answer without
     * reading this field.
     */
    private boolean iconNotation = false;

    /**
     * オブジェクトプレゼンテーションを作成します。
     */
    public ObjectPresentation() {
        // Starts at the minimum size of 40 by 30. These are overridable calls, so a subclass's
        // overrides already apply while the object is being constructed.
        setWidth(getMinWidth());
        setHeight(getMinHeight());
    }

    /**
     * 本プレゼンテーションが有効なモデル種別か判定します。
     *
     * @param model 関連づけるモデル。
     * @return 有効な場合に true を返します。
     */
    public boolean isValidModel(UModelElement model) {
        // Checks the type first, so the superclass only sees classifier roles; any other element,
        // including null, gives false.
        if (!(model instanceof UClassifierRole)) {
            return false;
        }
        if (!super.isValidModel(model)) {
            return false;
        }
        return true;
    }

    /**
     * ClassifierRole を返します。
     *
     * @return ClassifierRole。
     */
    public UClassifierRole getClassifierRole() {
        // Returns null when no model is set, since casting null succeeds; getLabel and
        // getBaseClass check for that.
        return (UClassifierRole) getModel();
    }

    /**
     * 名前を表す Label を定義します。名前と基底クラスを文字列として結合し、戻します。
     *
     * @return 名前を表す Label
     */
    public String getLabel() {
        String name = "";
        //名前表示のプロパティが不可視になっている場合空文字列になります。
        if (getNameVisibility()) {
            // Example: name "a" and base display name "B" with both flags on gives "a : B". With
            // the name hidden it gives " : B", and with the base hidden it gives "a".
            name = getName();
        }
        //ベースがnullの時はなにもしません。
        if (getClassifierRole() != null && getClassifierRole().getBase() != null &&
               getBaseVisibility()) {
            name = name + " : "
                    + ElementAliases.getDisplayName((Object) getClassifierRole().getBase());
        }
        return name;
    }

    /**
     * 名前を表す Label を定義します。名前と基底クラスを文字列として結合し、戻します。
     * このメソッドはJUnitテスト用です。
     *
     * @return 名前を表す Label
     */
    public String getLabelForDBTest() {
        return label;
    }

    /**
     * アイコンが有効かどうかを判定します。
     *
     * @return 有効な場合に true を返します。
     */
    public boolean isValidIcon() {
        // Asks NotationChecks alone, unlike isIconNotation, which also looks at project settings
        // and the stereotype string.
        if (NotationChecks.isIconCapable(getClassifierRole())) {
            return true;
        }
        return false;
    }

    /**
     * アイコン表記がONになっているか判定します。
     * 自分の基底クラスにアイコン表示が可能かの情報を尋ねます。
     *
     * @return アイコン表記がONになっている場合に true を返す。
     */
    public boolean isIconNotation() {
        // Without a base class there is no icon. Both settings are read again on each call, so
        // changing them affects the next layout.
        UClassifier baseClass = getBaseClass();
        if (baseClass == null) {
            return false;
        }

        boolean allowUseCaseBase = ProjectContext.settings.getSetting("basic.seq_col.allow_usecase_base_class");
        boolean allowSubsystemBase = ProjectContext.settings.getSetting("basic.seq_col.allow_subsystem_base_class");

        // A use-case or subsystem base gives an icon only when its setting is on. Otherwise the
        // check falls through to the stereotype string.
        if ((baseClass instanceof UUseCase) && allowUseCaseBase) {
            return true;
        }
        if ((baseClass instanceof USubsystem) && allowSubsystemBase) {
            return true;
        }
        //ステレオタイプのチェック
        String stereotype = baseClass.getStereotypeString();
        if (stereotype != null) {
            boolean useDomainPackageIcon = ProjectContext.settings.getSetting("basic.seq_col.use_package_icon_domain_base_class");
            // Matches are exact and case-sensitive, so "Actor" would not match. "domain" also
            // needs its setting to be on.
            if (stereotype.equals("interface") //Interface
                || stereotype.equals("actor") //Actor:<<Actor>>
                || (stereotype.equals("control")) //Control:<<Control>>
                || (stereotype.equals("boundary")) //Boundary:<<Boundary>>
                || (stereotype.equals("domain") && useDomainPackageIcon) //Domain:<<Domain>>
                || (stereotype.equals("entity")) //Entity:<<Entity>>
                ) {
                return true;
            }
        }
        //true:アイコン表記のとき、false:通常矩形表記のとき
        return false;
    }

    /**
     * アイコン表記/通常矩形表記を切替えるフラグを設定します。
     *
     * @param dummy アイコン表記/通常矩形表記の切替
     */
    public void setIconNotation(boolean dummy) {
        // Marks the object changed before storing the value, but unlike the visibility setters it
        // does not resize afterwards.
        setChanged();
        iconNotation = dummy;
    }

    /**
     * 本クラスの最小幅を返します。
     *
     * @return 最小幅。
     */
    public double getMinWidth() {
        return 40.0;
    }

    /**
     * 本クラスの最小高さを返します。
     *
     * @return 最小高さ。
     */
    public double getMinHeight() {
        return 30.0;
    }

    /**
     * デフォルト幅を返します。
     *
     * @return デフォルト幅
     */
    public double getDefaultWidth() {
        // Example: a superclass default of 60 gives 80; a stereotype width of 95 raises it to 95;
        // a type 1 icon 30 wide leaves it at 95. The first branch calls getNotationType(), while
        // the second reads the notationType field.
        double w = super.getDefaultWidth() + 20.0;
        if (stereotypeVisibility) {
            double stereotypeW = NotationChecks.getStereotypeWidth(getBaseClass(), getFont());
            w = Math.max(stereotypeW, w);
        }
        if (getNotationType() == 1 && isIconNotation()) {
            w = Math.max(w, getObjectIconWidth());
        } else if (notationType == 2&&isValidCustomIcon()) {
            w=Math.max(w, getCustomIconWidth());
        }
        return w;
    }

    /**
     * アイコンの幅を取得します。アイコンの種類を特定し、決められた幅を返します。
     * アイコン毎の取得幅がゼロで、基底クラスがUseCase、Subsystem, 以外の場合、ゼロを返します。
     *
     * @return アイコンの幅。
     */
    public double getObjectIconWidth() {
        // Requires a non-null base, because getIconPreferredWidth calls a method on it.
        // getDefaultWidth, getDefaultHeight and getMaxResizeDownHeight call this only after
        // isIconNotation has confirmed a base exists. A nonzero preferred width wins; otherwise a
        // use case gets 30, a subsystem gets 20, and anything else gets 0.
        double width = 0;
        UClassifier clazz = getBaseClass();
        width = getIconPreferredWidth(clazz);
        if (width != 0) {
            return width;
        }
        if (clazz instanceof UUseCase) {
            width = 30.0;
        } else if (clazz instanceof USubsystem) {
            width = 20.0;
        }
        return width;
    }

    /**
     * アイコンの高さを取得します。アイコンの種類を特定し、決められた高さを返します。
     * アイコン毎の取得高さがゼロで、基底クラスがUseCase、Subsystem, 以外の場合、ゼロを返します。
     *
     * @return アイコンの高さ。
     */
    public double getObjectIconHeight() {
        double height = 0;
        UClassifier clazz = getBaseClass();
        // Like the width, a nonzero preferred height wins. The fallback is 20 for both use cases
        // and subsystems.
        height = getIconPreferredHeight(clazz);
        if (height != 0) {
            return height;
        }
        if (clazz instanceof UUseCase) {
            height = 20.0;
        } else if (clazz instanceof USubsystem) {
            height = 20.0;
        }
        return height;
    }

    /**
     * アイコン毎の取得幅を返します。
     *
     * @param clazz この表記を持つクラス
     * @return 幅
     */
    protected double getIconPreferredWidth(UModelElement clazz) {
        // A "domain" stereotype gets a fixed 20 by 20 icon, whatever the font or name. Every other
        // element takes the NotationChecks defaults.
        if ("domain".equals(clazz.getStereotypeString())) {
            return 20.0;
        }
        return NotationChecks.getDefaultIconWidth(clazz);
    }

    /**
     * アイコン毎の取得高さを返します。
     *
     * @param clazz この表記を持つクラス
     * @return 高さ
     */
    protected double getIconPreferredHeight(UModelElement clazz) {
        if ("domain".equals(clazz.getStereotypeString())) {
            return 20.0;
        }
        // Adds the wrapped name height, so the default icon height leaves room for the label drawn
        // with the icon.
        return NotationChecks.getDefaultIconHeight(clazz) + getNameHeight();
    }

    /**
     * デフォルトの高さを返します。矩形、アイコンに対応しています。Stereotypeの設定があるときは、
     * その分だけ高さを拡張します。
     *
     * @return デフォルトの高さ。
     */
    public double getDefaultHeight() {
        double h = 0;
        // There are three cases: a base-derived icon, a custom icon, or a rectangle.
        if (getNotationType() == 1 && isIconNotation()) {
            h = getObjectIconHeight();
        } else if (notationType == 2&&isValidCustomIcon()) {
            // A custom icon is as tall as the icon plus the label.
            h=getCustomIconHeight()+getLabelHeight();
        }
        else {
            // Example: a name height of 14 gives 4 + 14 + 7 = 25. That is raised to the minimum of
            // 30, or becomes 37 when stereotypes 12 high are shown.
            double depthY = NAME_TOP_OFFSET + getNameHeight() +
                            NAME_BOTTOM_OFFSET;
            if (stereotypeVisibility) {
                depthY += getStereotypesHeight();
            }
            h = Math.max(depthY, getMinHeight());
        }
        return h;
    }

    /**
     * Wraps the label to the current width minus 20, the same margin used by getLineCount and
     * getStereotypesWidth. Narrowing the shape can therefore raise the default height.
     */
    public double getNameHeight() {
        double w = getWidth() - 20.0;
        double h = TextMetrics.getTextHeight(getFont(), getLabel(), w, 0);
        return h;
    }

    /**
     * ステレオタイプ表示を考慮した際の全体的な高さを返します。
     *
     * @return 高さ。
     */
    public double getStereotypesHeight() {
        return NotationChecks.getStereotypeHeight(getBaseClass(), getFont());
    }

    /**
     * ステレオタイプ表示を考慮した際の全体的な幅を返します。
     *
     * @return 幅。
     */
    public double getStereotypesWidth() {
        double stereotypesWidth = NotationChecks.getStereotypeWidth(getBaseClass(),
                getFont());
        // Adds the same 20-unit margin used when wrapping the name.
        return stereotypesWidth + 20.0;
    }

    /**
     * モデルからの変更通知を受け取ります。
     *
     * @param model Observable<br>
     * @param arg 通知オブジェクト<br>
     */
    public void update(Observable model, Object arg) {
        //無効になったプレゼンテーションは更新しません。
        if (isValid()) {
            // Passes null rather than arg to the superclass. notifyObservers only delivers if the
            // changed flag has been set, so setters that called setChanged are flushed here.
            // Invalid presentations ignore the notification completely.
            super.update(model, null);
            notifyObservers(null);
        }
    }

    /**
     * ClassifierRole->基底クラス表示の有無を判定します。
     *
     * @return 表示する場合に true を返します。
     */
    public boolean getBaseVisibility() {
        return baseVisibility;
    }

    /**
     * ClassifierRole->基底クラス表示の有無を設定します。
     *
     * @param arg 表示する場合に true を指定します。
     */
    public void setBaseVisibility(boolean arg) {
        // Resizes after the change so the height grows to fit the new label. Like every resize
        // here, outside auto-resize mode it never shrinks.
        setChanged();
        baseVisibility = arg;
        resize();
    }

    /**
     * ClassifierRole->名前表示の有無を判定します。
     *
     * @return 表示する場合に true を返します。
     */
    public boolean getNameVisibility() {
        return nameVisibility;
    }

    /**
     * ClassifierRole->名前表示の有無を設定します。
     *
     * @param arg 表示する場合に true を指定します。
     */
    public void setNameVisibility(boolean arg) {
        setChanged();
        nameVisibility = arg;
        resize();
    }

    /**
     * ActiveプロパティがONかどうかを返します。
     *
     * @return ONの時に true を返します。
     */
    public boolean getActive() {
        // Needs a non-null classifier role. When a base exists, its value replaces and caches the
        // field. Without a base, the value set by setActive or restoreState is returned.
        UClassifier base = getClassifierRole().getBase();
        if (base != null) {
            isActive = base.isActive();
        }
        return isActive;
    }

    /**
     * Activeプロパティを設定します。
     *
     * @param arg ON の場合に true を指定します。
     */
    public void setActive(boolean arg) {
        setChanged();
        // When a base exists, the next getActive call overwrites this value from the base.
        isActive = arg;
        resize();
    }

    /**
     * 基底クラスを取得します。
     * @return 基底クラス。
     */
    protected UClassifier getBaseClass() {
        UClassifierRole clazzRole = getClassifierRole();
        if (clazzRole != null) {
            return clazzRole.getBase();
        }
        return null;
    }

    /**
     * 基底クラスのステレオタイプリストを取得します。
     *
     * @return ステレオタイプリストを返します。
     */
    public List getBaseStereotypes() {
        return NotationChecks.getStereotypeList(getBaseClass());
    }

    /**
     * プレゼンテーションを移動します。
     *
     * @param point 移動先
     */
    public void move(Vec2d point) {
        super.move(point);
    }

    /*
     * Objectに関連する要素に対し、イベントを発行します。
     * 接続辺の再配置などのために使用します。
     */
    public void notifyRelatedModel() {
        // The model is cast without a null check, so a model must be set. Each related element
        // must have at least one presentation, since get(0) on an empty list throws. Only
        // association lines have their points recomputed. Nothing here calls notifyObservers.
        UClassifierRole role = (UClassifierRole) getModel();
        List aendList = role.getAssociationEnds();
        for (Iterator iter = aendList.iterator(); iter.hasNext(); ) {
            UAssociationEndRole aend = (UAssociationEndRole) iter.next();
            UAssociationRole association = (UAssociationRole) aend.
                    getAssociation();
            ILinkPresentation lPres = (ILinkPresentation) association
                    .getPresentations().get(0);
            // 接続線の端点を更新します
            lPres.updateAllPoints();
            lPres.setChanged();
        }
        // Messages received and messages sent are handled the same way: their first presentations
        // are only marked changed.
        List messageList = role.getReceiverInvs();
        for (Iterator iter = messageList.iterator(); iter.hasNext(); ) {
            UMessage message = (UMessage) iter.next();
            IMessageCLPresentation mPres = (IMessageCLPresentation) message
                    .getPresentations().get(0);
            mPres.setChanged();
        }
        messageList = role.getSenderInvs();
        for (Iterator iter = messageList.iterator(); iter.hasNext(); ) {
            UMessage message = (UMessage) iter.next();
            IMessageCLPresentation mPres = (IMessageCLPresentation) message
                    .getPresentations().get(0);
            mPres.setChanged();
        }
    }

    /**
     * Hashtableに状態を保存します。このメソッドは baseVisibility、nameVisibility、
     * isActive、iconNotation のキーを設定します。
     *
     * @param h Hashtable<br>
     */
    public void storeState(Hashtable h) {
        // The flags are autoboxed to Boolean under the same keys restoreState reads. They are put
        // in before the superclass stores its own entries.
        h.put("baseVisibility", baseVisibility);
        h.put("nameVisibility", nameVisibility);
        h.put("isActive", isActive);
        h.put("iconNotation", iconNotation);
        super.storeState(h);
    }

    /**
     * Hashtableから状態を復元します。このメソッドが認識するキーは baseVisibility、
     * nameVisibility、isActive、iconNotation です。
     *
     * @param h Hashtable<br>
     */
    public void restoreState(Hashtable h) {
        // A missing key keeps the current value. A value that is not a Boolean throws
        // ClassCastException.
        setChanged();
        Object obj = null;
        obj = h.get("baseVisibility");
        if (obj != null) {
            baseVisibility = ( (Boolean) obj).booleanValue();
        }
        obj = h.get("nameVisibility");
        if (obj != null) {
            nameVisibility = ( (Boolean) obj).booleanValue();
        }
        obj = h.get("isActive");
        if (obj != null) {
            isActive = ( (Boolean) obj).booleanValue();
        }
        obj = h.get("iconNotation");
        if (obj != null) {
            iconNotation = ( (Boolean) obj).booleanValue();
        }
        super.restoreState(h);
    }

    /**
     * プレゼンテーションをクローンします。
     *
     * @return クローンしたオブジェクト
     */
    public Object clone() {
        return super.clone();
    }

    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Field initializers do not run on deserialization. This value is kept when the stream has
        // no nameVisibility field, and a value in the stream overwrites it.
        nameVisibility = true;
        in.defaultReadObject();

        // 旧形式のアイコン表記フラグを表記種別へ移行します
        if (iconNotation) {
            // Moves an old stream's true flag to notation type 1 and clears the flag, so later
            // saves carry only the notation type.
            notationType = 1;
            iconNotation = false;
        }
    }

    public UStereotype getStereotypeModel() {
        UClassifier base = getBaseClass();
        if (base != null) {
            // Returns the base's stereotype, or null when there is no base.
            return base.getStereotype();
        }
        return null;
    }

    public Rectangle2d getBoundsRect() {
        Rectangle2d rect = getRect();
        if (getNotationType() == 2&&getIconID()!=null) {
            return rect;
        }
        return rect;
    }

    public boolean isSupportedStyleKey(String styleKey) {
        // Only fill colour, font and font colour are styleable. A null key throws
        // NullPointerException.
        if (styleKey.equals("fill.color") || styleKey.equals("font")||styleKey.equals("font.color")) {
            return true;
        }
        return false;
    }
    
    public boolean isNormalNotation(){
        // Drawn as a rectangle unless it is type 1 with a role NotationChecks calls icon-capable,
        // or type 2 with a valid custom icon.
        if (getNotationType() == 1  && NotationChecks.isIconCapable(getClassifierRole())) {
            return false;
        }else if (getNotationType() == 2&&isValidCustomIcon()) {
            return false;
        }
        return true;
    }
    
    /**
     * プレゼンテーションの形状をリサイズします。
     */
    public void resize() {
        // While the inherited suppressResize flag is set, no size changes at all.
        if ( suppressResize ) {
            return;
        }
        //自動リサイズ時またはカスタムアイコン表記時は親クラスの処理に任せます。
        if (doAutoResize || (notationType == 2&&isValidCustomIcon())) {
            super.resize();
        } else {
            // In manual mode the height only grows. Example: a default of 37 with a current height
            // of 30 gives 37, while 50 stays 50. The width floor is the width of "mm" in the
            // current font.
            double defaultH = getDefaultHeight();
            if ( defaultH > getHeight() ) {
                setHeight(defaultH);
            }
            double minW = TextMetrics.getStringWidth(getFont(),"mm");
            if ( getWidth() < minW ) {
                setWidth(minW);
            }
        }
    }
    
    public double getMinResizeLeftWidth() {
        // Left and right use the same limit: the larger of 40 and the stereotype width plus 20.
        return Math.max(getMinWidth(), getStereotypesWidth());
    }
    
    public double getMinResizeUpHeight() {
        return getMinHeight();
    }
    
    public double getMinResizeRightWidth() {
        return Math.max(getMinWidth(), getStereotypesWidth());
    }
    
    public double getMinResizeDownHeight() {
        return getMinHeight();
    }
    
    public double getMaxResizeDownHeight() {
        // Under type 1 with an icon, getDefaultHeight returns getObjectIconHeight itself, so this
        // subtraction yields 0.
        if (isIconNotationType()&&isIconNotation()) {
            return getDefaultHeight() - getObjectIconHeight();    
        } else {
            return super.getMaxResizeDownHeight();
        }        
    }
    
    /**
     * 指定文字列の表示行数を取得します。
     */
    public int getLineCount(String text) {
        if (text == null || text.equals("")) {
            return 0;
        }
        // Example: a string 250 wide in a shape 120 wide gives 250 / 100 = 2.5, truncated to 2,
        // plus 1, so 3 lines.
        return (int) (TextMetrics.getStringWidth(getFont(), text)
                / (getWidth()-20.0))
                + 1;
    }
    
    protected boolean isIconNotationType(){
        // Types 1 and 2 count as icon notation; any other value is a rectangle.
        return getNotationType()==1||getNotationType()==2;
    }

    /**
     * 表示用のステレオタイプリストを取得します。
     *
     * @return ステレオタイプリスト
     */
    public List getVisibleStereotypes() {
         UClassifier clazz = getBaseClass();
         if (clazz != null) {
             // Returns the base's stereotypes after StereotypeFilter. Without a base it returns a
             // new empty list, never null.
             return StereotypeFilter.filter(clazz, clazz.getStereotypes());
         }
         return new ArrayList(0);
    }
    
    /**
     * 属性が同じかどうか判定します。
     * 
     * @param target 判定対象
     * @return 属性が同じ場合はtrue
     */
    public boolean attributesEqual(UPresentation target) {
        if (!(target instanceof ObjectPresentation)) {
            return false;
        }        
        ObjectPresentation op = (ObjectPresentation) target;
        // Only the two visibility flags are compared here; isActive and iconNotation are not, and
        // everything else is left to the superclass.
        if (op.nameVisibility != nameVisibility 
            || op.baseVisibility != baseVisibility) {
            return false;
        }
        return super.attributesEqual(op);
    }
}
