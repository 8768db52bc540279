/*
 * Tests the in-place rename of a class label on a diagram. The setup opens the "Details" diagram
 * through OpenDiagramEditorCommand, takes the editor that becomes the active diagram window, finds
 * the editable text view showing "Customer" and double-clicks its centre, so every test starts
 * with a text field lying on the drawing pane. The field() helper finds that field among the
 * pane's child components, and its null result after a commit or cancel shows the edit has ended.
 * The project, editor and label fields are set by the setup and then read by all three tests,
 * which inspect the model lookup, the label, the structure tree and the undo state.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

import unnamed.Camera;
import unnamed.DefaultCommandListener;

/**
 * Editing a name in place on a diagram: a double click on a class's name label opens a field over
 * it; Enter renames the class through the name command (the structure tree and the label follow),
 * Escape or an unchanged name leave the model alone.
 */
public class InPlaceNameEditTest {

    private Project project;
    private DiagramView2 editor;
    /**
     * The editable text view whose text is "Customer"; it stays null when nothing matches, and the
     * double click in the setup then fails with a NullPointerException.
     */
    private AbstractTextView label;

    /** Opens the editor of "Details" and double-clicks the name label of Customer. */
    @Before
    public void startEditing() throws Exception {
        project = ShopProject.open();
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagram((UDiagram) ShopProject.element(project, "Details"));
                DefaultCommandListener.getInstance().performCommand(open);
                editor = ViewManager.getInstance().getActiveDiagramWindow();
                // The loop does not stop at a match, so if several editable views read "Customer"
                // the last one in the element list is kept; views that are not editable are
                // skipped even when their text matches.
                for (Iterator it = editor.getViewElementList().getElements().iterator(); it.hasNext();) {
                    Object o = it.next();
                    if (o instanceof AbstractTextView && ((AbstractTextView) o).isEditable()
                        && "Customer".equals(((AbstractTextView) o).getText())) {
                        label = (AbstractTextView) o;
                    }
                }
                // The label's bounds are diagram coordinates, while the click goes to the drawing
                // pane in view pixels, so the centre is mapped through the camera and then
                // truncated to int.
                Camera camera = editor.getCamera();
                ShopProject.doubleClick(editor.getDrawingPane(), (int) camera.toViewX(label.getBounds().getCenterX()),
                    (int) camera.toViewY(label.getBounds().getCenterY()));
                return null;
            }
        });
    }

    /**
     * Returns the first JTextField child of the drawing pane, or null when there is none; the
     * tests read null as the in-place editor having closed.
     */
    private JTextField field() {
        for (Component c : editor.getDrawingPane().getComponents()) {
            if (c instanceof JTextField) {
                return (JTextField) c;
            }
        }
        return null;
    }

    @Test
    public void enterRenamesTheClassAndTheTreeFollows() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                JTextField field = field();
                assertEquals("Customer", field.getText());
                field.setText("Client");
                // postActionEvent notifies the field's action listeners just as Enter would, so
                // the commit path runs without a key event.
                field.postActionEvent();

                // The field is gone, and the lookups that follow check that the new name reached
                // the model element, the diagram label and the structure tree.
                assertNull(field());
                assertNotNull(ShopProject.element(project, "Client"));
                assertEquals("Client", label.getText());
                JTree tree = ShopProject.structureTree();
                // The class is looked for under the "shop" node below the tree root; "Client" must
                // be present there and "Customer" absent, so the node was renamed rather than
                // added next to the old one.
                TreeNode shop = ShopProject.child(tree, (TreeNode) tree.getModel().getRoot(), "shop");
                assertNotNull(ShopProject.child(tree, shop, "Client"));
                assertNull(ShopProject.child(tree, shop, "Customer"));
                return null;
            }
        });
    }

    @Test
    public void escapeLeavesTheName() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                JTextField field = field();
                field.setText("Client");
                // A raw KEY_PRESSED for VK_ESCAPE, with no modifiers and no key char, is sent
                // straight to the field; the text was changed first, so a cancel that still
                // committed would leave "Client" in the model.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                assertNull(field());
                assertNotNull(ShopProject.element(project, "Customer"));
                assertFalse(label.isEditing());
                return null;
            }
        });
    }

    @Test
    public void unchangedNameRunsNoCommand() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                // A freshly opened project has nothing to undo; had the commit of the unchanged
                // name run any command, canUndo would turn true afterwards.
                assertFalse(project.doc.canUndo());
                // The field still holds "Customer", as the setup left it, so this commits an
                // unchanged name.
                field().postActionEvent();
                assertNull(field());
                assertFalse(project.doc.canUndo());
                return null;
            }
        });
    }
}
