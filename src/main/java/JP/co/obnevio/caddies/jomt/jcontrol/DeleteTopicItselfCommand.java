/*
 * Deletes topic presentations from a mind map diagram. Before deletion, the children of each
 * selected topic are passed to MMChangeTopicLevelCommand with the side opposite to the topic's
 * position. Then every given presentation is removed through DeleteFromDgmCommand. Both run as
 * non-transactional subcommands. This command opens and commits the transaction itself unless
 * setTransactional(false) was called, in which case it runs inside the caller's transaction.
 * Diagram and presentations may be injected; missing values are taken from the current diagram
 * view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.BaseCommand;

/**
 * マインド・マップ図内からトピック自身を削除するコントローラ要素
 */
public class DeleteTopicItselfCommand extends BaseCommand {
    /** 削除対象のトピックプレゼンテーション配列 */
    private IUPresentation[] presentations;
    /** 対象のマインド・マップ図 */
    private UMindMapDiagram mindMapDiagram;
    /**
     * When true, execution begins and commits its own transaction; false lets a caller embed this
     * command in an outer transaction.
     */
    private boolean transactional = true;

    /* (非 Javadoc)
     * @see unnamed.BaseCommand#executeTransactionProcessing()
     */
    @Override
    public void executeTransactionProcessing() {
        EntityStore store = ProjectContext.project.getCurrentContext().doc;

        DiagramView2 dv = ProjectContext.gui.getCurrentDiagramView();

        // The view's diagram is used only when none was injected and the view actually shows a
        // mind map.
        if (mindMapDiagram == null
            && dv != null
            && dv.getDiagram2() instanceof UMindMapDiagram) {
            mindMapDiagram = (UMindMapDiagram) dv.getDiagram2();
        }
        // Presentations default to those returned by the current view when none were injected.
        if (presentations == null && dv != null) {
            presentations = dv.getPresentations();
        }
        // Both diagram and presentations are required; otherwise the command returns before any
        // transaction.
        if (mindMapDiagram == null || presentations == null) {
            return;
        }

        try {
            if (transactional) {
                store.beginTransaction();
            }
            for (int i = 0; i < presentations.length; i++) {
                IUPresentation presentation = presentations[i];
                // Presentations that are not topics skip the side change but are still deleted
                // below.
                if (presentation instanceof IMMTopicPresentation) {
                    IMMTopicPresentation topicPresentation =
                        (IMMTopicPresentation) presentation;
                    changeTopicSide(topicPresentation);
                }
            }

            // Deletion runs after every side change, so children are handed on before their parent
            // topic is removed.
            deletePresentations(presentations);

            if (transactional) {
                ViewProperties viewproperties =
                    ProjectContext.gui.getMainFrame().getViewProperties();
                int i = viewproperties.getUpdateMode();
                // The commit runs with the view update mode set to 2, and the previous mode is
                // restored right after.
                viewproperties.setUpdateMode(2);
                store.commitTransaction();
                viewproperties.setUpdateMode(i);
            }
        } catch (BadTransactionException _ex) {
            MessageBox.showException(_ex);
            // The abort runs whatever the transactional flag is set to.
            store.abortTransaction();
        }
    }

    /**
     * トピックの表示サイドを変更する<br>
     *
     * @param topicPresentation
     */
    private void changeTopicSide(IMMTopicPresentation topicPresentation) {
        MMChangeTopicLevelCommand command = new MMChangeTopicLevelCommand();
        // A topic at "right" sends its children to "LEFT"; any other position sends them to
        // "RIGHT".
        if (topicPresentation.getPosition().equals("right")) {
            command.setSide("LEFT");
        } else {
            command.setSide("RIGHT");
        }
        command.setMindMapDiagram(mindMapDiagram);
        command.setTransactional(false);
        // The children are copied into an array before the subcommand receives them.
        IUPresentation[] children =
            (IUPresentation[]) topicPresentation.getChildren().toArray(
                new IUPresentation[0]);
        command.setPresentations(children);

        executeSubCommand(command);
    }

    /**
     * 図内からプレゼンテーションを削除する<br>
     *
     * @param objs
     */
    private void deletePresentations(IUPresentation[] objs) {
        DeleteFromDgmCommand command = new DeleteFromDgmCommand();
        command.setArgument("LEFT");
        command.setTransactional(false);
        command.setDiagram(mindMapDiagram);
        command.setPresentations(objs);
        executeSubCommand(command);
    }

    public void setMindMapDiagram(UMindMapDiagram diagram) {
        mindMapDiagram = diagram;
    }

    public void setPresentations(IUPresentation[] presentations) {
        this.presentations = presentations;
    }

    public void setTransactional(boolean transactional) {
        this.transactional = transactional;
    }
}
