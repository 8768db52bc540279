/*
 * Shows a subactivity state in one of three layouts. When DataFlowUtil reports a DFD process on a
 * DeMarco diagram, the shape is a square sized from a cached SubactivityStateLayout's outer
 * radius. Any other DFD process is a box with ID, name and operator rows. Everything else is a
 * plain subactivity sized from its name, stereotypes and tagged-value extras. The DFD ID and
 * operator texts come from tagged values, and whether they show comes from style-map keys.
 * resize() either recomputes the full size, when auto-resize is on or the shape is a DeMarco
 * process, or only grows the height. The wrap widths used for text heights depend on the current
 * width.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jutil.DfdProcessBoxLayout;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.Font;
import java.util.List;
import java.util.Observable;

/**
 * SubActivityを表すプレゼンテーションです。
 */
public class SubactivityStatePresentation
    extends SubmachineStatePresentation
    implements ISubactivityStatePresentation {

    /**
     * UID.
     */
    static final long serialVersionUID = -9164264425634782436L;
    /**
     * 最小の幅です。
     */
    private static final double MIN_WIDTH = 60;
    /**
     * 最小の高さです。
     */
    private static final double MIN_HEIGHT = 30;
    /**
     * 横方向のオフセット幅です。
     */
    public static double W_OFFSET =
        PresentationBounds.getDouble(
            "default_offset.sub_activity.horizontal_offset");

    /** DFDプロセスボックス用定数 */
    /**
     * 横方向のオフセット幅です。
     */
    public static final double DFD_PROCESS_W_OFFSET = 7; 
    /**
     * Two DFD_PROCESS_W_OFFSET paddings, one per side, matching what the wrap-width methods
     * subtract from the width.
     */
    private static final double DFD_MIN_WIDTH = 7 * 2;

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() {

        SubactivityStatePresentation cloned_pres
            = (SubactivityStatePresentation)super.clone();

        //ソースのプレゼンテーションと同期をとるためにnullに初期化
        cloned_pres.deMarcoStyle = null;
        // Calling getDeMarcoStyle with the field cleared builds a new SubactivityStateLayout
        // constructed with the clone itself.
        cloned_pres.getDeMarcoStyle();

        return cloned_pres;
    }

    /**
     * DFDプロセスのIDの高さを返します。
     * 
     * @return DFDボックスのIDの高さ
     */
    public double getDfdProcessBoxIDHeight() {
        double w = getIDWrapWidth();
        double h = 0;
        // A hidden ID gives height 0, so the Gane-Sarson height drops that row's text but keeps
        // its 2.5 gaps.
        if (!getIdVisibility()) { return 0; } //IDが非表示の場合は０を返す．
        h = TextMetrics.getTextHeight(getFont(), getDfdProcessBoxID(), w, h);
        return h;
    }

    /**
     * DFDプロセスのIDを取得します。
     * 
     * @return processboxid
     */
    public String getDfdProcessBoxID() {
        // Returns null when there is no model, the body of the first "jude.dfd.id" tagged value
        // when one exists, and otherwise an empty string.
        if (model == null) { return null; }
        List lst = model.getTaggedValue();
        UTaggedValue tv = null;
        String id = "";

        for (int i = 0; i < lst.size(); i++) {
            tv = (UTaggedValue)lst.get(i);
            if ("jude.dfd.id".equals(tv.getTag().getName())) {
                return tv.getValue().getBody();
            }
        }
        return id;
    }

    /**
     * DFDプロセスのオペレータの高さを返します。
     * 
     * @return DFDボックスのオペレータの高さ
     */
    public double getDfdProcessBoxOperatorHeight() {
        double w = getOperatorWrapWidth();
        double h = 0;
        // A hidden operator contributes 0 height, in the same way as a hidden ID.
        if (!isOperatorVisible()) { return 0; } //オペレータが非表示の場合は０を返す．
        h = TextMetrics.getTextHeight(getFont(), getDfdProcessBoxOperator(), w, h);
        return h;
    }

    /**
     * DFDプロセスのオペレータを取得します。
     * 
     * @return processboxオペレータ
     */
    public String getDfdProcessBoxOperator() {
        if (model == null) { return null; }
        List lst = model.getTaggedValue();
        UTaggedValue tv = null;
        String op = "";

        for (int i = 0; i < lst.size(); i++) {
            tv = (UTaggedValue)lst.get(i);
            // The first "jude.dfd.operation" tagged value wins; later duplicates are ignored.
            if ("jude.dfd.operation".equals(tv.getTag().getName())) {
                return tv.getValue().getBody();
            }
        }
        return op;
    }

    /**
     * プロセスの書き込み部分を表すフォントを取得します。
     *
     * @return フォント
     */
    public Font getNameFont() {
        return getFont();
    }

    /**
     * ラベルの書き込み部分の高さを取得します。<BR>
     *
     * @return ラベルの書き込み部分の高さ
     */
    public double getNameHeight() {
        double w = getWrapWidth();
        double h = 0;
        // getName here may already carry a ":BaseClass" suffix, so the wrapped height includes it.
        String str = getName();
        h = TextMetrics.getTextHeight(getFont(), str, w, h);
        return h;
    }

    /**
     * ラベルの書き込み部分の最大幅の長さを取得します。<BR>
     *
     * @return ラベルの書き込み部分の幅
     */
    public double getNameWidth() {
        // Measures the label as one unwrapped line, and gives 0 when the model or its name string
        // is missing.
        if (model == null || model.getNameString() == null) {
            return 0;
        }
        return getOneLineWidth(getLabel());
    }

    /**
     *
     * テキストの一行部分の幅を取得します。<BR>
     *
     * @param text テキスト
     * @return テキストの一行部分の幅
     */
    private double getOneLineWidth(String text) {
        double w = 0;
        w = TextMetrics.getStringWidth(getNameFont(), text);
        return w;
    }

    /**
     * 最小の幅を返します。
     *
     * @return 最小の幅
     */
    public double getMinWidth() {
        return MIN_WIDTH;
    }

    public double getMinHeight() {
        return MIN_HEIGHT;
    }

    public double getDefaultWidth() {
        if (DataFlowUtil.isDfdProcess(this)) {
            // A DeMarco process is square, so its default width is its default height.
            if (DataFlowUtil.isDeMarco(getDiagram())) {
                return getDefaultHeight();
            }
            // For example, a label 50 units wide gives max(50+14, 60+14) = 74.
            return Math.max(getDefaultLabelWidth() + DFD_MIN_WIDTH, getMinWidth()
                + DFD_MIN_WIDTH);
        }
        // A plain subactivity's default width never drops below its current width.
        return Math.max(getWidth(),
            getStereotypesWidth() + W_OFFSET * 2);
    }

    public double getDefaultHeight() {
        if (DataFlowUtil.isDfdProcess(this)) {
            if (DataFlowUtil.isDeMarco(getDiagram())) {
                return getDeMarcoDefaultHeight();
            } else {
                return getGaneSarsonDefaultHeight();
            }
        } else {
            // For example, a name 12 high with no additional height gives 5+12+3+0+15 = 35, which
            // is above MIN_HEIGHT 30.
            return Math.max(
                5.0
                + getNameHeight()
                + 3.0
                + getAdditionalHeight()
                + 15.0,
                getMinHeight());
        }
    }

    private double getGaneSarsonDefaultHeight() {
        // Four 2.5 gaps surround the ID, name and operator rows. Rows of 12 each give 10+36 = 46,
        // and adding 3.0 and the 9.0 border gives 58.
        double L = 2.5;
        double h = Math.max(L
                + getDfdProcessBoxIDHeight()
                + L
                + getNameHeight()
                + L
                + getDfdProcessBoxOperatorHeight()
                + L,
                getMinHeight());

        h += 3.0;
        h += 9.0; //枠線
        // Computing the Gane-Sarson default height also runs a DfdProcessBoxLayout over this
        // presentation as a side effect.
        new DfdProcessBoxLayout(this).layout();
        return Math.max(h, 0);
    }

    private double getDeMarcoDefaultHeight() {
        SubactivityStateLayout deMarco = getDeMarcoStyle();
        double h = deMarco.getOuterRadius();
        return h;
    }

    public String getIncludeName() { return null; }

    /**
     * Starts from the stereotype height and adds one line height of "{reporter}" if any tagged
     * value has the body "true" and a tag whose resource string is "true". The break means the
     * line is added at most once.
     */
    public double getAdditionalHeight() {
        double h = 0;
        double h2 = getStereotypesHeight();
        h = h2;
        String memberValue2 = "";
        List lst = model.getTaggedValue();

        for (int i = 0; i < lst.size(); i++) {
            UTaggedValue tv2 = (UTaggedValue)lst.get(i);
            memberValue2 = tv2.getValue().getBody();
            if (memberValue2.equals("true")) {
                String propName2 = tv2.getTag().getName();
                String resource2
                    = JomtUtil.getResourceString(propName2);
                if (resource2 != null
                    && resource2.equals("true")) {
                    h += TextMetrics.getStringHeight(
                        this.getFont(), "{reporter}");
                    break;
                }
            }
        }
        return h;
    }

    public String getName() {
        if (model == null) {
            return null;
        }
        // Every "true" tagged value whose "activity."-prefixed resource is non-empty appends ":"
        // and the base class name, with no break, so several matches append it several times.
        String label = model.getName().getName();

        List lst = model.getTaggedValue();
        String memberValue = "";

        for (int i = 0; i < lst.size(); i++) {
            UTaggedValue tv2 = (UTaggedValue)lst.get(i);
            memberValue = tv2.getValue().getBody();
            if (memberValue.equals("true")) {
                String propName2 = tv2.getTag().getName();
                String resource2
                    = JomtUtil.getResourceString(
                            "activity." + propName2);
                if (resource2 != null
                    && !resource2.equals("")) {
                    UClassifier baseClass =
                        getBaseClass((USubactivityState)model);
                    if (baseClass != null) {
                        label += ":" + baseClass.getNameString();
                    }
                }
            }
        }
        return label;
    }

    /**
     * アノテーションのベースクラスを取得します。<BR>
     *
     * @param model アノテーションを保持するサブステート
     */
    private UClassifier getBaseClass(USubactivityState model) {
        // Returns the first client dependency whose first supplier is a classifier, or null when
        // none exists.
        List lst = model.getClientDependencys();
        UDependency dep;
        for (int i = 0; i < lst.size(); i++) {
            dep = (UDependency)lst.get(i);
            List supp = dep.getSupplier();
            if (supp != null && !supp.isEmpty()
                && supp.get(0) instanceof UClassifier) {
                return (UClassifier)supp.get(0);
            }
        }
        return null;
    }

    /**
     * 更新処理です。
     * @param o モデル要素
     * @param arg 引数
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg) {
        if (!isValid()) {
            return;
        }
        // Resizing before the superclass update means observers notified from there see the new
        // size.
        resize();
        super.update(o, null);
    }

    public void resize() {
        if(suppressResize){
            return;
        }
        // Full recomputation happens when auto-resize is on or the shape is a DeMarco process;
        // otherwise the else branch only grows the shape.
        if (isValid()
                && (doAutoResize
                        || DataFlowUtil.isDfdProcess(this)
                                && DataFlowUtil.isDeMarco(getDiagram()))) {
            if (DataFlowUtil.isDfdProcess(this)
                    && DataFlowUtil.isDeMarco(getDiagram())) {
                if (doAutoResize){
                    // With auto-resize, the square side is exactly the layout's outer radius;
                    // setWidth also copies the value to the height in DeMarco mode.
                    double v = getDeMarcoStyle().getOuterRadius();
                    setWidth(v);
                    setHeight(v);
                }
                else {
                    // Keeps the larger current side, but not below the outer radius minus the
                    // margin. For example, width 80, height 60 and a minimum of 70 give an 80×80
                    // square.
                    double min = getDeMarcoStyle().getOuterRadius()
                        - SubactivityStateLayout.margin;
                    double max = Math.max(getWidth(), getHeight());
                    if (max < min) {
                        max = min;
                    }
                    setWidth(max);
                    setHeight(max);
                }
            } else {
                double w = getDefaultWidth();
                if (DataFlowUtil.isDfdProcess(this)) {
                    if (!DataFlowUtil.isDeMarco(
                        getDiagram())) {
                        // The width is capped at the name width plus padding and then floored at
                        // the stereotype width plus padding, so the stereotypes win. For example,
                        // a name 50 wide and stereotypes 70 wide give 84.
                        if (w > getNameWidth() + DFD_MIN_WIDTH) {
                            w = getNameWidth() + DFD_MIN_WIDTH;
                        }
                        w = Math.max(w, getStereotypesWidth() + DFD_MIN_WIDTH);
                    } else {
                        w = getDeMarcoStyle().getOuterRadius();
                    }
                } else {
                    if (w > getNameWidth() + W_OFFSET * 2) {
                        w = getNameWidth() + W_OFFSET * 2;
                    }
                    w = Math.max(
                        w, getStereotypesWidth() + W_OFFSET * 2);
                }
                setWidth(w);
                setHeight(getDefaultHeight());
            }
        } else {
            // Without auto-resize, the height only grows toward the default and is never reduced
            // here.
            double h = getDefaultHeight();
            if (DataFlowUtil.isDfdProcess(this)
                    && !DataFlowUtil.isDeMarco(getDiagram())) {
                if (h > getHeight()) {
                    setHeight(h);
                }
            } else {
                // When JudeResources.getTarget() returns "T", the 3.0 and 9.0 terms are taken off
                // the default height before the comparison.
                if (JudeResources.getTarget().equals("T")) {
                    h
                        = h
                        - 3.0
                        - 9.0;
                }
                if (h > getHeight()) {
                    setHeight(h);
                }

                // Visible stereotypes can widen the shape, but never narrow it.
                if (getStereotypeVisibility()
                        && !model.getStereotypes().isEmpty()) {
                    setWidth(Math.max(
                        getWidth(), getStereotypesWidth() + W_OFFSET * 2));
                }
            }
        }
        // As in the base class, the container and the swimlanes follow the new size.
        resizeContainer();
        resizeSwimlane();
    }

    public void setLabel(String label) {
        if (DataFlowUtil.isDeMarco(
                getDiagram())) {
        }

        super.setLabel(label);
    }

    /**
     * Transient, so the layout is not serialized; getDeMarcoStyle rebuilds it lazily.
     */
    private transient SubactivityStateLayout deMarcoStyle = null;

    /**
     * DeMarcoスタイルのアクティビティー状態を取得します。<BR>
     * アクティビティー状態をDeMarco流に表現する際に
     * 指定する四角形領域の大きさを求めます。
     *
     * @return SubactivityStateLayout
     * @see SubactivityStateLayout
     */
    public SubactivityStateLayout getDeMarcoStyle() {
        // Every call after the first runs updateLayout, so callers see values for the current
        // size, but each call does layout work.
        if (deMarcoStyle == null) {
            deMarcoStyle = new SubactivityStateLayout(this);
        } else {
            deMarcoStyle.updateLayout();
        }
        return deMarcoStyle;
    }

    /**
     * 幅(大きくするとき)の最小を取得します。
     * @return 幅の最小値
     */
    public double getMinResizeRightWidth() {
        double v = 0;
        // A non-DeMarco process allows the width of one "i" plus both paddings. A DeMarco process
        // allows the outer radius minus the margin. A plain subactivity needs its stereotypes plus
        // padding, and at least 60.
        if (DataFlowUtil.isDfdProcess(this)) {
            if (!DataFlowUtil.isDeMarco(
                getDiagram())) {

                v = Math.max(
                    TextMetrics.getStringWidth(this.getFont(), "i") + DFD_MIN_WIDTH,
                        DFD_MIN_WIDTH);
            } else {
                v = getDeMarcoStyle().getOuterRadius()
                    - SubactivityStateLayout.margin;
            }
        } else {
            v = Math.max(getStereotypesWidth()
                + W_OFFSET * 2, MIN_WIDTH);
        }
        return v;
    }

    /**
     * 幅(小さくするとき)の最小を取得します。
     * @return 幅の最小値
     */
    public double getMinResizeLeftWidth() {
        double v = 0;
        // Uses the same rules as getMinResizeRightWidth, so both horizontal directions share one
        // floor.
        if (DataFlowUtil.isDfdProcess(this)) {
            if (!DataFlowUtil.isDeMarco(
                getDiagram())) {

                v = Math.max(
                    TextMetrics.getStringWidth(this.getFont(), "i") + DFD_MIN_WIDTH,
                        DFD_MIN_WIDTH);
            } else {
                v = getDeMarcoStyle().getOuterRadius()
                    - SubactivityStateLayout.margin;
            }
        } else {
            v = Math.max(getStereotypesWidth()
                + W_OFFSET * 2, MIN_WIDTH);
        }
        return v;
    }

    /**
     * 高さ(大きくするとき)の最小を取得します。
     * @return 高さの最小値
     */
    public double getMinResizeDownHeight() {
        double v = 0;
        if (DataFlowUtil.isDfdProcess(this)
                && DataFlowUtil.isDeMarco(getDiagram())) {
            v = getDeMarcoStyle().getOuterRadius()
                - SubactivityStateLayout.margin;
        } else {
            // Outside DeMarco mode, the minimum height is the default height without its 3.0 and
            // 9.0 terms.
            v = getDefaultHeight()
                - 3.0
                - 9.0;
        }
        return v;
    }

    /**
     * 高さ(小さくするとき)の最小を取得します。
     * @return 高さの最小値
     */
    public double getMinResizeUpHeight() {
        double v = 0;
        if (DataFlowUtil.isDfdProcess(this)
                && DataFlowUtil.isDeMarco(getDiagram())) {
            v = getDeMarcoStyle().getOuterRadius()
                - SubactivityStateLayout.margin;
        } else {
            v = getDefaultHeight()
                - 3.0
                - 9.0;
        }
        return v;
    }

    /**
     * 改行を考慮した行数を返します。
     * 
     * @param text テキスト
     * @return 行数
     */
    public int getLineCount(String text) {
        if (text == null || text.equals("")) { return 0; }
        // Estimates line count from total width divided by wrap width, truncated, plus one. For
        // example, text 250 wide at wrap 100 gives 3, and null or empty text gives 0.
        return (int)(
            TextMetrics.getStringWidth(getFont(), text) / getWrapWidth()) + 1;
    }

    private double getWrapWidth() {
        // A DeMarco process asks the layout for the name area at the current width. Another DFD
        // process subtracts 7 per side, so width 100 gives 86. A plain subactivity subtracts
        // W_OFFSET per side.
        if (DataFlowUtil.isDfdProcess(this)
                && DataFlowUtil.isDeMarco(getDiagram())) {
            return getDeMarcoStyle().getNameWidth(getWidth());
        } else if (DataFlowUtil.isDfdProcess(this)) {
            return getWidth() - (DFD_PROCESS_W_OFFSET * 2);
        } else
            return getWidth() - (W_OFFSET * 2);
    }

    private double getIDWrapWidth() {
        if (DataFlowUtil.isDfdProcess(this)
                && DataFlowUtil.isDeMarco(getDiagram())) {
            return getDeMarcoStyle().getIdWidth(getWidth());
        } else if (DataFlowUtil.isDfdProcess(this)) {
            return getWidth() - (DFD_PROCESS_W_OFFSET * 2);
        } else
            return getWidth() - (W_OFFSET * 2);
    }

    private double getOperatorWrapWidth() {
        if (DataFlowUtil.isDfdProcess(this)
                && DataFlowUtil.isDeMarco(
                    getDiagram())) {
            return getDeMarcoStyle().getOperatorWidth(getWidth());
        } else if (DataFlowUtil.isDfdProcess(this)) {
            return getWidth() - (DFD_PROCESS_W_OFFSET * 2);
        } else
            return getWidth() - (W_OFFSET * 2);

    }

    /**
     * IDが表示されているか否かを取得します．
     */
    public boolean getIdVisibility() {
        String value = getStyleMapFromKey("dfd.id.visibility");
        // The ID shows when the key is unset; any stored value other than "true" hides it.
        if (value != null) { return "true".equals(value); }
        return true;
    }

    /**
     * IDが表示されるか否かをセットします．
     */
    public void setIdVisibility(boolean visible) {
        // setChanged marks the change, and resize recomputes the height with the row shown or
        // hidden.
        setChanged();
        addStyleMap("dfd.id.visibility", String.valueOf(visible));
        if (isValid()) {
            resize();
        }
    }

    /**
     * オペレータが表示されているか否かを取得します．
     */
    public boolean isOperatorVisible() {
        String value = getStyleMapFromKey("dfd.operator.visibility");
        if (value != null) { return "true".equals(value); }
        return true;
    }

    /**
     * オペレータが表示されるか否かをセットします．
     */
    public void setOperatorVisibility(boolean visible) {
        setChanged();
        addStyleMap("dfd.operator.visibility", String.valueOf(visible));
        if (isValid()) {
            resize();
        }
    }

    /**
     * 改行も考慮したIDの行数を取得します．
     */
    public int getLineCountOfProcessBoxId() {
        // Uses the same wrap width as getDfdProcessBoxIDHeight, so the line count and the height
        // agree.
        return TextMetrics.getLineCount(
            getFont(), getDfdProcessBoxID(), getIDWrapWidth());
    }

    /**
     * 改行も考慮したオペレータの行数を取得します．
     */
    public int getLineCountOfProcessBoxOperator() {
        return TextMetrics.getLineCount(
            getFont(), getDfdProcessBoxOperator(), getOperatorWrapWidth());
    }

    public void setWidth(double width) {
        // DeMarco形式では幅と高さを揃える
        super.setWidth(width);
        // In DeMarco mode, the width is copied to the height to keep the shape square.
        if (DataFlowUtil.isDfdProcess(this)
                && DataFlowUtil.isDeMarco(getDiagram())) {
            super.setHeight(width);
        }
    }

    public void setHeight(double height) {
        // In DeMarco mode, direct height changes are ignored and the height only follows setWidth.
        if (!(DataFlowUtil.isDfdProcess(this) && DataFlowUtil.isDeMarco(getDiagram()))) {
            super.setHeight(height);
        }
    }
}
