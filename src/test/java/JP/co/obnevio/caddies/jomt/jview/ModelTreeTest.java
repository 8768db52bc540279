/*
 * Checks that the structure tree of the project view matches the shop fixture project and follows
 * later changes to the model. Before each test, ShopProject.open opens the saved fixture file
 * through the program's open command, so each test works on the project just opened from that
 * file. All tree checks run on the event thread through ShopProject.edt. Nodes are found by the
 * text the tree's renderer shows, not by element names.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;

import java.util.concurrent.Callable;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The model tree of the project view: a project opened from a file shows its packages, classes
 * and diagrams, and the tree follows changes of the model.
 */
public class ModelTreeTest {

    /**
     * The project that was current right after the open command ran.
     */
    private Project project;

    @Before
    public void openProject() throws Exception {
        // Starts the program and saves the fixture file on first use, then opens the file for this
        // test.
        project = ShopProject.open();
    }

    @Test
    public void openedFileShowsPackagesClassesAndDiagrams() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                // The project view must show the project that was just opened.
                assertSame(project, ViewManager.getInstance().getProjectView().getProject());
                JTree tree = ShopProject.structureTree();
                TreeNode root = (TreeNode) tree.getModel().getRoot();
                // The top level holds three nodes, the package shop, the diagram Overview and the
                // class Order; Customer and Details sit under shop.
                assertEquals(3, root.getChildCount());
                TreeNode shop = ShopProject.child(tree, root, "shop");
                assertTrue(((ElementTreeNode) shop).getElement() instanceof UPackage);
                assertTrue(((ElementTreeNode) ShopProject.child(tree, root, "Overview")).getElement() instanceof UDiagram);
                assertTrue(((ElementTreeNode) ShopProject.child(tree, root, "Order")).getElement() instanceof UClass);
                assertEquals(2, shop.getChildCount());
                assertTrue(((ElementTreeNode) ShopProject.child(tree, shop, "Details")).getElement() instanceof UDiagram);
                assertTrue(((ElementTreeNode) ShopProject.child(tree, shop, "Customer")).getElement() instanceof UClass);
                return null;
            }
        });
    }

    @Test
    public void treeFollowsAddedAndRemovedClasses() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                UPackage shop = (UPackage) ShopProject.element(project, "shop");
                // Each change is made in its own store transaction, and the tree is read only
                // after both have been committed.
                project.doc.beginTransaction();
                new SimpleClass(project.doc).createClass(shop, "Invoice");
                project.doc.commitTransaction();
                project.doc.beginTransaction();
                // The SimpleClass wrapper is built around the existing Order class and removes it.
                new SimpleClass(project.doc, (UClass) ShopProject.element(project, "Order")).remove();
                project.doc.commitTransaction();

                // The tree is looked up again after the commits, so the check sees its current
                // model.
                JTree tree = ShopProject.structureTree();
                TreeNode root = (TreeNode) tree.getModel().getRoot();
                assertNotNull(ShopProject.child(tree, ShopProject.child(tree, root, "shop"), "Invoice"));
                // child returns null when no node shows the text, which means the Order node has
                // left the tree.
                assertNull(ShopProject.child(tree, root, "Order"));
                return null;
            }
        });
    }
}
