/*
 * Tests that committing a note's in-place text edit updates both the comment body and the note
 * label, and observes the diagram editor's active view while the change lands in the store. The
 * note and its comment are built on "Details" inside a single CommandTestSupport.edit call; the
 * editor is then opened, the note's text view double-clicked and the field found on the drawing
 * pane. Before the commit, an entity store listener is registered on the project's document and
 * records, for each store event, the active view's label editor text and selected item, or null
 * when no view is active. The callable returns the note's text view so the expected record can be
 * built after it finishes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.EntityStoreListener;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.Test;

import unnamed.Camera;
import unnamed.DefaultCommandListener;
import unnamed.PresentationView;

/**
 * A note's text edited in place on a diagram: Enter in the field over the note raises ModifyNote,
 * which reads the text and the note from the diagram editor's active view while it runs.
 */
public class InPlaceNoteEditTest {

    @Test
    public void enterSetsTheNoteTextThroughModifyNote() throws Exception {
        final Project project = ShopProject.open();
        final UDiagram details = (UDiagram) ShopProject.element(project, "Details");
        final UCommentImp comment = new UCommentImp();
        final NotePresentation note = new NotePresentation();
        // Every model change happens inside one edit call; the label gives the field its starting
        // text, and the location puts the note at diagram point (60, 200).
        CommandTestSupport.edit(es -> {
            es.add(comment);
            new SimpleDiagram(es, details).addPresentation(note, comment);
            note.setLabel("old text");
            note.setLocation(new Pnt2d(60, 200));
        });
        // Declared final so the anonymous listener below can append to it; it collects one entry
        // per store event raised during the commit.
        final List<Object> activeWhenCommitted = new ArrayList<Object>();
        final AbstractTextView label = ShopProject.edt(new Callable<AbstractTextView>() {
            public AbstractTextView call() {
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagram(details);
                DefaultCommandListener.getInstance().performCommand(open);
                DiagramView2 editor = ViewManager.getInstance().getActiveDiagramWindow();
                // The editor is painted once before its view elements are searched for the note's
                // text view.
                CommandTestSupport.paint(editor);
                AbstractTextView noteLabel = null;
                for (Iterator it = editor.getViewElementList().getElements().iterator(); it.hasNext();) {
                    Object o = it.next();
                    // The text view is matched by identity with the note presentation rather than
                    // by its text.
                    if (o instanceof AbstractTextView && ((AbstractTextView) o).getPresentation() == note) {
                        noteLabel = (AbstractTextView) o;
                    }
                }
                Camera camera = editor.getCamera();
                ShopProject.doubleClick(editor.getDrawingPane(), (int) camera.toViewX(noteLabel.getBounds().getCenterX()),
                    (int) camera.toViewY(noteLabel.getBounds().getCenterY()));
                // The last JTextField child of the drawing pane is kept; field stays null if none
                // is open, and the assertion below then throws.
                JTextField field = null;
                for (Component c : editor.getDrawingPane().getComponents()) {
                    if (c instanceof JTextField) {
                        field = (JTextField) c;
                    }
                }
                assertEquals("old text", field.getText());

                // The listener is registered only after the field is open, so it records only the
                // store events caused by the commit.
                project.doc.addEntityStoreListener(new EntityStoreListener() {
                    public void handleEntityStoreEvent(EntityStoreEvent e) {
                        PresentationView active = AppContext.ui.getDiagramEditor().getActiveView();
                        // Each entry is the label editor text followed by a space and the selected
                        // item's string form, which is compared below with "new text " followed by
                        // the note's text view.
                        activeWhenCommitted.add(active == null ? null
                            : active.getLabelEditor().getText() + " " + active.getSelectedItem());
                    }
                });
                field.setText("new text");
                field.postActionEvent();
                // The note's text view is handed out of the callable because the expected entry at
                // the end is built from it.
                return noteLabel;
            }
        });
        assertEquals("new text", comment.getBody());
        assertEquals("new text", note.getLabel());
        // Exactly one store event was seen; at that moment the active view held the new text and
        // had the note's text view selected.
        assertEquals(Arrays.asList("new text " + label), activeWhenCommitted);
        // After the commit the diagram editor has no active view left.
        assertNull(AppContext.ui.getDiagramEditor().getActiveView());
    }
}
