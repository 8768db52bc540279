/*
 * Shows one UML diagram as a tree of views: a frame rectangle and a grid sized to the diagram's
 * presentations, plus one view per presentation, kept in step with entity-store edits. initialize
 * sets the diagram, then setupFrame builds the frame and grid before it attaches a view for each
 * presentation. addView grows the bounds through extendBounds, which also resizes the grid, so
 * frame and grid must exist first. onEntityStoreChanged sends each edit unit to addPresentation or
 * removePresentation, grows the bounds, and tells DiagramListeners through one shared
 * ChangeRecord. A static map, kept by balanced register and unregister calls, lets findByDiagram
 * return the element of a diagram.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityEditUnit;
import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.EntityStoreListener;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IChoicePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IConnectorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFilledTransparentRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInteractionUsePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJunctionPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMBoundaryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITemplateBindingPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.undo.StateEditable;

import unnamed.DiagramObject;
import unnamed.GridSettings;
import unnamed.RectFigure;

/**
 * The element is itself the parent of the frame, the grid and every presentation view. New views
 * take their initial highlight from the enabled and editable fields at the moment they are
 * created.
 */
public class DiagramViewElement extends StereotypeLabelView implements EntityStoreListener {

    /**
     * Global switch read by addView, removeViews and detachObservers; when false, views are
     * attached without observing their presentation. Keep it unchanged between adding and removing
     * views, or the deleteObserver calls will not match the addObserver calls.
     */
    public static boolean observerEnabled = true;

    /**
     * Shared by all instances and keyed by UDiagram, so it holds at most one element per diagram;
     * another element registering for the same diagram replaces the earlier entry.
     */
    private static Map elementsByDiagram = new HashMap();

    /**
     * リスナリスト
     */
    private List listeners = new ArrayList();

    /**
     * ダイアグランフレーム
     */
    private RectFigure frame = null;

    /**
     * フレーム矩形領域
     */
    private Rectangle2d bounds = null;

    /**
     * グリッド設定
     */
    private GridSettings grid = null;

    /**
     * ハイライト
     */
    private boolean highlighted = false;

    /**
     * Must be true, together with editable, for a newly created view to start highlighted; the
     * pseudo-state views in createRectView use it alone for setActivatable.
     */
    protected boolean enabled = true;

    /**
     * Defaults to false, so views built before setEditable(true) start unhighlighted; changing it
     * later does not touch existing views, which setHighlighted2 does.
     */
    protected boolean editable;

    /**
     * Count of register calls not yet matched by unregister; the map entry is stored when the
     * count goes from 0 to 1 and removed when it returns to 0.
     */
    private int depth = 0;

    private UDiagram diagram;

    /**
     * One-element buffer that lets addView pass a single presentation to extendBounds, which takes
     * a list; it is empty between calls.
     */
    protected List pendingViews = new ArrayList(1);

    /**
     * One record reused for every notifyListeners call from onEntityStoreChanged, so listeners
     * receive the same object each time.
     */
    private ChangeRecord changeRecord;

    /**
     * Leaves diagram, frame, bounds and grid null; initialize must run before anything that reads
     * them, such as setupFrame, extendBounds, update or the frame getters.
     */
    public DiagramViewElement() {
        changeRecord = new ChangeRecord(this);
    }

    public DiagramViewElement(UDiagram dgm) {
        initialize(dgm);
    }

    /**
     * Order matters: setupFrame reads the diagram's presentations, so setDiagram must come first.
     * Each call makes a fresh ChangeRecord.
     */
    public void initialize(UDiagram dgm) {
        changeRecord = new ChangeRecord(this);
        setDiagram(dgm);
        setupFrame();
    }

    /**
     * True once setupFrame has run.
     */
    public boolean hasFrame() {
        return frame != null;
    }

    public void setDiagram(UDiagram diag) {
        diagram = diag;
    }

    /**
     * Compares by identity, not equals.
     */
    public boolean belongsTo(UDiagram dgm) {
        return diagram == dgm;
    }

    @Override
    public void updateLabel() {
    }

    public void layoutLabel() {
    }

    /**
     * Returns null when no element is registered for the diagram.
     */
    public static DiagramViewElement findByDiagram(UDiagram d) {
        return (DiagramViewElement) elementsByDiagram.get(d);
    }

