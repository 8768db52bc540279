/*
 * Builds the figure of an object flow state from the presentation held as owner: a main rectangle,
 * a shadow and a front rectangle, a text view and up to three handle lines at the lower right
 * corner. refresh is the rebuild path: it takes the depth from the presentation, creates and
 * styles the nodes in createNodes, lays them out, fills in the label and type name, places the
 * handles and targets the state's classifier. On data flow diagrams the main rectangle is filled
 * and the shadow and front rectangles are removed. update and setSelected both go through refresh,
 * and update restores the selection afterwards because the main node is replaced on each rebuild.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.List;
import java.util.Observable;

import unnamed.FigureListener;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * オブジェクトフロー状態ビュー。
 */
public class ObjectFlowStateView extends AbstractNodeView {

    /** メインノード */
    protected RectFigure mainNode;

    /** 影ノード */
    protected RectFigure shadowNode;

    /** 影の手前に描く矩形ノード */
    protected RectFigure bottomNode;

    /** ラベルノード */
    private LabelFigure labelNode;

    /** テキスト左インセット。 */
    private static final double LEFT_INSET = 10.0d;

    /** テキスト上インセット。 */
    private static final double TOP_INSET = 4.0d;

    /** 影のオフセット。 */
    private static final double SHADOW_OFFSET = 3.0d;

    /** ハンドル線1。 */
    private PolylineFigure handleA;

    /** ハンドル線2。 */
    private PolylineFigure handleB;

    /** ハンドル線3。 */
    private PolylineFigure handleC;

    /** ハンドルサイズ。 */
    private static final double HANDLE_SIZE = 7.0d;

    /** ハンドルマージン。 */
    private static final double HANDLE_MARGIN = 6.0d;

    /** 影を表示するか */
    private static final boolean SHOW_SHADOW = false;


    /**
     * コンストラクタ。
     * @param presentation プレゼンテーション
     */
    public ObjectFlowStateView(IObjectFlowStatePresentation presentation) {
        super(presentation);
    }

    /**
     * 選択状態を設定します。
     * @param f f=true 選択されている
     */
    @Override
    public void setSelected(boolean f) {
        // Refreshing first means the selection flag lands on the main node that refresh has just
        // created; super.setSelected is not called.
        refresh();
        if (mainNode != null) {
            mainNode.setSelected(f);
        }
    }

    /**
     * ノードを設定します。
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // The depth is set before createNodes so that updateDepths inside it works from the
        // presentation's depth.
        setDepth(((IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation()).getDepth());
        createNodes();
        // Layout needs the nodes createNodes has made, and the handle points are computed after
        // the text model, from the presentation's location and size.
        refreshLayout();
        updateTextModel();
        updateHandlePoints();
        // The target is a holder of the state's classifier with no presentation, and may hold null
        // when the state has no type.
        setTarget(new PresentationHolder(getClassifier(), null));
    }

    /**
     * 子ノードを取り外します。
     */
    @Override
    protected void detachChildren() {
        // attachNodes(false) removes the main node from the children and clears the field.
        attachNodes(false);

        releaseMainNode(false);
    }

    /**
     * flagがtrueの場合、メインノードを削除します。
     * @param flag 削除するか
     */
    private void releaseMainNode(boolean flag) {
        // Only a true flag removes the main node; false leaves it untouched.
        if (flag) {
            removeMainNode();
        }
    }

    /**
     * flagがtrueの場合はレイアウト用ノードを取り除いてメインノードを有効にし、
     * falseの場合はメインノードを削除します。
     * @param flag 取り付けるか
     */
    private void attachNodes(boolean flag) {
        if (flag) {
            // Layout, connector and label nodes are dropped before the main node is made
            // highlighted, drawable and enabled again.
            removeLayoutNodes();
            removeConnectorNodes();
            removeLabelNode();

            if (mainNode != null) {
                mainNode.setHighlighted(flag);
                mainNode.setDrawable(flag);
                mainNode.setEnabled(flag);
            }
        } else {
            removeMainNode();
        }
    }

