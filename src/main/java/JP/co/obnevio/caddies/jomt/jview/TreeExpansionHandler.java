/*
 * Expansion listener for the TreeView's tree. It clears the selection on every expand or collapse
 * and expands row 0 again whenever the root is collapsed, so the root never stays closed.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * ツリー展開状態の変化を監視するリスナーです。
 */
class TreeExpansionHandler implements TreeExpansionListener {
	final TreeView view;
	
    TreeExpansionHandler(TreeView view) {
    	this.view = view;
    }
    
    public void treeCollapsed(TreeExpansionEvent ev) {
        TreePath path = ev.getPath();
        // ルートノードが閉じられるとき、自動的に再展開
        if (path.getParentPath() == null) {
            view.tree.expandRow(0);
        }
        view.tree.clearSelection();
    }
    
    public void treeExpanded(TreeExpansionEvent ev) {
        view.tree.clearSelection();
    }
}
