package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.Editor;
import JP.co.obnevio.caddies.jomt.jview.EditorManager;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Container;
import java.util.Iterator;

import javax.swing.JInternalFrame;

import unnamed.BaseCommand;
import unnamed.Camera;
import unnamed.DesktopFacade;
import unnamed.ElementAliases;
import unnamed.ErrorReporter;

/**
 * Opens the editor of a diagram (given by its view information, the diagram itself, or its id as
 * the argument): an editor already open on the diagram is brought to the front, otherwise a new
 * one is made on the main window's desktop. The editor opened is kept (editor) and becomes the
 * current one.
 */
public class OpenDiagramEditorCommand extends BaseCommand {

    /** The editor opened by the last run, or null. */
    protected Editor editor;

    private DiagramViewInfo viewInfo;
    private UDiagram diagram;
    private String diagramId;

    /** Sets the diagram and the camera to open it with. */
    public void setDiagramViewInfo(DiagramViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    /** Sets the diagram. */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /** Takes the id of the diagram. */
    public void setArgument(String argument) {
        super.setArgument(argument);
        diagramId = argument;
    }

    /** Opens the editor. */
    public void execute() {
        // Reset first, so a run that finds no diagram or fails leaves null rather than the last
        // run's editor.
        editor = null;
        try {
            // The view information wins over the diagram, and the diagram wins over the id.
            DiagramViewInfo info = viewInfo;
            if (info == null) {
                UDiagram d = diagram != null ? diagram : findDiagram(diagramId);
                if (d == null) {
                    return;
                }
                // A new default camera is used when only the diagram is known.
                info = new DiagramViewInfo(d, new Camera());
            }
            editor = new Editor(openView(info));
            EditorManager.getInstance().setCurrentEditor(editor);
            setSucceeded(true);
        } catch (RuntimeException e) {
            ErrorReporter.handleException(e);
        }
    }

    /** Returns the diagram of the id in the current project, or null. */
    protected static UDiagram findDiagram(String id) {
        Object found = findById(id);
        return found instanceof UDiagram ? (UDiagram) found : null;
    }

    /** Returns the model element or presentation of the id in the current project, or null. */
    static Object findById(String id) {
        // With no project model, or no current project, every id finds nothing.
        JomtEntityStore store = ProjectContext.projectModel == null || ProjectContext.projectModel.getCurrentProject() == null
            ? null : ProjectContext.projectModel.getCurrentProject().doc;
        if (store == null || id == null) {
            return null;
        }
        return ModelDiagrams.findElementOrPresentationById(store.getRoot(), id);
    }

    /** Brings the diagram's open editor to the front, or opens a new one; returns it. */
    protected static DiagramView2 openView(DiagramViewInfo info) {
        ViewManager manager = ProjectContext.diagramView;
        // The loop returns on its first pass. The first open view of the diagram is reused, and no
        // second view is made.
        for (Iterator it = manager.iteratorForDiagram(info.getDiagram()); it.hasNext();) {
            DiagramView2 open = (DiagramView2) it.next();
            manager.activateWindow(open);
            return open;
        }
        DesktopFacade desktop = manager.getMainView().getDesktop();
        DiagramView2 view = new DiagramView2(info, desktop, false);
        view.setLabels(ElementAliases.getDisplayName((Object) info.getDiagram()),
            ElementAliases.getQualifiedName(info.getDiagram()));
        JInternalFrame frame = view.getViewer().getFrame();
        // The frame joins the desktop pane only when the desktop gives a Container. Either way the
        // view is registered and shown.
        Object pane = desktop == null ? null : desktop.getComponent();
        if (pane instanceof Container && frame != null) {
            ((Container) pane).add(frame);
        }
        // Added first: the frame shown is selected, and its window is activated only once added.
        manager.addWindow(view);
        if (frame != null) {
            frame.setVisible(true);
        }
        manager.activateWindow(view);
        return view;
    }
}
