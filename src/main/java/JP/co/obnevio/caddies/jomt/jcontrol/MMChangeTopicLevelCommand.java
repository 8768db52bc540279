/*
 * Moves the selected mind map topics one level deeper or shallower, or across to the other side of
 * the root, inside one transaction. execute takes the diagram and selection from the current
 * diagram view unless they were set beforehand. collectTopics keeps only topics that share one
 * non-root parent, records that parent in parentTopic and sorts the topics by child order;
 * findTargetParent then picks the new parent. When the requested direction matches the topics'
 * side, the preceding sibling becomes the parent; otherwise the grandparent does. With no
 * grandparent, topics under the root switch sides instead. Afterwards the topics are resized, the
 * transaction is committed and the view is laid out again. parentTopic, sameDirection and
 * insertAsNewParent are set during execute and not cleared, so they carry over to a later call.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IMMBoundaryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.MindMapAutoLayout;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;
import unnamed.Camera;

/**
 * マインドマップのトピックレベルを変更するコマンド。
 */
public class MMChangeTopicLevelCommand extends BaseCommand {
    /**
     * RIGHT and LEFT are the values for setDirection; only RIGHT is tested, so every other value,
     * including the empty default, counts as left.
     */
    public static final String RIGHT = "RIGHT";
    public static final String LEFT = "LEFT";

    private String direction = ""; // RIGHT or LEFT
    /**
     * When null, the current diagram view's presentations are used as the selection.
     */
    private IUPresentation[] presentations;
    /**
     * Set to false when the caller already runs this command inside its own transaction.
     */
    private boolean useTransaction = true;
    private UMindMapDiagram mindMapDiagram;
    /**
     * The common parent of the selected topics, filled in by hasSameParent from the first topic it
     * sees.
     */
    private IMMTopicPresentation parentTopic = null;
    /**
     * True when the selected topics already lie on the side named by direction.
     */
    private boolean sameDirection = false;
    /**
     * True when topics under the root are to switch sides instead of changing parent.
     */
    private boolean insertAsNewParent = false;

    @Override
    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public void execute() {
        try {
            DiagramView2 pv = ProjectContext.WindowManager
                    .getCurrentDiagramView();

            // The view is consulted only when no diagram was set and the view shows a mind map;
            // otherwise the command ends here.
            if (mindMapDiagram == null
                    && pv != null
                    && pv.getDiagram2() instanceof UMindMapDiagram)
                mindMapDiagram = (UMindMapDiagram) pv.getDiagram2();
            if (mindMapDiagram == null)
                return;
            if(presentations == null){
                presentations = pv.getPresentations();
            }
            // collectTopics must run first because it sets parentTopic, which findTargetParent
            // reads.
            IMMTopicPresentation[] topics = collectTopics(presentations);
            IMMTopicPresentation target = findTargetParent(topics);
                    if (topics ==null){
                        return;
                    }
            // With no target: in the same direction there is no sibling to move under, so nothing
            // happens. In the opposite direction the parent is the root, and the topics switch
            // sides only if all of them lie on one side.
            if (target == null) {
                if (sameDirection)
                    return;
                if (canChangeLevel(topics))
                    insertAsNewParent = true;
                else
                    return;
            }
            EntityStore eStore = ProjectContext.projectModel.getCurrentProject().doc;
            try {
                if (useTransaction) {
                    eStore.beginTransaction();
                }
                if(insertAsNewParent){
                    moveToOppositeSide(topics);
                }else{
                attachToParent(topics, target);
                }
                // Auto-resizing topics are resized and laid out from their own side; the others
                // are marked changed and resized by height only.
                mindMapDiagram.startLayout(false);
                for (int i = 0; i < topics.length; i++) {
                    if (topics[i].getAutoResize()) {
                    topics[i].resize();
                    mindMapDiagram.startLayout(topics[i].getPosition());
                    } else {
                        topics[i].setChanged();
                        topics[i].resizeWithAutoHeight();
                    }
                }
                if (useTransaction) {
                    ViewProperties prop = ProjectContext.WindowManager
                            .getProjectView().getMainViewProperties();
                    // The main view's update mode is held at 2 only while committing, and the
                    // previous mode is restored afterwards.
                    int events = prop.getUpdateMode();
                    prop.setUpdateMode(2);
                    eStore.commitTransaction();
                    prop.setUpdateMode(events);
                }
                relayout(pv);
            } catch (BadTransactionException e) {
                // A failed transaction shows the error and aborts the transaction when this
                // command began it; other exceptions, caught below, only show an error.
                MessageBox.showError(e);
                if (useTransaction) {
                    eStore.abortTransaction();
                }
            } finally {
            }
        } catch (Exception e) {
            MessageBox.showError(e);
        }
    }