    /**
     * メインノードを削除します。
     */
    private void removeMainNode() {
        if (mainNode != null) {
            removeChild(mainNode);
            mainNode = null;
        }
    }

    /**
     * ラベルノードを削除します。
     */
    private void removeLabelNode() {
        if (labelNode != null) {
            removeChild(labelNode);
            labelNode = null;
        }
    }

    /**
     * メインノードと影ノードを配置します。
     */
    private void layoutNodes() {
        if (mainNode != null) {
            IObjectFlowStatePresentation pres = (IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation();
            Pnt2d p = pres.getLocation();
            double w = pres.getWidth();
            // The height is at least the name height plus the top inset, for example height 20 and
            // name height 30 give 34.
            double h = Math.max(pres.getHeight(), pres.getNameHeight() + TOP_INSET);

            mainNode.setHighlighted(true);
            mainNode.setDrawable(true);
            mainNode.setEnabled(true);

            mainNode.setBounds(p.x, p.y, w, h);
            // データフロー図では影を付けない
            if (DataFlowUtil.isDataFlowDiagram(pres.getDiagram())) {
                if (shadowNode != null) {
                    removeChild(shadowNode);
                    shadowNode = null;
                }
                if (bottomNode != null) {
                    removeChild(bottomNode);
                    bottomNode = null;
                }
            } else {
                // Example: location (100, 50), width 80, height 40 give the shadow (103, 53, 77,
                // 37) and the front rectangle (100, 50, 77, 37), both ending at (180, 90) or 3
                // units before it.
                shadowNode.setBounds(p.x + SHADOW_OFFSET, p.y + SHADOW_OFFSET, w - SHADOW_OFFSET, h - SHADOW_OFFSET);
                bottomNode.setBounds(p.x, p.y, w - SHADOW_OFFSET, h - SHADOW_OFFSET);
            }
        }

    }

    /**
     * The object has changed.
     * {@inheritDoc}
     */
    @Override
    public void update(Observable o, Object arg) {
        // An invalid presentation is not rebuilt at all.
        if (!((IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation()).isValid()) {
            return;
        }

        // 更新前に選択されていたか
        boolean need = false;
        // The selection is captured before refresh because createMainNodes replaces the main node,
        // and the new node starts unselected.
        if (selectionNode != null && selectionNode.isSelected()) {
            need = true;
        } else if (selectionNode == null && mainNode.isSelected()) {
            need = true;
        }
        refresh();

        // 選択状態を復元する
        if (need) {
            activateNode();
        }
    }

    /**
     * テキストノードが選択されていなければノードを選択状態にします。
     */
    private void activateNode() {
        // When the text view holds the selection, the node is left unselected.
        if (!textView.isSelected()) {
            if (selectionNode == null) {
                mainNode.setSelected(true);
            } else {
                selectionNode.setSelected(true);
            }
        }
    }

    /**
     * ノードを作成します。
     * 
     * {@inheritDoc}
     */
    @Override
    protected void createNodes() {
        // Main nodes, text and handles are created first because style, line style and depth are
        // then applied to all of them.
        createMainNodes();
        createTextNode();
        createHandles();

        observe((IExObservable) getClassifier());

        applyStyle();

        applyLineStyle();

        updateDepths();
    }

    /**
     * テキストノードを作成します。
     */
    private void createTextNode() {
        // The text view is created only once and reused across refreshes; the later steps change
        // its text, font and bounds.
        if (textView == null) {
            textView = ProjectContext.utilContext.createTextView();
            textView.setTextAlign(1);
            textView.setDepth(-2);
            textView.setLineWidth(0.0F);
            textView.setShapeLocked(false);
            textView.setTextVisible(true);
            textView.setFlags(0 | 0x40 | 0x80);

            addChild(textView);

            // The owner is set after the text view has been added as a child.
            textView.setOwner(getOwner());
        }
    }

    /**
     * ハンドルを作成または削除します。
     */
    protected void createHandles() {
        PresentationHolder p = (PresentationHolder) getOwner();
        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) p.getPresentation();
        // A true result gives this state handle lines; a false result removes any it has.
        if (isFirstStateOfType(p)) {
            // Outside data flow diagrams a single diagonal line with fill style 2 is kept, and the
            // other two lines are removed.
            if (!DataFlowUtil.isDataFlowDiagram(pres.getDiagram())) {
                if (handleA == null) {
                    handleA = new PolylineFigure();
                    handleA.setDepth(-2);
                    handleA.setFillStyle(2);

                    addChild(handleA);
                } else {
                    handleA.setFillStyle(2);
                }
                if (handleB != null) {
                    removeChild(handleB);
                    handleB = null;
                }
                if (handleC != null) {
                    removeChild(handleC);
                    handleC = null;
                }
            } else {
                // On data flow diagrams all three lines exist, with fill style 1, and
                // updateHandlePoints then draws a cross.
                if (handleA == null) {
                    handleA = new PolylineFigure();
                    handleA.setDepth(-2);
                    handleA.setFillStyle(1);

                    addChild(handleA);
                } else {
                    handleA.setFillStyle(1);
                }
                if (handleB == null) {
                    handleB = new PolylineFigure();
                    handleB.setDepth(-2);
                    handleB.setFillStyle(1);

                    addChild(handleB);

                }
                if (handleC == null) {
                    handleC = new PolylineFigure();
                    handleC.setDepth(-2);
                    handleC.setFillStyle(1);

                    addChild(handleC);
                }
            }
        } else {
            if (handleA != null) {
                removeChild(handleA);
                handleA = null;
            }
            if (handleB != null) {
                removeChild(handleB);
                handleB = null;
            }
            if (handleC != null) {
                removeChild(handleC);
                handleC = null;
            }
        }
    }

    /**
     * メインノードを作り直します。
     */
    private void createMainNodes() {
        PresentationHolder p = (PresentationHolder) getOwner();

        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) p.getPresentation();
        // The main node is cleared just below, so both branches build a new one and firstMainNode
        // is always true by the time it is tested.
        boolean firstMainNode = false;
        if (mainNode != null) {
            removeChild(mainNode);
            mainNode = null;
        }
        if (DataFlowUtil.isDataFlowDiagram(pres.getDiagram())) {
            if (mainNode == null) {
                mainNode = new RectFigure();
                firstMainNode = true;
            }

            mainNode.setFlags(0 | 4 | 1);
            mainNode.setFilled(true);
            mainNode.setOwner(p);
            mainNode.setDepth(-1);
            mainNode.setLineWidth(1.0f);
            mainNode.setFillStyle(2);
            if (firstMainNode) {
                mainNode.addListener((FigureListener) mainNode);
                mainNode.addListener((FigureListener) this);
                addChild(mainNode);
            }
            // The filled main node stands alone on a data flow diagram, so the shadow and front
            // rectangles are removed.
            if (bottomNode != null) {
                removeChild(bottomNode);
                bottomNode = null;
            }
            if (shadowNode != null) {
                removeChild(shadowNode);
                shadowNode = null;
            }
        } else {
            if (mainNode == null) {
                mainNode = new RectFigure();
                firstMainNode = true;
            }
            mainNode.setFlags(0 | 4 | 1);
            mainNode.setFilled(false);
            mainNode.setOwner(p);
            // Outside data flow diagrams the main node is unfilled, and the fill comes from the
            // shadow and front rectangles created next.
            mainNode.setDepth(-2);
            mainNode.setLineWidth(0.0f);
            mainNode.setFillStyle(0);
            if (firstMainNode) {
                mainNode.addListener((FigureListener) mainNode);
                mainNode.addListener((FigureListener) this);
                addChild(mainNode);
            }

            // createBottomNode makes shadowNode and createSideNode makes bottomNode; each is made
            // only when missing, so both survive across refreshes.
            createBottomNode(p);
            createSideNode(p);
        }
    }

