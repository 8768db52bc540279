/*
 * Base editing mode for a diagram view. attachView binds it to a DiagramView2, and from that view
 * it keeps the element list, the camera and the root element for its subclasses' helpers.
 * finishEdit commits text typed into the focused text view through dispatchMouseEdit. That method
 * picks a name, tagged-value or free-text command, raises it as a CommandEvent, and resets the
 * edit when the command reports failure. Hit testing turns a mouse or model point into a
 * CLICK_SIZE square and asks the element list for elements there; pickBestTarget or findShallowest
 * then chooses one. Other helpers move a temporary frame over the state, rectangle or swimlane
 * under a point, and pass drags to a DragHandler that is created on first use. attachView must run
 * before any helper that touches the view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ChangeTaggedValueCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTaggedValueFromDirectEditCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyNameCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyTextCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlaneLayout;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationBounds;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStates;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jutil.PresentationFinder;
import JP.co.obnevio.caddies.jomt.jview.DragHandler;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ViewHost;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CommandEvent;
import unnamed.MouseEventUtil;
import unnamed.Camera;
import unnamed.ArrowFigure;
import unnamed.GridSettings;
import unnamed.DiagramObject;
import unnamed.RectFigure;
import unnamed.DiagramEditChecks;
import unnamed.ElementList;

public class DiagramMode
    extends JomtMode {

    static protected final String VALID_VALUE = "VALID";
    /**
     * Element list of the attached view. It is used for hit testing, refreshing the selection and
     * redrawing the temporary frame, and it stays null until attachView runs.
     */
    protected ElementList canvasController;
    /** 図のビュー */
    protected DiagramView2 view;
    /** 座標変換に使う */
    protected Camera coordinateMapper;

    /** テキストフィールドの追加・削除を行う */
    protected ViewHost viewManager;
    /**
     * While set, mouseMoved with a button held down is forwarded to mouseDragged.
     */
    protected boolean dragging = false;
    /**
     * While set, keyReleased consumes every released key event.
     */
    protected boolean consumeKeys = false;

    /** クリック範囲*/
    protected static final int CLICK_SIZE = 10;

    /** クリック範囲*/
    protected Rectangle hitRect = new Rectangle();

    /**
     * Created by dispatchDrag or dispatchPresentationEvent on first use, then reused by both.
     */
    private DragHandler dragController;
    /**
     * Static, so it is shared by every DiagramMode instance. While it is false,
     * dispatchPresentationEvent returns without doing anything.
     */
    private static boolean dispatchEnabled = true;

    /** テキストフィールド群 */
    protected ArrayList textEditors;

    /** Line選択 */
    protected static boolean relationSelected = false;

    public DiagramMode() {
    }

    /**
     * Caches the view's element list, camera and root element. The hit-test, edit, frame and
     * text-editor helpers all dereference these fields, so they fail until this method has run.
     */
    public void attachView(DiagramView2 view) {
        super.attachView(view);
        this.view = view;
        canvasController = this.view.getViewElementList();
        coordinateMapper = this.view.getCamera();
        viewManager = this.view.getRootElement();
    }

    protected UDiagram getDiagram() {
        return view.getDiagram2();
    }

    /** 配列の要素をリストに追加する */
    protected void copyArrayToList(DiagramObject[] objects, List list) {
        for (int i = 0; i < objects.length; i++) {
            list.add(objects[i]);
        }
    }

    /**
     * This method returns a Rectangle2D for generic LabelPresentations.
     * 汎用的なLabelPresentation用のRectangle2Dを返す。
     * @param label このラベル用の矩形が生成される
     */
    static protected Rectangle2d labelBounds(LabelPresentation label) {
        // The rectangle takes its width from getWidth and its height from getHeight. The locals h
        // and w hold those two values in that order.
        Pnt2d point = label.getLocation();
        double h = label.getWidth();
        double w = label.getHeight();
        return new Rectangle2d(point.x, point.y, h, w);
    }

    /**
     * 編集されたテキストを、要素の種類に応じたCommandでモデルに反映する。
     */
    protected void dispatchMouseEdit(
        MouseEvent e,
        AbstractTextView textItem) {
        // Nothing is focused, so there is no edit to commit.
        if (textItem == null) {
            return;
        }
        AbstractTextView textView = (AbstractTextView) textItem;
        // The view's user object must be a PresentationHolder, which names the presentation and
        // model element that the edited text belongs to.
        String text = textView.getDrawer().getText();
        PresentationHolder holder =
            (PresentationHolder) textView.getUserObject();
        IUPresentation presentation = holder.getPresentation();
        UElement element = holder.getElement();

        // A cleared multiplicity is committed as a single space rather than an empty string. For
        // example, erasing "0..1" commits " ".
        if (isMultiplicity(holder) && text.equals("")) {
            text = " ";
        }

        Object userObject = textItem.getUserObject();
        if (userObject instanceof PresentationHolder) {
            JomtUtil.setLabelText(textView, userObject);
        }

        // PresentationHolderの要素とプレゼンテーションから
        // モデルの種類を判定し、正しいCommandに向かわせる。
        if (element == null && presentation instanceof TextPresentation) {
            // Free text with no model element goes to ModifyTextCommand. The DFD id and operation
            // kinds are tested next, before the element's type, so they reach the tagged-value
            // path with a null tagged value even when the holder has a model element.
            commitTextEdit(e, text, presentation, textView);
        } else if (isDfdId(holder) || isDfdOperation(holder)) {
            // DFDのIDと操作に適用
            commitTaggedValueEdit(e, textView, text, null, null);
        } else if (element != null && element instanceof UModelElement) {
            // Any other UModelElement is renamed through ModifyNameCommand.
            commitModelElementName(e, textView, text, (UModelElement) element, null);
        } else if (element != null && element instanceof UTaggedValue) {
            // An existing tagged value has its body changed.
            commitTaggedValueEdit(e, textView, text, (UTaggedValue) element, null);
        } else if (presentation instanceof ILabelPresentation) {
            // Fallback for a label with no element: only the label presentation reaches the
            // command. If none of these branches matches, the text is not committed at all.
            commitModelElementName(e, textView, text, (UModelElement) null, (ILabelPresentation) presentation);
        }
    }

    /**
     * Factory hook for subclasses. commitModelElementName configures whatever this returns with
     * the multiplicity flag, the editing flag, the new name, the element and the presentation.
     */
    protected ModifyNameCommand createModifyNameCommand() {
        return new ModifyNameCommand();
    }

    /**
     * Name placed on the CommandEvent raised for a rename. A subclass can override it together
     * with createModifyNameCommand.
     */
    protected String getCommandName() {
        return "ModifyName";
    }

    private boolean isSameFrameName(String newName, ILabelPresentation model) {
        // Returns false for any label that is not a frame, including a null model. So only
        // renaming a frame to its diagram's current name counts as unchanged here.
        if (!(model instanceof IFramePresentation)) {
            return false;
        }
        return newName.equals(model.getDiagram().getNameString());
    }

    /**
     * 編集された名前から、新しいModifyNameCommandを作成して、
     *発行する。要素ごとの処理はModifyNameCommand内で行う。
     * Commandの発行後はtextView.setEditing(false)して編集をやめさせる。
     * Commandが失敗した時は編集状態をリセットする。
     */
    protected void commitModelElementName(
        MouseEvent e,
        AbstractTextView textItem,
        String name,
        UModelElement element,
        ILabelPresentation model) {
        // The outer test below sends the edit on when the name is null, the holder is missing, the
        // text differs from the holder's string form, or the holder is a multiplicity. A
        // multiplicity is therefore re-committed even when its text is unchanged. In every other
        // case only the edit state is reset.
        PresentationHolder holder =
            (PresentationHolder) textItem.getUserObject();

        // 編集開始したときの名前と異なっていない名前で決定されたら
        // ダイアログやコマンドを出さずに編集をやめる
        if (name == null
            || holder == null
            || (!name.equals(holder.toString()) || isMultiplicity(holder))) {
            // An unchanged frame name, or a diagram that DiagramEditChecks reports as not
            // editable, cancels the edit and consumes the event without raising a command.
            if (isSameFrameName(name, model)
                || !DiagramEditChecks.isEditable(view.getDiagram2())) {
                resetEdit(textItem);
                if (e != null) {
                    e.consume();
                }
            } else {
                // Either element or model may be null. The label fallback in dispatchMouseEdit
                // passes only model, and the model-element branch passes only element.
                ModifyNameCommand command = createModifyNameCommand();
                command.setMultiplicity(isMultiplicity(holder));
                // Records whether the view was still editing before setEditing(false) below clears
                // that state.
                command.setWasEditing(textItem.isEditing());
                command.setNewName(name);
                command.setModelElement(element);
                command.setPresentation(model);
                if (e != null) {
                    // With a mouse event, the command event carries the event's source, id and
                    // modifiers. A commit with no event uses this mode as the source and zero for
                    // both the id and the modifiers.
                    raiseCommand(
                        new CommandEvent(
                            e.getSource(),
                            e.getID(),
                            getCommandName(),
                            command,
                            e.getModifiers()));
                } else {
                    raiseCommand(
                        new CommandEvent(this, 0, getCommandName(), command, 0));
                }
                // Editing ends whether or not the command succeeds. On failure, the block below
                // also resets the selection state and repaints.
                textItem.setEditing(false);

                // isSucceeded is read as soon as raiseCommand returns, so the command's outcome
                // must be known by then.
                if (!command.isSucceeded()) {
                    resetEdit(textItem);
                    if (e != null) {
                        e.consume();
                    }
                }
            }
        } else {
            // Unchanged text: there is nothing to commit, so only the edit state is reset.
            resetEdit(textItem);
            if (e != null) {
                e.consume();
            }
        }
    }

    /**
     * 編集された値から、ChangeTaggedValueCommandまたは
     * CreateTaggedValueFromDirectEditCommandを作成して発行する。
     * element:UTaggedValueがあるときはChangeTaggedValueCommandへ。
     * ないときは、編集可能なプロパティならCreateTaggedValueFromDirectEditCommandへ。
     * Commandが失敗した時は編集状態をリセットする。
     */
    protected void commitTaggedValueEdit(
        MouseEvent e,
        AbstractTextView textItem,
        String name,
        UTaggedValue element,
        ILabelPresentation model) {
        PresentationHolder holder =
            (PresentationHolder) textItem.getUserObject();
        // me is the model element behind the holder's presentation, and it is the target of both
        // tagged-value commands. It stays null when there is no presentation. Unlike the name
        // path, the DFD id and operation kinds are processed below even when their text is
        // unchanged.
        IUPresentation presentation = holder.getPresentation();
        UModelElement me = null;
        if (presentation != null) {
            me = presentation.getModel();
        }

        // 編集開始したときと異なっているか、多重度だったら、処理が必要
        if (name == null
            || holder == null
            || (!name.equals(holder.toString())
                || isMultiplicity(holder)
                || isDfdId(holder)
                || isDfdOperation(holder))) {
            // Both calls from dispatchMouseEdit pass a null model, so for them only the
            // editability check can cancel here.
            if (isSameFrameName(name, model)
                || !DiagramEditChecks.isEditable(view.getDiagram2())) {
                resetEdit(textItem);
                if (e != null) {
                    e.consume();
                }
            } else {
                // An existing tagged value: the command receives the old body, read from the
                // tagged value's tag, together with the new text, so both values are available to
                // it.
                if (element != null) {
                    ChangeTaggedValueCommand command = new ChangeTaggedValueCommand();
                    command.setModelElement(me);
                    command.setTaggedValue(element);
                    command.setOldBody(element.getTag().body);
                    command.setNewBody(name);

                    if (e != null) {
                        raiseCommand(
                            new CommandEvent(
                                e.getSource(),
                                e.getID(),
                                "ChangeTaggedValue",
                                command,
                                e.getModifiers()));
                    } else {
                        raiseCommand(
                            new CommandEvent(
                                this,
                                0,
                                "ChangeTaggedValue",
                                command,
                                0));
                    }

                    if (!command.isSucceeded()) {
                        resetEdit(textItem);
                        if (e != null) {
                            e.consume();
                        }
                    }
                } else {
                    // No tagged value exists yet. One is created only when the kind name is a
                    // String and DfdChecks accepts the holder as an editable property; the kind
                    // name becomes the command's body and the edited text its new body. Otherwise
                    // no command is raised, yet editing still ends below.
                    Object kindName = holder.getKindName();

                    if (kindName instanceof String) {
                        if (DfdChecks.isEditableProperty(holder)) {
                            CreateTaggedValueFromDirectEditCommand command =
                                new CreateTaggedValueFromDirectEditCommand();
                            command.setModelElement(me);
                            command.setBody((String) kindName);
                            command.setNewBody(name);
                            if (e != null) {
                                raiseCommand(
                                    new CommandEvent(
                                        e.getSource(),
                                        e.getID(),
                                        "CreateTaggedValueFromDirectEdit",
                                        command,
                                        e.getModifiers()));
                            } else {
                                raiseCommand(
                                    new CommandEvent(
                                        this,
                                        0,
                                        "CreateTaggedValueFromDirectEdit",
                                        command,
                                        0));
                            }
                            if (!command.isSucceeded()) {
                                resetEdit(textItem);
                                if (e != null) {
                                    e.consume();
                                }
                            }
                        }
                    }
                }
                // Reached on every path through the changed branch, including after a failed
                // command or when no command was raised.
                textItem.setEditing(false);
            }
        } else {
            resetEdit(textItem);
            if (e != null) {
                e.consume();
            }
        }
    }

    /**
     * 多重度かどうかを返す
     * @param holder チェックする要素を持っているPresentationHolder
     */
    private boolean isMultiplicity(PresentationHolder holder) {
        // Null-safe: a missing holder or a missing kind name counts as not a multiplicity.
        return holder != null
            && holder.getKindName() != null
            && holder.getKindName().equals("Multiplicity");
    }

    /**
     * onSelectionChangedをfalseにして編集を終了させ、
     * canvasController.refreshSelection(),view.repaint()を実行する。
     */
    protected void resetEdit(AbstractTextView textView) {
        // The order matters: the view leaves editing first, then the element list recomputes the
        // selection, and only then does the repaint show the result.
        textView.onSelectionChanged(false);
        canvasController.refreshSelection();
        view.repaint();
    }

    /**
     * 編集されたテキストから、新しいModifyTextCommandを作成して、
     * 発行する。
     * Commandが失敗した時は編集を終了させる。
     */
    private void commitTextEdit(
        MouseEvent e,
        String text,
        IUPresentation model,
        AbstractTextView textView) {
        // コマンドを作成して発行する。
        ModifyTextCommand command = new ModifyTextCommand();
        command.setNewText(text);
        // This cast relies on dispatchMouseEdit calling this method only after its instanceof
        // TextPresentation check.
        command.setPresentation((TextPresentation) model);

        if (e != null) {
            raiseCommand(
                new CommandEvent(
                    e.getSource(),
                    e.getID(),
                    "ModifyText",
                    command,
                    e.getModifiers()));
        } else {
            raiseCommand(new CommandEvent(this, 0, "ModifyText", command, 0));
        }

        // On failure, the same three steps as resetEdit run inline and the event is consumed. On
        // success, the view's editing state is left as it is.
        if (!command.isSucceeded()) {
            textView.onSelectionChanged(false);
            canvasController.refreshSelection();
            view.repaint();
            if (e != null) {
                e.consume();
            }
        }
    }

    /**
     * 関係の線とその端点のNodeが両方含まれているとき、
     *優先してLineを返す
     */
    public static DiagramObject pickBestTarget(List candidate) {
        // A null or empty candidate list yields null.
        if (candidate == null || candidate.isEmpty()) {
            return null;
        }

        // The result is stored in the static relationSelected, so the latest call from any
        // instance decides its value.
        relationSelected = isRelationBetween(candidate);
        // When a line and one of its end nodes are both hit, the line wins. Otherwise the element
        // with the smallest order wins; for example, orders [5, 2, 7] pick the element with order
        // 2.
        if (relationSelected) {
            // 線指定優先モード
            return findRelationElement(candidate);
        } else {
            // 最前面指定優先モード
            return findLowestOrder(candidate, (DiagramObject) candidate.get(0));
        }
    }

    /**
     * Selects a CompositeState, whichever that one is at pnt2d onto diagram,
     * and shows its area with positioning the frame around its area.
     * 与えられたポイント上にあるコンポジット状態を選択して、その領域を表示
     * する。フレームもその状態の位置に合わせる。
     * @param enclosingState エンクロージング状態。
     * @param frame 表示に使われる一時的なフレーム。
     * @param pnt2d ポイント
     */
    protected UCompositeState updateCompositeState(
        UCompositeState enclosingState,
        RectFigure frame,
        Pnt2d pnt2d) {
        // State chart diagramでなければ、何もしない
        if (!view.getDiagram2().getDiagramType()
            .equals("StateChart Diagram")) {
            // Composite states exist only in state chart diagrams, so any other diagram type
            // returns null with the frame untouched.
            return null;
        }

        // UStateChartDiagram,UCompositeStateのインスタンスを取得する
        UStateChartDiagram diagram =
            (UStateChartDiagram) view.getDiagram2();
        // The state machine's top state is treated like no composite state, so the frame collapses
        // while it is under the point.
        UState top = diagram.getStateMachine().getTop();
        UCompositeState current = CompositeStates.findCompositeStateAt(diagram, null, pnt2d);

        // 現在の状態と実際のコンポジット状態が同じ状態だったら
        // 何もしない
        if (current == enclosingState) {
            // Same target as last time: the frame keeps its bounds and no redraw is done.
            return enclosingState;
        }

        // 実際にコンポジット状態だったら
        if (current != null && current != top) {
            // The frame copies the location and size of the state's first presentation, which must
            // be a StateVertexPresentation.
            StateVertexPresentation presentation =
                (StateVertexPresentation) current.getPresentations().get(0);
            frame.setBounds(
                presentation.getLocation().x,
                presentation.getLocation().y,
                presentation.getWidth(),
                presentation.getHeight());

            // コンポジット状態でなければ、枠を0に
        } else {
            // A zero-sized frame shows nothing while no composite state is under the point.
            frame.setBounds(0.0, 0.0, 0.0, 0.0);
        }

        //消去
        canvasController.invalidateFrame();

        // Redraws the frame after its old area has been invalidated. The caller passes the
        // returned state back in as enclosingState on the next call.
        canvasController.updateFrame();

        return current;
    }

    /**
     * Selects a IRectPresentation, whichever that one is at pnt2d onto the
     * diagram, and shows its area with positioning the frame around its area.
     * 与えられたポイント上にあるアクティビティを選択して、その領域を表示す
     * る。フレームもそのアクティビティの位置に合わせる。
     * @param currentActivity 現在のアクティビティ。
     * @param frame 表示に使われる一時的なフレーム。
     * @param pnt2d ポイント
     */
    protected IRectPresentation updateRectPresentation(
        IRectPresentation currentActivity,
        RectFigure frame,
        Pnt2d pnt2d) {
        // 現在、ポイント上にあるアクティビティーを取得してみる。
        IRectPresentation possibleNewActivity = findRectPresentation(pnt2d);

        // 現在の状態と実際のアクティビティーが同じ状態だったら
        // 何もしない
        if (possibleNewActivity == currentActivity) {
            // Same target as last time: the frame is left alone. With the default
            // acceptsPresentation, findRectPresentation always returns null, so a caller starting
            // from null always returns here unless a subclass accepts presentations.
            return currentActivity;
        }

        // 実際にアクティビティーだったら
        if (possibleNewActivity != null) {
            IRectPresentation presentation = possibleNewActivity;
            // The frame origin is the rectangle's minimum corner, taken from getMinX and getMinY.
            frame.setBounds(
                presentation.getMinX(),
                presentation.getMinY(),
                presentation.getWidth(),
                presentation.getHeight());

            // アクティビティーでなければ、枠を0に
        } else {
            frame.setBounds(0.0, 0.0, 0.0, 0.0);
        }

        //消去
        canvasController.invalidateFrame();

        // Redraws the frame after its old area has been invalidated. The returned rectangle
        // becomes the caller's current one.
        canvasController.updateFrame();

        return possibleNewActivity;
    }

    /**
     * Finds a rectangle presentation at the specified point.</br>
     * 矩形のモデルエレメントを返す
     */
    private RectPresentation findRectPresentation(Pnt2d pnt2d) {
        // このモードが受け付ける矩形であるか判定する
        IJomtPresentation possibleNewActivity =
            PresentationFinder.findPresentationAt(
                view.getDiagram2(),
                null,
                pnt2d,
                false);
        // A subclass must accept only RectPresentation instances, because the accepted
        // presentation is cast to that class.
        if (acceptsPresentation(possibleNewActivity)) {
            return (RectPresentation) possibleNewActivity;
        }
        return null;
    }

    /**
     * This method enqueries if this mode accepts the specified IJomtPresentation.<br>
     * The default behaviour rejects the specified parameter.<br>
     * This method could be overriden by subclass to behave differently.<br><br>
     * このモードが指定されたIJomtPresentationを受け付けるかを問い合わせる。<br>
     * このメソッドのデフォルトの振る舞いは、IJomtPresentationを受け付けない。<br>
     * サブクラスでこのメソッドをオーバーライドすれば、振る舞いを変更することができる。
     */
    protected boolean acceptsPresentation(IJomtPresentation iPresentation) {
        // Rejecting everything by default means updateRectPresentation never finds a target until
        // a subclass overrides this method.
        return false;
    }

    /**
     * This method selects a swimlane at pnt2d, and frame around the swimlane.<br>
     * The frame param is used to show where the swimlane is.<br><br>
     * このメソッドは、pnt2d上にあるSwimlaneを選択して、そのSwimlaneの周りをフレームで囲む。<br>
     * フレーム(frameオブジェクト)はSwimlaneの位置を示すために使われる。
     */
    protected ISwimlanePresentation updateSwimlane(
        ISwimlanePresentation currentSwimlane,
        RectFigure frame,
        Pnt2d pnt2d) {
        // Activity diagramでなければ、何もしない
        if (!view.getDiagram2().getDiagramType()
            .equals("Activity Diagram")) {
            // Swimlanes exist only in activity diagrams, so any other diagram type returns null
            // with the frame untouched.
            return null;
        }

        // 現在、ポイント上にあるスイムレーンを取得してみる。
        ISwimlanePresentation possibleNewSwimlane =
            SwimlaneLayout.findSwimlaneAt(
                (UActivityDiagram) view.getDiagram2(),
                pnt2d,
                false);

        // 現在の状態と実際のスイムレーンが同じ状態だったら
        // 何もしない
        if (possibleNewSwimlane == currentSwimlane) {
            // Same swimlane as last time: the frame keeps its bounds and no redraw is done.
            return currentSwimlane;
        }

        // 実際にスイムレーンだったら
        if (possibleNewSwimlane != null) {
            ISwimlanePresentation presentation = possibleNewSwimlane;
            // The frame copies the swimlane's location and size.
            frame.setBounds(
                presentation.getLocation().x,
                presentation.getLocation().y,
                presentation.getWidth(),
                presentation.getHeight());

            // スイムレーンでなければ、枠を0に
        } else {
            // A zero-sized frame shows nothing while no swimlane is under the point.
            frame.setBounds(0.0, 0.0, 0.0, 0.0);
        }

        //消去
        canvasController.invalidateFrame();

        // Redraws the frame after its old area has been invalidated. The caller passes the
        // returned swimlane back in on the next call.
        canvasController.updateFrame();

        return possibleNewSwimlane;
    }

    /**
     * updateSwimlaneと同様だが、スイムレーンの検索にtrueを指定する
     */
    protected ISwimlanePresentation updateSwimlaneReversed(
        ISwimlanePresentation currentSwimlane,
        RectFigure frame,
        Pnt2d pnt2d) {
        // Activity diagramでなければ、何もしない
        if (!view.getDiagram2().getDiagramType()
            .equals("Activity Diagram")) {
            // This method differs from updateSwimlane only in the true flag it passes to
            // findSwimlaneAt below. Non-activity diagrams still get null.
            return null;
        }

        // 現在、ポイント上にあるスイムレーンを取得してみる。
        ISwimlanePresentation possibleNewSwimlane =
            SwimlaneLayout.findSwimlaneAt(
                (UActivityDiagram) view.getDiagram2(),
                pnt2d,
                true);

        // 現在の状態と実際のスイムレーンが同じ状態だったら
        // 何もしない
        if (possibleNewSwimlane == currentSwimlane) {
            // Same swimlane as last time: no change and no redraw.
            return currentSwimlane;
        }

        // 実際にスイムレーンだったら
        if (possibleNewSwimlane != null) {
            ISwimlanePresentation presentation = possibleNewSwimlane;
            frame.setBounds(
                presentation.getLocation().x,
                presentation.getLocation().y,
                presentation.getWidth(),
                presentation.getHeight());

            // スイムレーンでなければ、枠を0に
        } else {
            // A zero-sized frame shows nothing while no swimlane is under the point.
            frame.setBounds(0.0, 0.0, 0.0, 0.0);
        }

        //消去
        canvasController.invalidateFrame();

        // Redraws the frame after its old area has been invalidated.
        canvasController.updateFrame();

        return possibleNewSwimlane;
    }

    /**
     * Nodeを返す
     */
    protected static IJomtPresentation findPresentation(List candidate) {
        // Convenience form with nothing excluded.
        return findPresentationIn(candidate, (IJomtPresentation) null);
    }

    /**
     * IJomtPresentationのNodeを返す
     */
    protected static IJomtPresentation findPresentationIn(
        List candidate,
        IJomtPresentation excludeElement) {
        // Picks the shallowest element, skipping any element whose presentation is exactly
        // excludeElement.
        DiagramObject shallowestElement =
            findTopmostExcluding(candidate, excludeElement);
        if (shallowestElement == null) {
            return null;
        }

        // The element's user object must be a PresentationHolder whose presentation is a
        // JomtPresentation.
        return (JomtPresentation) ((PresentationHolder) ((DiagramObject) shallowestElement)
            .getUserObject()).getPresentation();
    }

    /**
     * 最も浅い深さの要素を探す
     */
    protected static DiagramObject findShallowest(List list) {
        // A null or empty list yields null.
        if (list == null || list.isEmpty()) {
            return null;
        }

        // Only the first element's user object is checked for null, and a null there returns null
        // for the whole list. Every later element must carry a PresentationHolder with a
        // JomtPresentation.
        PresentationHolder object =
            (PresentationHolder) ((DiagramObject) list.get(0))
                .getUserObject();
        if (object == null) {
            return null;
        }

        JomtPresentation currentDepth = (JomtPresentation) object.getPresentation();
        int shallowestIndex = 0;

        // Linear scan with a strict less-than, so ties keep the earlier element. For example,
        // depths [3, 1, 1] return the element at index 1.
        for (int i = 1; i < list.size(); i++) {
            // For each element, get the presentation and ask for its depth.
            DiagramObject element = (DiagramObject) list.get(i);
            JomtPresentation candidate =
                (JomtPresentation) ((PresentationHolder) element
                    .getUserObject()).getPresentation();

            // If we found an element with a smaller depth, keep it.
            if (candidate.getDepth() < currentDepth.getDepth()) {
                currentDepth = candidate;
                shallowestIndex = i;
            }
        }
        return (DiagramObject) list.get(shallowestIndex);
    }

    /**
     * IJomtPresentationのNodeを返す
     */
    protected static DiagramObject findTopmostExcluding(
        List candidate,
        IJomtPresentation excludeElement) {
        // A null or empty candidate list returns null before any filtering.
        List toConsider = new ArrayList();
        if (candidate == null || candidate.isEmpty()) {
            return null;
        }

        // If there is an excluded element, we don't consider it.
        if (excludeElement != null) {
            // Builds a new list, so the caller's candidate list is never modified.
            toConsider = excludePresentation(candidate, excludeElement);
        } else {
            // Otherwise, we consider the whole list.
            toConsider.addAll(candidate);
        }

        // The shallowest of the remaining elements, or null if excluding left nothing.
        return findShallowest(toConsider);
    }

    private static List excludePresentation(
        List candidate,
        IJomtPresentation excludeElement) {
        List sure = null;
        List toConsider = new ArrayList();

        for (int i = 0; i < candidate.size(); ++i) {
            // The comparison is by identity, so only entries whose presentation is that exact
            // object are dropped, and all of them are dropped.
            if (excludeElement
                != (JomtPresentation) ((PresentationHolder) ((DiagramObject) candidate
                    .get(i))
                    .getUserObject())
                    .getPresentation()) {
                toConsider.add(candidate.get(i));
            }
        }
        // Keeps the original order of the entries that remain.
        return toConsider;
    }

    /**
     * 指定されたMouseEventを含むNodeを返す
     */
    protected List findNodesAt(
        MouseEvent event,
        int flags,
        boolean excludeDialogs) {
        // Looks up elements in the CLICK_SIZE square around the mouse position, converted to model
        // coordinates, passing the flags and dialog filter through unchanged.
        return canvasController
            .findElements(mouseHitArea(event), flags, excludeDialogs);
    }

    /**
     * 指定されたPoint2Dを含むNodeを返す
     */
    protected List findNodesAtPoint(
        Pnt2d point,
        int flags,
        boolean excludeDialogs) {
        return canvasController
            .findElements(pointHitArea(point), flags, excludeDialogs);
    }

    /**
     * MouseEventの位置からクリック範囲を取得する
     */
    protected Rectangle mouseHitArea(MouseEvent event) {
        // The camera converts screen coordinates to model coordinates, and the results are
        // truncated to int; for example, a model x of 12.9 becomes 12.
        return hitAreaAt(
            (int) coordinateMapper.toModelX(event.getX()),
            (int) coordinateMapper.toModelY(event.getY()));
    }

    /** 
     * Point2Dの位置からクリック範囲を取得する
     */
    protected Rectangle pointHitArea(Pnt2d point) {
        // The model coordinates are truncated to int before the square is built.
        return hitAreaAt((int) point.x, (int) point.y);
    }

    /**
     * 指定された座標からクリック範囲のRectangleを作成する
     * @param x マップX座標
     * @param y マップY座標
     */
    protected Rectangle hitAreaAt(int x, int y) {
        // Centres a CLICK_SIZE square on the point. With CLICK_SIZE 10, point (100, 40) gives x
        // 95, y 35, and width and height 10. The same hitRect object is returned on every call, so
        // an earlier result changes when this is called again.
        hitRect.setBounds(x - CLICK_SIZE / 2, y - CLICK_SIZE / 2, CLICK_SIZE, CLICK_SIZE);
        return hitRect;
    }

    /**
     * 図の現在の状態からMouseEventを含むNodeを返す
     */
    protected List findNodes(MouseEvent event, int filterFlags) {
        // Same as findNodesAt with dialogs not excluded.
        return findNodesAt(event, filterFlags, false);
    }

    /**
     * DirectEditする編集対象があるなら変更をコミットして編集状態を終了させ、
     * deselectAllなら選択も解除する。
     */
    protected void finishEdit(MouseEvent e, boolean deselectAll) {
    	// The focused text view is the one being edited. When there is none, this method does
    	// nothing.
    	AbstractTextView textItem = view.getFocusedElement();
        //finish current editing
        if (textItem != null) {
            textItem.setSelected(false);
            dispatchMouseEdit(e, textItem);

            // With deselectAll, the view also leaves its selection state and the view repaints.
            // Otherwise only the element list's selection is refreshed.
            if (deselectAll) {
            	textItem.onSelectionChanged(false);
                view.repaint();
                canvasController.refreshSelection();
            } else {
                canvasController.refreshSelection();
            }
        }
    }

    /**
     * 選択要素が現在のモデルに所属しているか判定する。
     */
    protected boolean isInCurrentModel(List candidate) {

        // Without a current model, nothing can belong to it.
        UModel currentModel = ModelDiagrams.getCurrentModel();
        if (currentModel == null) {
            return false;
        }

        if (candidate != null) {
            for (int i = 0; i < candidate.size(); ++i) {
                // Every entry must be a UPresentation. The first one whose model is the current
                // model returns true.
                UPresentation p = (UPresentation) candidate.get(i);

                if (p.getModel() == currentModel) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ドラッグを開始する。
     */
    protected void dispatchDragEvent(MouseEvent e) {
        // Passes true for all four DragHandler flags.
        dispatchDrag(
            e,
            true,
            true,
            true,
            true);
    }

    /**
     * ドラッグ処理をDragHandlerに委ねる
     */
    protected void dispatchDrag(
        MouseEvent e,
        boolean copy,
        boolean dragElement,
        boolean allowDnD,
        boolean isCopyMessage) {
        // Created on first use and bound to the attached view. The same handler also serves
        // dispatchPresentationEvent.
        if (dragController == null) {
            dragController = new DragHandler(view);
        }
        dragController.handleDrag(
            e,
            copy,
            dragElement,
            allowDnD,
            isCopyMessage);
    }

    protected void dispatchPresentationEvent(
        IUPresentation[] presentation,
        MouseEvent e) {

        // Avoid dispatching empty presentation arrays.
        if (!dispatchEnabled || presentation.length == 0) {
            return;
        }

        // Reuses the handler created by dispatchDrag, or creates it if this is the first use.
        if (dragController == null) {
            dragController = new DragHandler(view);
        }

        dragController.handlePresentations(presentation, e);
    }

    /**
     * Static, so it switches presentation dispatch on or off for every DiagramMode instance at
     * once.
     */
    public static void setDispatchEnabled(boolean b) {
        dispatchEnabled = b;
    }

    protected GridSettings getViewContext() {
        return viewManager.getDiagramView().getViewElementList2();
    }

    /**
     * マウス座標点から図上の座標点をつくる
     */
    protected Pnt2d toModelPoint(MouseEvent e) {
        // Unlike mouseHitArea, this keeps the fractional model coordinates.
        double x = coordinateMapper.toModelX(e.getX());
        double y = coordinateMapper.toModelY(e.getY());

        return new Pnt2d(x, y);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Movement with a button held down counts as a drag only while the dragging flag is set.
        if (MouseEventUtil.isButtonDown(e)) {
            if (dragging) {
                mouseDragged(e);
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Consumes the event so that later listeners see it as handled.
        if (consumeKeys) {
            e.consume();
        }
    }

    /**
    * クラシファイアロールのラベル用テキストフィールドを作り直す
    */
    protected void refreshTextEditors() {

        //既存のテキストフィールドを削除
        if (textEditors != null) {
            // The previous editors are removed from the root element before the list is rebuilt,
            // so they do not stay on screen alongside the new ones.
            Iterator itr = textEditors.iterator();
            while (itr.hasNext()) {
            	AbstractTextView textItem = (AbstractTextView) itr.next();
                viewManager.removeTextItem(textItem);
            }
            textEditors = null;
        }

        //テキストフィールドリストを生成
        textEditors = new ArrayList();

        // One label text view is built for each classifier role presentation in the diagram.
        List presentations = view.getDiagram2().getPresentations();

        for (Iterator iter = presentations.iterator();
            iter.hasNext();
            ) {
            UPresentation presentation = (UPresentation) iter.next();

            if (presentation instanceof IClassifierRolePresentation) {
                IClassifierRolePresentation classifierRolePresentation = (IClassifierRolePresentation) presentation;

                double labelWidth;
                // A wrapped label with more than one line uses the presentation's width minus 20
                // as its field width; any other label uses its own label width. For example, a
                // width of 120 with a wrapped three-line label gives 100.
                if (PresentationBounds.isWrapped(classifierRolePresentation)
                    && (classifierRolePresentation
                        .getLineCount(classifierRolePresentation.getLabel())
                        > 1))
                    labelWidth = classifierRolePresentation.getWidth() - 20.0;
                else
                    labelWidth = classifierRolePresentation.getLabelWidth();
                double labelHeight =
                	classifierRolePresentation.getMultiLineStringHeight(classifierRolePresentation.getLabel());

                // The field sits to the left of the lifeline with a 10-unit gap. For example,
                // lifeline x 300 and label width 100 give x 190.
                double x = classifierRolePresentation.getLifelineLocX() - labelWidth - 10.0;
                double y = 0;
                // y is the camera's top, which pins the field to the top edge of the visible area.
                // The next check keeps only roles whose lifeline y is at or above that top.
                y = view.getCamera().getTop();
                if(classifierRolePresentation.getLifelineLocY() > y) continue; // ライフラインが表示上端を超えるものはテキストフィールドを作成しない
                
                AbstractTextView textItem =
                ProjectContext.context.createTextView();
                textItem.setTextVisible(true);
                textItem.setFont(classifierRolePresentation.getFont());
                // Text layer 3, with word wrap turned off.
                textItem.setTextLayer(3);
                textItem.setBounds(x, y, labelWidth, labelHeight);
                textItem.setWordWrap(false);
                textItem.setText(classifierRolePresentation.getLabel());
                textEditors.add(textItem);

                // Each view is both kept in textEditors and added to the root element. The next
                // refresh relies on that list to remove the views again.
                viewManager.addTextItem(textItem);
            }
        }
    }

    /*------------------- Line/Node選択用メソッド群-----------------------
     * 関係の線とその端点のNodeが選択されているかを判定する
     *   isRelationBetween(List list)
     *	   1. 線を検索findRelationElement(List list)
     *	   2. ノードを検索findNodeElement(List list)
     */

    /**
     * Line、すなわちIBinaryRelationPresentationをもつ要素と、その端点のNodeを選択しているかを判定する。
     */
    private static boolean isRelationBetween(List list) {

        // 線の要素1つと、ノードの要素1つを選択していないと無効
        DiagramObject relationElement = findRelationElement(list);
        // The lowest-order line and the lowest-order non-line are chosen separately. Both must
        // exist for the line to be preferred.
        DiagramObject nodeElement = findNodeElement(list);
        if (relationElement == null || nodeElement == null) {
            return false;
        }

        // Both elements must carry a PresentationHolder, or the test fails.
        Object o1 = relationElement.getUserObject();
        Object o2 = nodeElement.getUserObject();
        // どちらもPresentationHolderを持っていなければ無効
        if (!(o1 instanceof PresentationHolder)
            || !(o2 instanceof PresentationHolder)) {
            return false;
        }

        // 関係の始点・終点のどちらかがノードのプレゼンテーションと一致しないと無効
        IUPresentation relation =
            ((PresentationHolder) o1).getPresentation();
        IUPresentation node =
            ((PresentationHolder) o2).getPresentation();
        // True only when the line is a binary relation with the node as its source or its target.
        // For example, an association from A to B, hit together with A's node, qualifies.
        if (relation instanceof IBinaryRelationPresentation) {
            IBinaryRelationPresentation rel =
                (IBinaryRelationPresentation) relation;
            if (rel.getSourcePresentation() != node
                && rel.getTargetPresentation() != node) {
                return false;
            }
        } else {
            // A line whose presentation is not a binary relation is never preferred.
            return false;
        }

        return true;
    }

    /**
     * 線以外で一番順番が若い要素を返す
     */
    private static DiagramObject findNodeElement(List list) {
        // Every element that is not an ArrowFigure counts as a node.
        List nodes = filterByRelation(list, false);
        if (nodes.isEmpty()) {
            return null;
        }
        return findLowestOrder(nodes, (DiagramObject) nodes.get(0));
    }

    /**
     * 一番順番の若いArrowFigureを返す
     */
    private static ArrowFigure findRelationElement(List list) {
        // ArrowFigure elements count as lines.
        List lines = filterByRelation(list, true);
        if (lines.isEmpty()) {
            return null;
        }
        return (ArrowFigure) findLowestOrder(
            lines,
            (ArrowFigure) lines.get(0));
    }

    /**
     * 線であるかどうかで要素を絞り込む
     */
    private static List filterByRelation(List container, boolean isRelation) {
        // Duplicates are skipped with a contains check, so each element appears once, in
        // first-seen order.
        List ret = new ArrayList();
        for (Iterator it = container.iterator(); it.hasNext();) {
            DiagramObject element = (DiagramObject) it.next();
            if (((element instanceof ArrowFigure) == isRelation)
                && !(ret.contains(element))) {
                //Line(ArrowFigure)であればLineのみ、Lineでなければ非Lineを結果リストに加える
                ret.add(element);
            }
        }
        return ret;
    }

    /**
     * 一番順番若い要素を返す
     */
    private static DiagramObject findLowestOrder(
        List container,
        DiagramObject min) {
        // Starts from the min passed in, which every caller takes from index 0, and scans from
        // index 1 with a strict less-than, so the earliest of equal orders wins. For example,
        // orders [4, 1, 1] return the element at index 1.
        int order = min.getOrder();
        for (int i = 1; i < container.size(); ++i) {
            int order2 = ((DiagramObject) container.get(i)).getOrder();
            if (order2 < order) {
                order = order2;
                min = (DiagramObject) container.get(i);
            }
        }
        return min;
    }

    private boolean isDfdId(PresentationHolder holder) {
        // Null-safe check for the DFD id kind name. Together with isDfdOperation, it sends edits
        // down the tagged-value path.
        return holder != null
            && holder.getKindName() != null
            && holder.getKindName().equals("jude.dfd.id");
    }

    private boolean isDfdOperation(PresentationHolder holder) {
        // Null-safe check for the DFD operation kind name.
        return holder != null
            && holder.getKindName() != null
            && holder.getKindName().equals("jude.dfd.operation");
    }
}
