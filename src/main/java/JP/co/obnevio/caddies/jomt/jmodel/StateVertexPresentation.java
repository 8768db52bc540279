/*
 * Shows a state vertex as a labelled diagram shape and keeps the shapes around it sized to fit it.
 * Only UStateVertex models that also pass LabelPresentation's own check are accepted. On resize,
 * the shape sizes itself first and then asks its containing composite state's presentation and its
 * swimlane presentations to resize. That order lets the enclosing shapes measure against the new
 * bounds. The getMaxResize methods bound interactive resizing by the container outline or, on
 * activity diagrams without a container, by the swimlane edges, and the getMinResize methods fall
 * back to the default width and height.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;
import java.util.Observable;

/**
 * StateVertexプレゼンテーション。
 */
public class StateVertexPresentation extends LabelPresentation
        implements IStateVertexPresentation {

    /**
     * UID。
     */
    final static long serialVersionUID = 4721914834621860821L;


    /**
     * ステートを取得します。<BR>
     *
     * @return UStateVetex
     */
    public UStateVertex getStateVertex() {
        return (UStateVertex)getModel();
    }

    /**
     * モデルが適切であるかを判定します。<BR>
     *
     * @param model モデル要素
     * @return 適切な場合trueを、それ以外の場合falseを返します。
     */
    public boolean isValidModel(UModelElement model) {
        // Both checks must hold, so narrowing the type to UStateVertex keeps whatever rule
        // LabelPresentation applies.
        if(model instanceof UStateVertex && super.isValidModel(model)) {
            return true;
        } else {
            return false;
        }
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
     * ステートビューに表示されている文字列を取得します。
     */
    public String getLabelForDBTest(){
        // Returns the stored label field as it stands, whereas getLabel derives the text from the
        // current name.
        return label;
    }

    /**
     * モデル要素から更新を受け取ります。<BR>
     *
     * @param o 通知の発信元のオブジェクト
     * @param arg 引数。使用しません。
     */
    public void update(Observable o, Object arg) {
        // Notifications to an invalid presentation are dropped, and the incoming argument is never
        // passed on.
        if(isValid()) {
            super.update(o, null);

            // 自分の変更を自分のオブザーバーに通知する。
            notifyObservers(null);
        }
    }

    /**
     * サイズを変更します。
     * 
     * @param width 幅
     * @param height 高さ
     * @param an swimlaneのサイズ変更を行うとき:true,ないとき:false
     */
    public void setSize(double width,double height,boolean an){
        super.setSize(width,height);
        // setSize on the superclass does not touch swimlanes, so callers must pass true when the
        // lanes should follow.
        if(an) {
            resizeSwimlane();
        }
    }

    public void resize(){
        // suppressResize skips the whole chain, including the container and swimlane resizes.
        if(suppressResize){
            return;
        }
        super.resize();
        resizeContainer();
        resizeSwimlane();
    }

    public void resizeSwimlane(){
        // Only activity diagrams have swimlanes; on any other diagram this does nothing.
        UDiagram d = getDiagram();
        if(!(d instanceof UActivityDiagram)){
            return;
        }
        UActivityDiagram ad = (UActivityDiagram)d;
        // Looks up partitions twice, with the flag false and then true, and treats the first
        // presentation of each partition found as its swimlane.
        UPartition p = SwimlaneUtil.findPartition(
                ad, getModel(), false);
        if(p != null) {
            ISwimlanePresentation sp = (ISwimlanePresentation) p.getPresentations().get(0);
            sp.resize();
        }
        p = SwimlaneUtil.findPartition(
                ad, getModel(), true);
        if(p != null) {
            ISwimlanePresentation sp = (ISwimlanePresentation) p.getPresentations().get(0);
            sp.resize();
        }
    }

    public void resizeContainer(){
        ICompositeStatePresentation csp = getContainerPresentation();

        if(csp != null){
            csp.resize();
        }
    }

    /**
     * 領域リサイズ時の右方向の最大幅を返します。
     * 自分のコンテナーやアクティビティーレーンの外形線を超えないように
     * します。
     *
     * @return マージン点
     */
    public double getMaxResizeRightWidth(){
        // Double.MAX_VALUE means no bound when neither a container nor a swimlane applies.
        double marginX = Double.MAX_VALUE;
        ICompositeStatePresentation csp = getContainerPresentation();
        UDiagram d = getDiagram();
        if(csp != null){
            // Keeps a 10-unit gap inside the container's right edge. For example, a container at
            // x=100 with width 200 and this shape at x=150 give 100+200-150-10 = 140.
            marginX = //right.
                csp.getLocation().getX() + csp.getWidth()
                - getLocation().getX()
                - 10.0;
        } else if(d instanceof UActivityDiagram
                && !(this instanceof IObjectFlowStatePresentation)){
            UPartition p = SwimlaneUtil.findPartition(
                    (UActivityDiagram)d, model, false);
            if(p != null) {
                ISwimlanePresentation sp = (ISwimlanePresentation)
                    p.getPresentations().get(0);
                // Against a swimlane, the shape may reach the lane's right edge with no 10-unit
                // gap.
                marginX = //right.
                    sp.getLocation().x + sp.getWidth()
                    - getLocation().getX();
            }
        }
        return marginX;
    }

    /**
     * 領域リサイズ時の下方向の最大高さを返します。
     * 自分のコンテナー領域の外形線を超えないようにします。
     *
     * @return マージン点
     */
    public double getMaxResizeDownHeight(){
        // Only a container limits downward growth; swimlanes are ignored in this direction.
        double marginY = Double.MAX_VALUE;
        ICompositeStatePresentation csp = getContainerPresentation();
        if(csp != null){
            marginY = csp.getLocation().getY() + csp.getHeight()
                - getLocation().getY()
                - 10.0;
        }
        return marginY;
    }

    /**
     * 自分の幅を子供を持つ持たないに関わらず
     * 領域リサイズ時のマージン点を設定します。
     * 自分のコンテナー領域の外形線を超えないようにします。
     * 
     * @return マージン点
     */
    public double getMaxResizeLeftWidth(){
        UDiagram d = getDiagram();
        double marginX = Double.MAX_VALUE;
        ICompositeStatePresentation csp = getContainerPresentation();
        if(csp != null){
            double cspRightside = csp.getLocation().getX();
            // The result is the distance from this shape's right edge back to the container's left
            // x, minus 10. For example, this shape at x=150 with width 60 inside a container at
            // x=100 gives 150+60-100-10 = 100.
            marginX = //left.
                getLocation().getX() + getWidth()//right.
                - cspRightside
                - 10.0;
        } else if(d instanceof UActivityDiagram
                && !(this instanceof IObjectFlowStatePresentation)){
            UPartition p = SwimlaneUtil.findPartition(
                    (UActivityDiagram)d, model, false);
            if(p != null) {
                ISwimlanePresentation sp = (ISwimlanePresentation)p.getPresentations().get(0);
                marginX = //left.
                    getLocation().getX() + getWidth()//right.
                    - sp.getLocation().x;
            }
            // When both lookups find a partition, this second result overwrites the first, and the
            // header size is subtracted so the shape cannot grow over the lane header.
            p = SwimlaneUtil.findPartition(
                    (UActivityDiagram)d, model, true);
            if(p != null) {
                ISwimlanePresentation sp = (ISwimlanePresentation)p.getPresentations().get(0);
                marginX = //left.
                    getLocation().getX() + getWidth()//right.
                    - (sp.getLocation().x
                            + SwimlaneUtil.getHeaderSize(
                            (UActivityDiagram)sp.getDiagram(), sp));
            }
        }
        return marginX;
    }

    /**
     * 自分の高さを子供を持つ持たないに関わらず
     * 領域リサイズ時のマージン点を設定します。
     * 自分のコンテナー領域の外形線を超えないようにします。
     * 
     * @return マージン点
     */
    public double getMaxResizeUpHeight(){
        UDiagram d = getDiagram();
        double marginY = Double.MAX_VALUE;
        ICompositeStatePresentation csp = getContainerPresentation();
        if(csp != null){
            double cspUpside = csp.getLocation().getY();
            marginY = //up.
                getLocation().getY() + getHeight()//down.
                - cspUpside
                - 10.0;
        } else if(d instanceof UActivityDiagram){
            UPartition p = SwimlaneUtil.findPartition(
                    (UActivityDiagram)d, model, false);
            if(p != null) {
                ISwimlanePresentation sp = (ISwimlanePresentation) p.getPresentations().get(0);
                // In the vertical case, the header size is subtracted from the first lookup's lane
                // rather than the second's.
                marginY = //up.
                    getLocation().getY() + getHeight() //down.
                    - (sp.getLocation().y
                            + SwimlaneUtil.getHeaderSize((UActivityDiagram)sp.getDiagram(), sp));
            }
            // A partition found by this second lookup overwrites the first bound, with no header
            // subtracted.
            p = SwimlaneUtil.findPartition(
                    (UActivityDiagram)d, model, true);
            if(p != null) {
                ISwimlanePresentation sp = (ISwimlanePresentation) p.getPresentations().get(0);
                marginY = //up.
                    getLocation().getY() + getHeight() //down.
                    - sp.getLocation().y;
            }
        }
        return marginY;
    }

    /**
     * Returns null when there is no model, no container, or a container with no presentation;
     * otherwise returns the container's first presentation.
     */
    private ICompositeStatePresentation getContainerPresentation() {
        ICompositeStatePresentation csp = null;
        UStateVertex model = (UStateVertex)getModel();
        if (model != null) {
            UCompositeState c = model.getContainer();
            if (c != null) {
                List list = c.getPresentations();
                if (!list.isEmpty()) {
                    csp = (ICompositeStatePresentation)list.get(0);
                }
            }
        }
        return csp;
    }

    /**
     * 幅の最小値を返します。
     * 
     * @return 幅のリサイズの最小値
     */
    public double getMinResizeLeftWidth(){
        // All four minimum resize sizes come from getDefaultWidth and getDefaultHeight, so
        // subclasses that override those also change the resize floor.
        return getDefaultWidth();
    }

    /**
     * 高さの最小値を返します。
     *
     * @return 高さのリサイズの最小値
     */
    public double getMinResizeUpHeight(){
        return getDefaultHeight();
    }

    /**
     * 幅の最小値を返します。
     *
     * @return 幅のリサイズの最小値
     */
    public double getMinResizeRightWidth(){
        return getDefaultWidth();
    }

    /**
     * 高さの最小値を返します。
     *
     * @return 高さのリサイズの最小値
     */
    public double getMinResizeDownHeight(){
        return getDefaultHeight();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("[State,");
        b.append(super.toString());
        b.append("]");
        return b.toString();
    }

    /**
     * 指定されたスタイルキーに対応するスタイルの変更をサポートしているか否かを返します。
     *
     * @param key スタイルキー
     * @return サポートしている場合はtrue、そうでない場合はfalse
     */
    public boolean isSupportedStyleKey(String key) {
        // Only these three style keys are supported and every other key gives false; key must be
        // non-null, since equals is called on it.
        if (key.equals("fill.color") ||
            key.equals("font") ||
            key.equals("font.color")){
            return true;
        }
        return false;
    }
}