    /**
     * 影の手前に描く矩形ノードを作成します。
     * @param p プレゼンテーションホルダ
     */
    private void createSideNode(PresentationHolder p) {
        if (bottomNode == null) {
            bottomNode = new RectFigure();
            bottomNode.setFilled(true);
            bottomNode.setOwner(p);
            bottomNode.setDepth(-1);
            bottomNode.setFillStyle(2);
            // Registered with the main node, the rectangle receives the main node's events.
            mainNode.addListener((FigureListener) bottomNode);
            addChild(bottomNode);
        }
    }

    /**
     * 影ノードを作成します。
     * @param p プレゼンテーションホルダ
     */
    private void createBottomNode(PresentationHolder p) {
        if (shadowNode == null) {
            shadowNode = new RectFigure();
            shadowNode.setFilled(true);
            shadowNode.setOwner(p);
            shadowNode.setDepth(-1);
            shadowNode.setFillStyle(2);
            mainNode.addListener((FigureListener) shadowNode);
            addChild(shadowNode);
        }
    }

    /**
     * 塗りと色を設定します。 {@inheritDoc}
     */
    @Override
    public void applyStyle() {
        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation();

        // On data flow diagrams the main node carries the presentation's fill color; otherwise
        // that color goes to the shadow and front rectangles while the main node only gets its
        // line type.
        if (DataFlowUtil.isDataFlowDiagram(pres.getDiagram())) {
            mainNode.setFillType(2);
            mainNode.setFillColor(PresentationStyles.getFillColor(pres));
            mainNode.setLineType(2);
            mainNode.setLineColor(7);
        } else {
            mainNode.setLineType(2);
            shadowNode.setFillType(2);
            shadowNode.setFillColor(PresentationStyles.getFillColor(pres));
            shadowNode.setLineColor(7);

            bottomNode.setFillType(2);
            bottomNode.setFillColor(PresentationStyles.getFillColor(pres));
            bottomNode.setLineColor(7);
        }

        textView.setFillType(2);
        textView.setLineType(2);

        // A null text color leaves the text view's current color in place.
        PresentationColor color = PresentationStyles.getTextColor(pres);
        if (color != null) {
            textView.setTextColor(color);
        }

        // Handles are checked for null because createHandles may have removed any of them.
        if (handleA != null) {
            handleA.setFillType(2);
        }
        if (handleB != null) {
            handleB.setFillType(2);
        }
        if (handleC != null) {
            handleC.setFillType(2);
        }
    }

