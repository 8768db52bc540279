package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The model tree of a project as the window manager sees it: something that can be brought up
 * to date with the project after the model changed.
 */
public abstract class ProjectTreeModel {

    /**
     * Labels a root node with the project name: a project file path shows as its file name.
     */
    public static void setNodeLabel(DefaultMutableTreeNode node, String str) {
        // The labelling rule is in TreeModelBuilder; this only forwards to it.
        TreeModelBuilder.setNodeLabel(node, str);
    }

    /**
     * Brings the tree up to date with the project.
     */
    public abstract void refresh();
}
