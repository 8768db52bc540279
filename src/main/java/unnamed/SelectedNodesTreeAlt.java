/*
 * Returns the node at the end of each selected path of treeComponent, in selection order. It
 * returns null for a component that is not a JTree or for an empty selection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * ツリーで選択されているノードの参照を取得して返します。
 *
 */
public class SelectedNodesTreeAlt
	extends TreeComponentBase
	implements ModelService
{

	/** 
	 * @see ModelService#getSelectedNodes()
	 */
	public Object[] getSelectedNodes()
	{
		if(!(treeComponent instanceof JTree))
			return null;
		List nodes = new ArrayList();
		TreePath[] paths = ((JTree)treeComponent).getSelectionPaths();
		if (paths == null) {
			return null;
		}
		for (int i = 0; i < paths.length; i++) {
			nodes.add(paths[i].getLastPathComponent());
		}
		return nodes.toArray();
	}

}