    /**
     * 線のスタイルを設定します。 {@inheritDoc}
     */
    @Override
    public void applyLineStyle() {
        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation();
        // Shadow and front rectangles get a line style only outside data flow diagrams, where they
        // exist.
        if (DataFlowUtil.isDataFlowDiagram(pres.getDiagram())) {
            mainNode.setLineStyle(3);
        } else {
            mainNode.setLineStyle(1);
            shadowNode.setLineStyle(2);
            bottomNode.setLineStyle(2);
        }

        textView.setLineStyle(1);
    }

    /**
     * 各ノードの深さを設定します。
     */
    public void updateDepths() {
        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation();
        // Example: depth 5 puts the main, shadow and front rectangles at 4 and the text view and
        // handles at 3.
        int depth = getDepth();
        mainNode.setDepth(depth - 1);
        if (!DataFlowUtil.isDataFlowDiagram(pres.getDiagram())) {
            shadowNode.setDepth(depth - 1);
            bottomNode.setDepth(depth - 1);
        }
        textView.setDepth(depth - 2);
        setChildrenDepth(depth);
        setHandleDepth(depth - 2);
    }

    /**
     * ハンドルの深さを設定します。
     * 
     * @param depth 深さ
     */
    private void setHandleDepth(int depth) {
        if (handleA != null) {
            handleA.setDepth(depth);
        }
        if (handleB != null) {
            handleB.setDepth(depth);
        }
        if (handleC != null) {
            handleC.setDepth(depth);
        }
    }