    /**
     * Side switching is allowed only when every selected topic lies on the same side.
     */
    private boolean canChangeLevel(IMMTopicPresentation[] topics) {
       if(!isUniformPosition(topics))
           return false;
        return true;
    }

    /**
     * Left topics move to the right and right topics to the left, each at the index
     * findInsertIndex derives from the vertical position.
     */
    private void moveToOppositeSide(IMMTopicPresentation[] topics) {
        boolean isLeft = topics[0].getPosition().equals("left");
        int index = -1;
        if(isLeft)
            attachPresentations(topics,findInsertIndex(true, topics),"right", true);
        else
            attachPresentations(topics,findInsertIndex(false, topics),"left", false);
    }

    /**
     * Moving right, topics are inserted in reverse order at the same index, so each insert pushes
     * the previous one down and the order is kept; for example, with [A, B] at index 2, B goes to
     * 2, then A goes to 2, giving A then B. Moving left, they are inserted in forward order at
     * that same index. An index of -1 appends instead. The edge's parent stays parentTopic,
     * because side switching happens only directly under the root.
     */
    private void attachPresentations(IMMTopicPresentation[] h, int insertIndex, String pos, boolean isRightOp) {
        // 降順にする。
        if(isRightOp){
            for (int i = h.length-1; i > -1; i--) {
                h[i].setPosition(pos);
                setPositionRecursive(h[i], pos);
                h[i].getEdge().setParentTopic(parentTopic);

                // リンクを張り替える.
                // 先にremoveChildrenで解除してから、挿入位置を探さないとおかしくなる。
                parentTopic.removeChildren(h[i]);
                if (insertIndex == -1) {
                    parentTopic.addChildren(h[i]);
                } else {
                    parentTopic.addChildren(h[i], insertIndex);
                }
            }
        } else {
            for (int i = 0; i < h.length; i++) {
                h[i].setPosition(pos);
                setPositionRecursive(h[i], pos);
                h[i].getEdge().setParentTopic(parentTopic);

                // リンクを張り替える.
                // 先にremoveChildrenで解除してから、挿入位置を探さないとおかしくなる。
                parentTopic.removeChildren(h[i]);
                if (insertIndex == -1) {
                    parentTopic.addChildren(h[i]);
                } else {
                    parentTopic.addChildren(h[i], insertIndex);
                }
            }
        }
    }

    /**
     * Gives every descendant the new side, so each moved subtree lies wholly on one side.
     */
    private void setPositionRecursive(IMMTopicPresentation t , String pos ) {
      List l = t.getChildren();
      for (int i = 0; i < l.size(); i++) {
          IMMTopicPresentation child = (IMMTopicPresentation)l.get(i);
          child.setPosition(pos);
          setPositionRecursive(child, pos);
      }
    }

