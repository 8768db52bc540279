/*
 * Subclasses supply the diagram through getDiagram; execute selects it in the structure tree's
 * structure tab when it is not null, and then calls the afterShow hook.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;
import unnamed.StructureTreeView;

/**
 * ダイアグラムを構造ツリーに表示するコマンドです。
 */
public abstract class ShowDiagramOnStructureTreeCommand extends Command {

    public ShowDiagramOnStructureTreeCommand() {
    }

    public void execute() {
        UDiagram diagram = getDiagram();
        if (diagram != null) {
            showOnStructureTree(diagram);
        }
        // Called even when no diagram was found, so an override runs after every execute.
        afterShow();
    }
    
    public void afterShow() {
    }

    public abstract UDiagram getDiagram();

 
    public void showOnStructureTree(UDiagram diagram) {
        StructureTreeView structureTree = AppContext.frame.getStructureTreeView();
        structureTree.selectTab(structureTree.getStructureTab());
        structureTree.getTree().select(diagram);
    }

}