    /**
     * ノードを取り付けて配置し直します。
     */
    public void refreshLayout() {
        // Attaching before layout makes the main node drawable and enabled before its bounds are
        // set.
        attachNodes(true);
        layoutNodes();
    }

    /**
     * テキストの領域を求めます。
     * 
     * @return テキストの領域
     */
    private Rectangle2d getTextBounds() {
        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation();
        double textH = pres.getNameHeight();

        Pnt2d p = pres.getLocation();
        double textX = p.x + LEFT_INSET;
        double textY = p.y + TOP_INSET;
        // Example: location (100, 50) and width 80 give text bounds (110, 54, 60, name height),
        // inset 10 on both sides and 4 from the top.
        double textW = pres.getWidth() - 2 * LEFT_INSET;

        return new Rectangle2d(textX, textY, textW, textH);
    }

    /**
     * テキストノードの内容を更新します。
     */
    private void updateTextModel() {
        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation();

        // The label is set before the line count is checked, and the count also gets LEFT_INSET.
        textView.setText(pres.getLabel());

        // 複数行なら左寄せ、1行なら中央寄せ
        if (pres.getLineCount(pres.getLabel(), LEFT_INSET) > 1) {
            textView.setTextAlign(0);
        } else {
            textView.setTextAlign(1);
        }

        // The type name becomes the secondary text; it is empty when the state has no type.
        String typeStr = getStateTypeName();
        textView.setSecondaryText(typeStr);
        textView.setFont(pres.getFont());

        // The bounds are set last, after the text, alignment and font they lay out.
        textView.setBounds(getTextBounds());
    }

    /**
     * 右下のハンドル線の座標を更新します。
     */
    public void updateHandlePoints() {
        IObjectFlowStatePresentation pres =//
        (IObjectFlowStatePresentation) ((PresentationHolder) getOwner()).getPresentation();

        Pnt2d p = pres.getLocation();
        // All three lines exist only in the data flow case. Example: location (100, 50), width 80,
        // height 40 give the corner (178, 88), a vertical line at x 176.5 from y 88 to 83, and
        // crossing lines (174, 84) to (179, 87) and (179, 84) to (174, 87).
        if (handleA != null && handleB != null && handleC != null) {
            double x = p.x + pres.getWidth();
            double y = p.y + pres.getHeight();

            double shadowX = SHADOW_OFFSET - 1d;
            double shadowY = SHADOW_OFFSET - 1d;
            // With SHADOW_OFFSET 3 both shadow values are 2, so handleHeight is 7 - 2 - 2 = 3 and
            // handleWidth is 7 - 2 = 5.
            double handleHeight = HANDLE_SIZE - shadowX - 2d;
            double handleWidth = HANDLE_SIZE - shadowY;
            double cornerX = x - shadowX;
            double cornerY = y - shadowY;

            // 縦線
            handleA.setPoints(new Pnt2d[] {
                    new Pnt2d((cornerX - handleHeight / 2), cornerY), new Pnt2d((cornerX - handleHeight / 2), cornerY - handleWidth) });

            // 斜線
            handleB.setPoints(new Pnt2d[] {
                    new Pnt2d((cornerX - handleHeight - 1d), cornerY - handleWidth + 1d), new Pnt2d((cornerX + 1d), (cornerY - 1d)) });

            // 逆向きの斜線
            handleC.setPoints(new Pnt2d[] {
                    new Pnt2d((cornerX + 1d), cornerY - handleWidth + 1d), new Pnt2d((cornerX - handleHeight - 1d), cornerY - 1d) });
        } else if (handleA != null && handleB == null && handleC == null) {
            // The single line uses the same height rule as layoutNodes; with location (100, 50),
            // width 80, height 40 it runs from (178.5, 82.5) to (172.5, 88.5).
            double h = Math.max(pres.getHeight(), pres.getNameHeight()//
                    + TOP_INSET);

            // 右下の角の斜線
            handleA.setPoints(new Pnt2d[] {
                    new Pnt2d((p.x + pres.getWidth() - 1.5d), (p.y + h - 1.5d - HANDLE_MARGIN)),
                    new Pnt2d((p.x + pres.getWidth() - 1.5d - HANDLE_MARGIN), (p.y + h - 1.5d)) });
        }
    }