    /**
     * Compares the topmost selected topic's y with the target side's children and converts the
     * match into an index in parentTopic's full child list. Moving right: an empty side gives 0; y
     * at or above the first child gives that child's index; y between t and the next child gives
     * t's index; y at or below the last child gives its index + 1. For example, right children at
     * y 10 and 50 with indices 1 and 3, and a selected y of 30, give 1. Moving left is the same,
     * except that above the first child gives its index − 1 and an empty side gives -1. -1 means
     * append.
     */
    private int findInsertIndex(boolean isMovingRight, IMMTopicPresentation[] h) {
        IMMTopicPresentation top = findTopmost(h);
        double selectedY=top.getLocation().y;
        int index = -1; //-1 means no addChildren
        if (isMovingRight) {
            List rightChild = parentTopic.getRightChildrenTopics();
            if(rightChild.size() == 0) return 0;
            for (int i = 0; i < rightChild.size(); i++) {
                IMMTopicPresentation t = (IMMTopicPresentation) rightChild.get(i);
                double topic = t.getLocation().y;
                if (i == 0
                        && selectedY <= topic) {
                    index = indexInParent(t);
                    break;
                } else if (i < rightChild.size() - 1 ) {
                    IMMTopicPresentation tNext = (IMMTopicPresentation) rightChild.get(i + 1);
                    double topicNext = tNext.getLocation().y;
                    if(topic <= selectedY && selectedY < topicNext){
                        index = indexInParent(t);
                        break;
                    }
                }else if(i == rightChild.size() - 1
                        && selectedY >= topic){
                    index = indexInParent(t)+1;
                    break;
                }
            }
        } else { // isLeft
            List leftChild = parentTopic.getLeftChildrenTopics();
            for (int i = 0; i < leftChild.size(); i++) {
                IMMTopicPresentation t = (IMMTopicPresentation) leftChild.get(i);
                double topic = t.getLocation().y;
                if (i == 0
                        && selectedY <= topic) {
                    index = indexInParent(t)-1;
                    break;
                } else if (i < leftChild.size() - 1 ) {
                    IMMTopicPresentation tNext = (IMMTopicPresentation) leftChild.get(i + 1);
                    double topicNext = tNext.getLocation().y;
                    if(topic <= selectedY && selectedY < topicNext){
                        index = indexInParent(t);
                        break;
                    }
                }else if(i == leftChild.size() - 1
                        && selectedY >= topic){
                    index = indexInParent(t)+1;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * The position within the parent's full child list, which mixes both sides under the root; -1
     * if the topic is absent.
     */
    private int indexInParent (IMMTopicPresentation pmm) {
        return pmm.getParent().getChildren().indexOf(pmm);
    }

    /**
     * The smallest y is the highest on screen; on a tie the earlier topic is kept.
     */
    private IMMTopicPresentation findTopmost(IMMTopicPresentation[] h) {
        IMMTopicPresentation top = h[0];
        for (int i = 1; i < h.length; i++) {
            if(h[i].getLocation().y < top.getLocation().y){
                top = h[i]; //Y座標が最も小さいもの、つまり、上に位置するものを探す。
        }}
        return top;
    }

    /**
     * In the same direction, each topic is appended to the end of the sibling's children, so the
     * selection order is kept. Otherwise each topic is inserted just after the old parent in the
     * grandparent's list, offset by i; for example, with the parent at 2, A goes to 3 and B to 4.
     * Both cases move the existing edge to the new parent and clear the target's folded flag.
     */
    private void attachToParent(IMMTopicPresentation[] h,IMMTopicPresentation targetParent) {

        for (int i = 0 ; i < h.length ; i++) {
            if (sameDirection) {
                //順番はそのまま
                IMMEdgePresentation oldEdge = h[i].getEdge();
                parentTopic.removeChildren(h[i]);
                targetParent.addChildren(h[i]);
                h[i].setParent(targetParent);
                oldEdge.setParentTopic(targetParent);
            } else {
                // 元のトピックの位置より一個下に挿入
                int adding = targetParent.getChildren().indexOf(parentTopic) + 1;
                IMMEdgePresentation oldEdge = h[i].getEdge();
                parentTopic.removeChildren(h[i]);
                targetParent.addChildren(h[i],adding+i);
                h[i].setParent(targetParent);
                oldEdge.setParentTopic(targetParent);
            }

            targetParent.setFolded(false);
        }
    }

    private IMMTopicPresentation findTargetParent(IMMTopicPresentation[] h) {
        if (parentTopic == null || h == null) {
            return null;
        }
        //前提：マインドマップの選択は必ず同じ親持つトピックだけなので一個見ればいい。
        boolean rightFlag = h[0].getPosition().equals("right");
        // Only h[0]'s side is checked. For example, topics on the right with RIGHT give
        // sameDirection true, which means a move under the preceding sibling.
        sameDirection = (rightFlag == direction.equals(RIGHT));
        IMMTopicPresentation targetParent = null;
        if (sameDirection) {
           targetParent = findRootTarget(h,rightFlag);
        } else {
           targetParent = findParentTarget(h,rightFlag);
        }
        return targetParent;
    }

    /**
     * The grandparent is the target for moving up; a root parent gives null, which execute turns
     * into a side switch.
     */
    private IMMTopicPresentation findParentTarget(IMMTopicPresentation[] h,boolean isRight) {
       if(parentTopic.isRoot())
           return null;
       else
           return parentTopic.getParent();
    }

    /**
     * Under the root, only siblings on the selection's own side are candidates, and mixed sides
     * give null; elsewhere all children are.
     */
    private IMMTopicPresentation findRootTarget(IMMTopicPresentation[] h,boolean isRight) {
        IMMTopicPresentation sibling = null;
        if (parentTopic.isRoot()) {
            if(!isUniformPosition(h))
                return null;
            if (isRight) {
                sibling = findSiblingTarget(h,
                        parentTopic.getRightChildrenTopics());
            } else {
                sibling = findSiblingTarget(h,
                        parentTopic.getLeftChildrenTopics());
            }
        } else {
            sibling = findSiblingTarget(h,parentTopic.getChildren());
        }
        return sibling;
    }

    private boolean isUniformPosition(IMMTopicPresentation[] h){
        //選択されたトピックのレイアウト方向が統一されているかどうかをチェック
        String pos= h[0].getPosition();
        for (int i = 0; i < h.length; i++) {
            if(!h[i].getPosition().equals(pos))
                return false;
        }
        return true;
    }

    /**
     * Returns null when the selection covers the whole list. When the first selected topic is at
     * index 0, the first unselected child is returned; otherwise the child just before h[0] is.
     * For example, children [A, B, C] with [A, B] selected give C, and with [B, C] selected give
     * A.
     */
    private IMMTopicPresentation findSiblingTarget(IMMTopicPresentation[] h, List l) {
        if(l.size() == h.length)
            return null;
        IMMTopicPresentation t=null;
        int index = l.indexOf(h[0]);//位置はかわらないと前提
        if (index == 0) {
            for (int i = 0; i < l.size(); i++) {//find the first non selected one
                IMMTopicPresentation target = (IMMTopicPresentation)l.get(i);
                //selectedが含まれてないかどうか、例外は連続してない選択
                if(containsPresentation(h,target))
                    continue;
                else
                return target;
            }
        } else {
            t = (IMMTopicPresentation) l.get(index - 1);
        }
        return t;
    }

    private boolean containsPresentation(IMMTopicPresentation[] h , IMMTopicPresentation t){
        for (int i = 0; i < h.length; i++) {
            if(t == h[i])
                return true;
        }
        return false;
    }

    /**
     * Edges, boundaries and links are skipped, but any other presentation makes the result null;
     * so do no topics at all, a root topic, or differing parents. For example, a topic plus an
     * edge gives just that topic.
     */
    private IMMTopicPresentation[] collectTopics(IUPresentation[] presentations) {
        IMMTopicPresentation[] topics = null;
        List list = new ArrayList();
        //選択はTopicが同じ親もつもののみが範囲
        for (int i = 0  ; i < presentations.length ; i++) {
            if (presentations[i] instanceof IMMTopicPresentation) {
                list.add(presentations[i]);
            } else {
                if (presentations[i] instanceof IMMEdgePresentation ||
                    presentations[i] instanceof IMMBoundaryPresentation  ||
                    presentations[i] instanceof IMMLinkPresentation){
                    continue;
                }
                return null;
            }
            //Topic、Edge、Boundary、Link以外が含まれている場合はnull
        }
        if ( list == null || list.size() <= 0|| !hasSameParent(list)) {
            return null;
        }
        //Topicの順序をとる。
        topics = sortByChildOrder(list);
        return topics;
    }

    /**
     * Also clears each topic's fixed horizontal position. The pairwise swap orders the topics by
     * their index in parentTopic's children.
     */
    private IMMTopicPresentation[] sortByChildOrder(List list) {
        IMMTopicPresentation[] h = new IMMTopicPresentation[list.size()];
        for (int i = 0; i < list.size(); i++) {
            IMMTopicPresentation t = (IMMTopicPresentation) list.get(i);
            t.setFixHorizontalPosition(false);
            h[i] = t;
        }
        //親トピックの子の順にtopicsを並べる。
         List c = parentTopic.getChildren();
        for (int i = 0; i < h.length - 1; i++) {
            for (int j = i + 1; j < h.length; j++) {
                if (c.indexOf(h[i]) > c.indexOf(h[j])){
                    IMMTopicPresentation swap = h[i];
                     h[i] = h[j];
                     h[j] = swap;
                 }
            }
        }
        return h;
    }

    private boolean hasSameParent(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            IMMTopicPresentation t = (IMMTopicPresentation)it.next();
            if(t.isRoot()){
                return false;
            }
            // If parentTopic is still set from an earlier call, the topics are compared with it
            // instead of with the first topic's parent.
            if (parentTopic == null) {
                parentTopic = t.getParent();
            } else if (t.getParent()!= parentTopic) {
                return false;
            }
        }
        return true;
    }

    /**
     * Viewを再レイアウトする。
     * @param pv DiagramView2
     */
    private void relayout(DiagramView2 pv){
        // The layout centre is the last topic in the view's presentation array, or (0, 0) if there
        // is none. It is converted to view coordinates through the camera before MindMapAutoLayout
        // arranges every presentation.
        if(pv == null)
            return;
        // レイアウトの基準にするトピックの中心座標
        double centerX = 0;
        double centerY = 0;
        UPresentation[] presentations = pv.getPresentations();
        // 図にある全てのPresentationをループする

        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof IMMTopicPresentation) {
                IMMTopicPresentation p = (IMMTopicPresentation) presentations[i];
                centerX = p.getCenterX();
                centerY = p.getCenterY();
            }
        }

        // カメラの位置を加味する。
        Camera c = pv.getCamera();
        double viewBounds_x = c.toViewX(centerX);
        double viewBounds_y = c.toViewY(centerY);


        MindMapAutoLayout autoLayout = new MindMapAutoLayout(pv);

        autoLayout.layout(presentations, viewBounds_x, viewBounds_y);
    }

    public void setPresentations(IUPresentation[] presentations) {
        // Overrides the selection; execute then skips reading the view's presentations.
        this.presentations = presentations;
    }
    public void setUseTransaction(boolean useTransaction) {
        this.useTransaction = useTransaction;
    }

    public void setMindMapDiagram(UMindMapDiagram mindMapDiagram) {
        // Presetting the diagram skips the lookup through the current view in execute.
        this.mindMapDiagram = mindMapDiagram;
    }
}