    /**
     * Only the outermost of nested calls stores the entry; for example, register, register,
     * unregister leaves depth at 1 and the diagram still mapped.
     */
    public void register() {
        depth++;
        if (depth == 1) {
            elementsByDiagram.put(diagram, this);
        }
    }

    /**
     * Calls must balance register: an extra unregister drives depth below zero, and the next
     * register then stops at 0 and no longer stores the entry.
     */
    public void unregister() {
        depth--;
        if (depth == 0) {
            elementsByDiagram.remove(diagram);
        }
    }

    /**
     * ダイアグラムの変更をビューに反映させる。<br> 
     */
    public void onEntityStoreChanged(EntityStoreEvent e) {

        EntityEditUnit[] units = e.getEntityEditUnit();
        List presentations = new ArrayList();
        boolean hasAddedElements = false;

        // 単一の upadte の中の add を集計して増加量を計算する
        for (int i = 0; i < units.length; i++) {
            // Units with operation 1 whose entity is a presentation of this diagram are gathered
            // without duplicates, so the bounds grow once after the loop; an operation 2 unit for
            // the same entity later in this event takes it back out.
            if (units[i].getOperation() == 1) {
                StateEditable target = units[i].getEntity();
                if ((target instanceof IUPresentation)) {
                    if (((IUPresentation) target).getDiagram() == diagram) {
                        if (!presentations.contains(target)) {
                            presentations.add(target);
                        }
                    }
                }
            } else if (units[i].getOperation() == 2) {
                StateEditable target = units[i].getEntity();
                if (presentations.contains(target)) {
                    presentations.remove(target);
                }
            }
            // Every unit, whatever its operation, also goes through handleEditUnit; the flag is
            // set when that call reports a presentation added or removed, so removals also lead to
            // notification.
            boolean added = handleEditUnit(units[i]);
            if (added) {
                hasAddedElements = true;
            }
        }

        // Runs even when the list is empty; then only the grid rectangle is reset to the bounds.
        extendBounds(presentations);
        // Listeners hear of the event only when a gathered presentation remains or a unit added or
        // removed one; an event that only touches other diagrams stays silent.
        if ((!presentations.isEmpty()) || (hasAddedElements)) {
            notifyListeners(changeRecord);
        }
    }

    /**
     * 一つのEntityEditUnitの内容をビュー上へ反映する。<br> 
     * 
     * @param u 元になるEntityEditUnitオブジェクト
     * @return <code>true</code>: 図の中のプレゼンテーションが追加または削除された場合
     */
    private boolean handleEditUnit(EntityEditUnit u) {

        boolean wasAdded = false;

        // Operation 0 goes to addPresentation and operation 2 to removePresentation; any other
        // code, including 1, leaves the view alone and returns false.
        if (u.getOperation() == 0) {
            wasAdded = addPresentation(u);
        } else if (u.getOperation() == 2) {
            wasAdded = removePresentation(u);
        }
        return wasAdded;

    }

    private boolean removePresentation(EntityEditUnit u) {
        StateEditable target = u.getEntity();
        // Non-presentation entities are ignored; the result is true only when at least one view of
        // the presentation was found and detached.
        if (target instanceof IUPresentation) {
            return removeViews((IUPresentation) target);
        } else {
            return false;
        }
    }

    private boolean addPresentation(EntityEditUnit u) {
        StateEditable target = u.getEntity();
        if (target instanceof IUPresentation) {
            IUPresentation ip = (IUPresentation) target;
            // Presentations of other diagrams are skipped and give false.
            if (ip.getDiagram() == diagram) {
                // addView may return without attaching anything when createView yields null, such
                // as for an image with no data, yet the notification, the selection and the true
                // result below still follow.
                addView(ip);

                UModelElement semantics = ip.getModel();
                ProjectContext.diagramView.notifyPresentationAdded(semantics);

                // 選択する
                if (ProjectContext.diagramView.getCurrentView() != null) {
                    ProjectContext.diagramView.getCurrentView().setSelected(true);
                }

                return true;
            }
        }
        return false;
    }

