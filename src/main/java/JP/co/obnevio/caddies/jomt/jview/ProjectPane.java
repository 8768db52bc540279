package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Component;

import javax.swing.SwingUtilities;

import unnamed.ElementIconHolder;
import unnamed.ProjectService;
import unnamed.ToolBarHolder;

/**
 * A pane of the project window (project content, navigation, details) as a window the window
 * manager can show and activate. It shows no diagram: no model element affects it.
 */
public class ProjectPane implements DiagramViewArray {

    private final Component component;

    /**
     * Not final: setLabels replaces it.
     */
    private String title;

    /**
     * @param title the title of the pane
     * @param component the component shown
     */
    public ProjectPane(String title, Component component) {
        this.title = title;
        this.component = component;
    }

    /** Returns the component shown. */
    public Component getComponent() {
        return component;
    }

    /** Returns the navigation part of this pane: the pane itself (no pane has a separate one). */
    public ProjectPane getNavigationPanel() {
        return this;
    }

    /** A pane keeps its state when another window comes to the front. */
    public void deactivate() {
    }

    public void dispose() {
        // A pane whose component has no parent does nothing, so a second dispose is harmless.
        if (component.getParent() != null) {
            component.getParent().remove(component);
        }
    }

    public ProjectService getProjectView() {
        return ViewManager.getInstance().getProjectView();
    }

    /** A pane has no mode tool bar. */
    public ToolBarHolder getToolBarHolder() {
        // Callers get null here and must allow for it.
        return null;
    }

    public boolean isAffectedBy(UModelElement element) {
        return false;
    }

    public boolean matches(UModelElement element) {
        return false;
    }

    public void refresh() {
        component.repaint();
    }

    public void updateLookAndFeel() {
        SwingUtilities.updateComponentTreeUI(component);
    }

    public void setLabels(String displayName, String qualifiedName) {
        // Only the display name is kept; the qualified name is ignored.
        title = displayName;
    }

    public void closeView() {
        dispose();
    }

    public String getTitle() {
        return title;
    }

    /** Returns the icon holder of the pane (no icon). */
    public Object getSource() {
        // A new holder is made on each call.
        return new ElementIconHolder(null);
    }
}
