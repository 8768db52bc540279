/*
 * Shows a stub state, accepting only UStubState models, and sizes it from its name text plus fixed
 * padding. Because StateVertexPresentation takes its minimum resize sizes from the default width
 * and height, these values also act as the resize floor.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * スタブステートのプレゼンテーションを定義します。
 */
public class StubStatePresentation extends StateVertexPresentation
        implements IStubStatePresentation {
    /**
     * UIDです。
     */
    static final long serialVersionUID = -7393288561475033250L;

    /**
     * 名前の上の余白です。
     */
    public static final double NAME_TOP_OFFSET = 3.0;
    
    /**
     * 四角形の高さです。
     */
    public static final double FILLED_RECT_HEIGHT = 3.0;
    
    /**
     * 名前の下の余白です。
     */
    public static final double NAME_BOTTOM_OFFSET = 3.0;

    /**
     * スタブステートを取得します。
     *
     * @return UStubState
     */
    public UStubState getStubState() {
        return (UStubState)getModel();
    }

    /**
     * モデルが適切であるかを判定します。
     *
     * @param model モデル要素
     * @return 適切な場合trueを、それ以外の場合falseを返します。
     */
    public boolean isValidModel(UModelElement model) {
        if (model instanceof UStubState && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    /**
     * ラベルを取得します。<BR>
     * ラベルは通常ステートベルテックスの名前です。
     *
     * @return ラベル
     */
    public String getLabel() {
        return getName();
    }

    /**
     * 望ましい幅を返します。
     *
     * @return 望ましい幅
     */
    public double getDefaultWidth(){
        double minwidth = getMinHeight();
        // Adds 20 units of padding to the rendered name width, so a name 40 units wide gives 60.
        double nameWidth = TextMetrics.getStringWidth(
            this.getFont(), getName()) + 20.0;
        return Math.max(nameWidth, minwidth);
    }

    /**
     * 望ましい高さを返します。
     *
     * @return 望ましい高さ
     */
    public double getDefaultHeight(){
        double minheight = getMinHeight();
        // Three fixed 3.0 paddings surround the name height, so a name 12 units high gives 21
        // before the getMinHeight floor is applied.
        double defheight =
            NAME_TOP_OFFSET + FILLED_RECT_HEIGHT +
            TextMetrics.getStringHeight(
            this.getFont(), getName()) +
            NAME_BOTTOM_OFFSET;
        return Math.max(defheight, minheight);
    }
}