    /**
     * オブジェクトフロー状態の型の名前を取得します。
     * @return 型の名前。型がなければ空文字列
     */
    private String getStateTypeName() {
        // The model comes from the inherited presentation field; any other model type yields an
        // empty name.
        UModelElement me = presentation.getModel();
        if (me instanceof UObjectFlowState) {
            UObjectFlowState ofs = (UObjectFlowState) me;
            StringBuffer name = new StringBuffer();
            UClassifierInState cis = (UClassifierInState) ofs.getType();
            if (cis != null) {
                UClassifier type = cis.getType();
                if (type != null) {
                    name.append(type.getNameString());
                }
            }
            // A missing type or classifier leaves the buffer empty, so the result is an empty
            // string.
            return name.toString();
        }
        return "";
    }

    /**
     * 型のクラシファイアを取得します。
     * @return クラシファイア
     */
    private UClassifier getClassifier() {
        // The state is taken from the presentation cast to the object flow state interface, and a
        // missing type gives null.
        UObjectFlowState ofs = //
        ((IObjectFlowStatePresentation) presentation).getObjectFlowState();
        UClassifierInState cis = //
        (UClassifierInState) ofs.getType();
        if (cis != null) {
            return cis.getType();
        } else {
            return null;
        }
    }

    /**
     * 図上で同じ型のオブジェクトフロー状態がこれより前にあるかを調べます。
     * 
     * @param p プレゼンテーションホルダ
     * @return 前に同じ型のものがあるか、自身が見つからなければtrue
     */
    private boolean isFirstStateOfType(PresentationHolder p) {
        // This returns true when another state of the same classifier appears before this one in
        // the diagram list, or when this state is absent from the list. The method name reads the
        // other way round, so createHandles gives handles to states that are not first. States
        // without a type or classifier are treated as sharing the same null classifier.
        PresentationHolder ph = p;
        UObjectFlowState ofs = (UObjectFlowState) ph.getModel();
        UClassifier cls = classifierOf(ofs);

        IObjectFlowStatePresentation pres = //
        (IObjectFlowStatePresentation) ph.getPresentation();
        List list = pres.getDiagram().getPresentations();
        // Example: with states S1 and S3 of the same classifier and this view's state being S3, S1
        // sets hasNext and S3 then returns true; if this state is S1, it returns false.
        boolean hasNext = false;
        for (int i = 0; i < list.size(); i++) {
            IUPresentation cur = (IUPresentation) list.get(i);
            if (cur instanceof IObjectFlowStatePresentation) {
                UObjectFlowState cur_ofs =//
                (UObjectFlowState) cur.getModel();
                UClassifier curCls = classifierOf(cur_ofs);
                // Null-safe comparison, so two untyped states count as the same classifier.
                if (cls == null ? curCls == null : cls.equals(curCls)) {
                    if (cur_ofs.equals(ofs)) {
                        if (hasNext) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        hasNext = true;
                    }

                }
            }
        }
        // Reached only when this state is not in the diagram's list.
        return true;
    }

    /**
     * オブジェクトフロー状態の型のクラシファイアを取得します。
     * @param ofs オブジェクトフロー状態
     * @return クラシファイア。型がなければnull
     */
    private static UClassifier classifierOf(UObjectFlowState ofs) {
        // Returns null when the state has no type or the type has no classifier.
        UClassifierInState cis = (UClassifierInState) ofs.getType();
        return cis != null ? cis.getType() : null;
    }

}