    protected void addView(IUPresentation p) {

        StereotypeLabelView view = createView(p);
        if (view == null) {
            return;
        }

        // View をプレゼンテーションのオブザーバに追加する
        if (observerEnabled) {
            // Paired with deleteObserver in removeViews and detachObservers; removeElement
            // detaches without it.
            p.addObserver(view);
        }

        // 追加されたビューのサイズを計算する 
        attachChild(view);
        // The presentation sits in the buffer only for the duration of extendBounds, so the frame
        // and grid are recomputed from the current bounds and this one presentation.
        pendingViews.add(p);
        extendBounds(pendingViews);
        pendingViews.remove(p);
    }

    /**
     * The first matching instanceof wins, so order decides for presentations that implement
     * several interfaces: classifier is tested before object class and package, connector and ER
     * relationship before plain association, ER subtype before plain generalization. Kinds not
     * listed here return null, as does an image without data.
     */
    public StereotypeLabelView createView(IUPresentation p) {
        StereotypeLabelView view = null;

        Object clazz = null;

        if (p instanceof IClassifierPresentation) {
            view = createClassifierView((IClassifierPresentation) p);
        } else if (p instanceof IObjectClassPresentation) {
            view = createObjectClassView((IObjectClassPresentation) p);
        } else if (p instanceof IComponentInstancePresentation) {
            view = createComponentInstanceView((IComponentInstancePresentation) p);
        } else if (p instanceof INodeInstancePresentation) {
            view = createNodeInstanceView((INodeInstancePresentation) p);
        } else if (p instanceof IPackagePresentation) {
            view = createPackageView((IPackagePresentation) p);
        } else if (p instanceof ITemplateBindingPresentation) {
            view = new TemplateBindingView((ITemplateBindingPresentation) p);
        } else if (p instanceof IAssociationPresentation) {
            if (p instanceof IConnectorPresentation) {
                view = new ConnectorView((IConnectorPresentation) p);
            } else if (p instanceof IERRelationshipPresentation) {
                view = new ERRelationshipView((IERRelationshipPresentation) p);
            } else {
                view = new AssociationView((IAssociationPresentation) p);
            }
            // Line-like views such as associations, generalizations, dependencies, transitions,
            // messages and association-class anchors start highlighted only when the element is
            // both enabled and editable.
            view.setHighlighted(enabled && editable);
        } else if (p instanceof IGeneralizationPresentation) {
            if (p instanceof IERSubtypeRelationshipPresentation) {
                view = new ERSubtypeRelationshipView((IERSubtypeRelationshipPresentation) p);
            } else {
                view = new GeneralizationViewElement((IGeneralizationPresentation) p);
            }
            view.setHighlighted(enabled && editable);
        } else if (p instanceof IDependencyPresentation) {
            view = createDependencyView((IDependencyPresentation) p);
            view.setHighlighted(enabled && editable);
        } else if (p instanceof INotePresentation) {
            view = createNoteView((INotePresentation) p);
        } else if (p instanceof IImagePresentation) {
            // An image presentation whose image holds no data gets no view at all, and addView
            // then attaches nothing.
            if (((IImagePresentation) p).getImage().getData() == null) {
                return null;
            } else {
                view = new ImageView((IImagePresentation) p);
            }
        } else if (p instanceof IExtendPresentation) {
            view = new ExtendView((IExtendPresentation) p);
        } else if (p instanceof IIncludePresentation) {
            view = new IncludeViewElement((IIncludePresentation) p);
        } else if (p instanceof INoteAnchorPresentation) {
            view = new NoteAnchorFigure((INoteAnchorPresentation) p);
        } else if (p instanceof ITextPresentation) {
            view = createTextView((ITextPresentation) p);
        } else if (p instanceof IRectPresentation) {
            view = createRectView((IRectPresentation) p);
        } else if (p instanceof ITransitionPresentation) {
            view = new TransitionView((ITransitionPresentation) p);
            view.setHighlighted(enabled && editable);
            // Transitions and messages also get activateChildren(128), which associations,
            // generalizations and dependencies do not get here.
            view.activateChildren(128);
        } else if (p instanceof IMessagePresentation) {
            view = new MessageView((IMessagePresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof ILinkPresentation) {
            // Link is tested before object link and line, so a presentation implementing more than
            // one of them gets the link view.
            view = new LinkPresentationView((ILinkPresentation) p);
        } else if (p instanceof IObjectLinkPresentation) {
            view = new ObjectLinkView((IObjectLinkPresentation) p);
        } else if (p instanceof ILinePresentation) {
            view = new LineView((ILinePresentation) p);
        } else if (p instanceof IAssociationClassAnchorPresentation) {
            view = new AssociationClassAnchorFigure((IAssociationClassAnchorPresentation) p);
            view.setHighlighted(enabled && editable);
        } else if (p instanceof IMMEdgePresentation) {
            view = new EdgeView((IMMEdgePresentation) p);
        } else if (p instanceof IMMLinkPresentation) {
            view = new LinkView((IMMLinkPresentation) p);
        }
        return view;
    }

    /**
     * Usage is tested before plain dependency; highlighting is left to createView after this
     * returns.
     */
    private StereotypeLabelView createDependencyView(IDependencyPresentation p) {
        LinkViewElement view = null;
        if (p instanceof IUsagePresentation) {
            view = new UsageView((IUsagePresentation) p);
        } else {
            view = new DependencyView(p);
        }
        return view;
    }

    /**
     * Protected, so a subclass may override it; notes use activateChildren(64), where most shapes
     * use 128.
     */
    protected StereotypeLabelView createNoteView(INotePresentation p) {
        StereotypeLabelView view;
        view = new NoteView(p);
        view.setHighlighted(enabled && editable);
        view.activateChildren(64);
        return view;
    }

    /**
     * Mind-map topics are tested before plain text and additionally get markChildren(64) before
     * activateChildren(64).
     */
    private StereotypeLabelView createTextView(ITextPresentation p) {
        StereotypeLabelView view = null;
        if (p instanceof IMMTopicPresentation) {
            view = new MMTopicView((IMMTopicPresentation) p);
            view.setHighlighted(enabled && editable);
            view.markChildren(64);
            view.activateChildren(64);
        } else {
            view = new TextPresentationView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(64);
        }
        return view;
    }

    /**
     * Any rect presentation not matched above falls back to RectView, so this never returns null.
     * Pseudo-state kinds take part in selection while the diagram is enabled (setActivatable)
     * instead of highlighting; a new view is not selected.
     */
    private StereotypeLabelView createRectView(IRectPresentation p) {
        StereotypeLabelView view = null;
        // Stub state is tested before simple and composite state, so a stub that also implements
        // either gets the stub view.
        if (p instanceof IStubStatePresentation) {
            view = createStubStateView((IStubStatePresentation) p);
        } else if (p instanceof ISimpleStatePresentation) {
            view = createSimpleStateView((ISimpleStatePresentation) p);
        } else if (p instanceof ICompositeStatePresentation) {
            view = createCompositeStateView((ICompositeStatePresentation) p);
        } else if (p instanceof IInitialStatePresentation) {
            view = new InitialStateFigure(p);
            view.setActivatable(enabled);
        } else if (p instanceof IFinalStatePresentation) {
            view = new FinalStateView(p);
            view.setActivatable(enabled);
        } else if (p instanceof IJunctionPointPresentation) {
            view = new JunctionPointView(p);
            view.setActivatable(enabled);
        } else if (p instanceof IChoicePresentation) {
            view = new PseudoStateView((IChoicePresentation) p);
            view.setActivatable(enabled);
        } else if (p instanceof IShallowHistoryPresentation) {
            view = new ShallowHistoryView(p);
            view.setActivatable(enabled);
        } else if (p instanceof IDeepHistoryPresentation) {
            view = new DeepHistoryView(p);
            view.setActivatable(enabled);
        } else if (p instanceof IForkPresentation) {
            // Fork and join both fall to the generic RectPresentationElement.
            view = new RectPresentationElement(p);
            view.setActivatable(enabled);
        } else if (p instanceof IJoinPresentation) {
            view = new RectPresentationElement(p);
            view.setActivatable(enabled);
        } else if (p instanceof IMergePresentation) {
            view = new PseudoStateView((IMergePresentation) p);
            view.setActivatable(enabled);
        } else if (p instanceof IDecisionPresentation) {
            view = new PseudoStateView((IDecisionPresentation) p);
            view.setActivatable(enabled);
        } else if (p instanceof ISwimlanePresentation) {
            view = new SwimlaneView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IClassifierRolePresentation) {
            view = new ClassifierRoleView((IClassifierRolePresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IObjectPresentation) {
            view = new SequenceObjectView((IObjectPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IActivationPresentation) {
            view = new ActivationView((IActivationPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof ITerminationPresentation) {
            view = new TerminationView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IMessageCLPresentation) {
            // Message CL, combined fragment, state invariant, boundary, frame and interaction-use
            // views, like port, filled transparent rect and the RectView fallback, are returned
            // with neither highlight nor activateChildren set.
            view = new MessageCLView((IMessageCLPresentation) p);
        } else if (p instanceof ICombinedFragmentPresentation) {
            view = new CombinedFragmentView((ICombinedFragmentPresentation) p);
        } else if (p instanceof IStateInvariantPresentation) {
            view = new StateInvariantViewElement((IStateInvariantPresentation) p);
        } else if (p instanceof IMMBoundaryPresentation) {
            view = new MMBoundaryView((IMMBoundaryPresentation) p);
        } else if (p instanceof IFramePresentation) {
            view = new FramePresentationElement((IFramePresentation) p);
        } else if (p instanceof IInteractionUsePresentation) {
            view = new InteractionUseView((IInteractionUsePresentation) p);
        } else if (p instanceof IPartPresentation) {
            view = new PartView((IPartPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IPortPresentation) {
            view = new PortView((IPortPresentation) p);
        } else if (p instanceof IFilledTransparentRectPresentation) {
            view = new FilledTransparentRectView((IFilledTransparentRectPresentation) p);
        } else {
            view = new RectView(p);
        }
        return view;
    }

    private StereotypeLabelView createCompositeStateView(ICompositeStatePresentation p) {
        StereotypeLabelView view = null;
        if (p instanceof ISubactivityStatePresentation) {
            // Process boxes found by DataFlowUtil get SubactivityStateView2, other subactivity
            // states SubactivityStateView; every branch in this method highlights when enabled and
            // editable and activates children with 128.
            if (DataFlowUtil.isProcessBoxPresentation(p)) {
                view = new SubactivityStateView2(p);
            } else {
                view = new SubactivityStateView(p);
            }
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof ISubmachineStatePresentation) {
            view = new SubmachineStateView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else {
            view = new CompositeStateFigure(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        }
        return view;
    }

    /**
     * Protected, so a subclass may override it. Action states are tested first, then object-flow
     * states, then everything else falls to SimpleStateView.
     */
    protected StereotypeLabelView createSimpleStateView(ISimpleStatePresentation p) {
        StereotypeLabelView view = null;
        if (p instanceof IActionStatePresentation) {
            view = new ActionStateView((IActionStatePresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IObjectFlowStatePresentation) {
            // The model is tested for object flow state before flow state, and the first check
            // that holds decides; ObjectFlowStateBasicView is used when neither holds.
            UModelElement m = p.getModel();
            if (DfdChecks.isObjectFlowState(m)) {
                view = new ObjectFlowStateView((IObjectFlowStatePresentation) p);
                view.setHighlighted(enabled && editable);
                view.activateChildren(128);
            } else if (DfdChecks.isFlowState(m)) {
                view = new FlowStateView((IObjectFlowStatePresentation) p);
                view.setHighlighted(enabled && editable);
                view.activateChildren(128);
            } else {
                view = new ObjectFlowStateBasicView((IObjectFlowStatePresentation) p);
                view.setHighlighted(enabled && editable);
                view.activateChildren(128);
            }
        } else {
            view = new SimpleStateView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        }
        return view;
    }

    private StereotypeLabelView createStubStateView(IStubStatePresentation p) {
        StereotypeLabelView view;
        view = new StubStateView(p);
        view.setHighlighted(enabled && editable);
        view.activateChildren(128);
        return view;
    }

    private StereotypeLabelView createPackageView(IPackagePresentation p) {
        StereotypeLabelView view = null;
        // Model and subsystem are tested before the plain package view; all three branches set the
        // view up the same way.
        if (p instanceof IModelPresentation) {
            view = new ModelView((IModelPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof ISubsystemPresentation) {
            view = new SubsystemView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else {
            view = new PackageView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        }
        return view;
    }

    private StereotypeLabelView createNodeInstanceView(INodeInstancePresentation p) {
        StereotypeLabelView view;
        view = new NodeInstanceView(p);
        view.setHighlighted(enabled && editable);
        view.activateChildren(128);
        return view;
    }

    private StereotypeLabelView createComponentInstanceView(IComponentInstancePresentation p) {
        StereotypeLabelView view;
        view = new ComponentInstanceFigure(p);
        view.setHighlighted(enabled && editable);
        view.activateChildren(128);
        return view;
    }

    private StereotypeLabelView createObjectClassView(IObjectClassPresentation p) {
        StereotypeLabelView view;
        view = new ObjectClassView(p);
        view.setHighlighted(enabled && editable);
        view.activateChildren(128);
        return view;
    }

    private StereotypeLabelView createClassifierView(IClassifierPresentation p) {
        StereotypeLabelView view = null;
        // Use case, artifact, component, node, association class and ER entity are tested in that
        // order before the generic ClassifierView; a component gets ClassViewElement.
        if (p instanceof IUseCasePresentation) {
            view = new UseCaseView((IUseCasePresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IArtifactPresentation) {
            view = new ArtifactFigure((IArtifactPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IComponentPresentation) {
            view = new ClassViewElement((IComponentPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof INodePresentation) {
            view = new NodeView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IAssociationClassPresentation) {
            view = new AssociationClassView((IAssociationClassPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else if (p instanceof IEREntityPresentation) {
            view = new EREntityView((IEREntityPresentation) p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        } else {
            view = new ClassifierView(p);
            view.setHighlighted(enabled && editable);
            view.activateChildren(128);
        }
        return view;
    }

    /**
     * プレゼンテーションに対応する Figure を図から削除し、
     * プレゼンテーションのオブザーバからも外す。
     * 
     * @param ip プレゼンテーション
     * @return Figure を削除したか否か。
     */
    private boolean removeViews(IUPresentation ip) {
        List views = findViews(ip);
        // An empty list means no child view shows this presentation, and false is returned.
        if (views == null || views.isEmpty()) {
            return false;
        }
        // Every match is detached, since more than one child view may hold the same presentation.
        for (Iterator it = views.iterator(); it.hasNext();) {
            StereotypeLabelView view = (StereotypeLabelView) it.next();
            detachChild(view);
            if (observerEnabled) {
                ip.deleteObserver(view);
            }
        }
        return true;
    }

    /**
     * Stops every presentation view child from observing its presentation without detaching it;
     * children that aren't StereotypeLabelViews, or whose holder or presentation is null, are
     * skipped. Nothing happens while observerEnabled is false.
     */
    public void detachObservers() {
        List childList = getChildList();
        for (int i = 0; i < childList.size(); i++) {
            DiagramObject parent = (DiagramObject) childList.get(i);
            if (parent instanceof StereotypeLabelView) {
                PresentationHolder holder = (PresentationHolder) parent.getUserObject();
                if (holder != null && holder.getPresentation() != null) {
                    IUPresentation p = holder.getPresentation();
                    if (observerEnabled) {
                        p.deleteObserver((Observer) parent);
                    }
                }
            }
        }
    }

    /**
     * Matches by identity against the presentation in each child's PresentationHolder, so equal
     * but distinct presentations don't match; children that aren't StereotypeLabelViews are
     * skipped.
     */
    protected List findViews(IUPresentation ip) {
        List views = new ArrayList();

        List childList = getChildList();
        for (int i = 0; i < childList.size(); i++) {
            DiagramObject parent = (DiagramObject) childList.get(i);
            if (parent instanceof StereotypeLabelView) {
                PresentationHolder holder = (PresentationHolder) parent.getUserObject();
                if (ip == holder.getPresentation()) {
                    views.add(parent);
                }
            }
        }
        return views;
    }

    public void setupFrame() {

        // Needs the diagram set; the starting bounds come from all of its presentations with no
        // prior rectangle.
        bounds = JP.co.obnevio.caddies.jomt.jutil.BoundsUtil.computeBounds(
                (Rectangle2D) null, diagram.getPresentations());

        // The frame is outline only, not selectable, and given the highest possible order.
        frame = new RectFigure(bounds);
        frame.activateChildren(6);
        frame.setFilled(false);
        frame.setOrder(Integer.MAX_VALUE);
        frame.setSelectable(false);
        // Without settings the frame keeps the visibility RectFigure starts with.
        if (ProjectContext.settings != null) {
            boolean visibility = ProjectContext.settings.getBoolean("basic.diagram_frame_visibility");
            frame.setVisible(visibility);
        }
        attachChild(frame);
        // The grid is created only once, so a later call keeps the existing one; it must exist
        // before attachPresentations, because each addView ends in updateGridBounds. It shares the
        // frame's order.
        if (grid == null) {
            grid = new GridSettings();
            grid.setGridType(1);
            grid.setOrder(frame.getOrder());
            updateGridBounds();
            attachChild(grid);
        }
        // Views come last, once frame and grid are in place.
        attachPresentations(diagram);
    }

    private void attachPresentations(UDiagram dg) {
        List presentations = dg.getPresentations();

        for (int i = 0; i < presentations.size(); i++) {
            IUPresentation p = (IUPresentation) presentations.get(i);

            // ダイアグラムもモデルも持っていない場合はプレゼンテーションを
            // ダイアグラムから削除して無視する 
            if (p.getDiagram() == null && p.getModel() == null) {
                ((UDiagram) dg).removePresentation(p);
                // Removing the presentation from the diagram may shrink this list; stepping back
                // keeps the presentation that slides into index i from being skipped.
                i--;
                continue;
            }
            // The list also holds the presentations of other diagrams that show this diagram as
            // a model element (a CRUD matrix header: MatrixUtilities.setModel adds it here).
            if (p.getDiagram() != null && p.getDiagram() != dg) {
                continue;
            }
            // Also reached by presentations that have a model but no diagram.
            addView(p);
        }
    }

    /**
     * リスナ追加
     * 
     * @param l DiagramListener
     */
    public void addListener(DiagramListener l) {
        // Duplicates aren't checked, so a listener added twice is told twice; removeListener drops
        // one occurrence.
        listeners.add(l);
    }

    /**
     * リスナ削除
     * 
     * @param l DiagramListener
     */
    public void removeListener(DiagramListener l) {
        listeners.remove(l);
    }

    /**
     * リスナへの通知を実行する。
     * 
     * @param record 変更情報レコード
     */
    public synchronized void notifyListeners(ChangeRecord record) {
        // Listeners are called in the order added, on the calling thread, each with the same
        // record.
        for (int i = 0; i < listeners.size(); i++) {
            ((DiagramListener) listeners.get(i)).diagramChanged(record);
        }
    }

    /**
     * Whatever the observable or argument, this only re-reads the frame visibility setting, so
     * setupFrame must have run.
     */
    @Override
    public void update(Observable observable, Object param) {
        if (ProjectContext.settings != null) {
            boolean visibility = ProjectContext.settings.getBoolean("basic.diagram_frame_visibility");
            frame.setVisible(visibility);
        }
    }

    /**
     * The frame getters need setupFrame to have run.
     */
    public double getFrameX() {
        return frame.getX();
    }

    public double getFrameY() {
        return frame.getY();
    }

    public double getFrameWidth() {
        return frame.getWidth();
    }

    public double getFrameHeight() {
        return frame.getHeight();
    }

    /**
     * The current bounds go to BoundsUtil with the list, so the new rectangle is computed from
     * both; an empty list leaves bounds and frame untouched, yet the grid is always reset to the
     * bounds.
     */
    public void extendBounds(List presentations) {
        if (presentations.size() > 0) {
            bounds = JP.co.obnevio.caddies.jomt.jutil.BoundsUtil.computeBounds(bounds, presentations);
            frame.setRect(bounds);
        }
        updateGridBounds();
    }

    /**
     * グリッド設定を更新する
     */
    public void updateGridMode() {
        // This local hides the enabled field; it stays false, hiding the grid, when there is no
        // current view, and otherwise follows the grid mode in the current view's settings.
        boolean enabled = false;
        DiagramView2 view = ProjectContext.diagramView.getCurrentView();
        if (view != null) {
            enabled = view.getRootElement().getViewSettings().isGridMode();
        }
        grid.setVisible(enabled);
    }

    /**
     * Grid and frame take their rectangle from the same bounds field; the grid must already exist.
     */
    public void updateGridBounds() {
        grid.setRect(bounds);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isHighlighted2() {
        return highlighted;
    }

    /**
     * Sets the highlight of every presentation view child to the value, unlike setEditable and
     * setEnabled, which only affect views created later; other children are left alone.
     */
    public void setHighlighted2(boolean highlighted) {
        this.highlighted = highlighted;
        List childList = getChildList();
        for (int i = 0; i < childList.size(); i++) {
            DiagramObject parent = (DiagramObject) childList.get(i);
            if (parent instanceof StereotypeLabelView) {
                ((StereotypeLabelView) parent).setHighlighted(highlighted);
            }
        }
    }

    /**
     * Affects only views created after the call.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads the order values of all children, frame and grid included, not their coordinates.
     */
    public int getMinY() {
        return computeMinY(getChildList());
    }

    /**
     * Smallest getOrder value; for example, orders 4, 9 and 2 give 2. An empty list gives
     * Integer.MAX_VALUE, as does a list holding only the frame, whose order setupFrame sets to
     * that value.
     */
    protected int computeMinY(List presentations) {
        int minY = Integer.MAX_VALUE;

        for (int i = 0; i < presentations.size(); i++) {
            minY = Math.min(minY, ((DiagramObject) presentations.get(i)).getOrder());
        }

        return minY;
    }

    /**
     * Largest getOrder value in the array; an empty array gives Integer.MIN_VALUE.
     */
    protected int computeMaxY(DiagramObject[] views) {
        int maxY = Integer.MIN_VALUE;

        for (int i = 0; i < views.length; i++) {
            maxY = Math.max(maxY, views[i].getOrder());
        }

        return maxY;
    }

    public DiagramObject getFrame() {
        return frame;
    }

    /**
     * 指定矩形がフレーム矩形領域と交差するかを判定する。
     */
    @Override
    public boolean intersects(Rectangle2d rect) {
        // With no bounds, before initialize or after setBounds(null), nothing intersects.
        if (bounds == null) {
            return false;
        }

        RectFigure capacity = new RectFigure(bounds);
        // An empty rect always counts as intersecting; otherwise a temporary RectFigure over the
        // bounds does the test, so bounds at (0,0) sized 100x100 against a 10x10 rect at (150,150)
        // give false.
        if (!rect.isEmpty() && !capacity.intersects(rect)) {
            return false;
        }

        return true;
    }

    public GridSettings getGrid() {
        return grid;
    }

    /**
     * Replaces the grid reference without attaching it as a child or detaching the old one;
     * updateGridBounds and updateGridMode then act on the new one.
     */
    public void setGrid(GridSettings grid) {
        this.grid = grid;
    }

    public Rectangle2d getBounds() {
        return bounds;
    }

    /**
     * Changes only the stored rectangle; frame and grid keep their old rectangles until
     * extendBounds or updateGridBounds, and extendBounds then grows from this value.
     */
    public void setBounds(Rectangle2d bounds) {
        this.bounds = bounds;
    }

    @Override
    protected List getChildViews() {
        // Reads getChildren rather than getChildList and keeps only StereotypeLabelView children,
        // in their order.
        List res = new ArrayList();
        for (int i = 0; i < getChildren().size(); i++) {
            DiagramObject parent = (DiagramObject) getChildren().get(i);
            if (parent instanceof StereotypeLabelView) {
                res.add(parent);
            }
        }
        return res;
    }

    @Override
    public void addElement(DiagramObject d) {
        // Unlike addView, the view is not made an observer of its presentation and the bounds are
        // not grown.
        super.addElement(d);
    }

    /** Creates the view of a presentation without adding it. */
    public StereotypeLabelView createElement(IJomtPresentation p) {
        // May return null, as createView does for kinds it doesn't list or for images without
        // data.
        return createView(p);
    }

    /** Removes a view added with addElement. */
    public void removeElement(StereotypeLabelView view) {
        // Detaches only; unlike removeViews, it does not remove the view as an observer of its
        // presentation.
        detachChild(view);
    }

    /** The object that holds the views of the diagram: this element. */
    public DiagramObject getRootLayer() {
        return this;
    }

    /** Same as getChildViews. */
    public List getElementViews() {
        return getChildViews();
    }
}
