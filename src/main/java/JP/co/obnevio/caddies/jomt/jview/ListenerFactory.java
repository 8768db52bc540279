package JP.co.obnevio.caddies.jomt.jview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Action;

import JP.co.obnevio.caddies.golf.model.ProjectModel;
import JP.co.obnevio.caddies.golf.model.StyleModel;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import unnamed.ModelChangeListener;

/**
 * Makes the listeners of a diagram editor: those that redraw it when the project, its model or
 * the styles change, and those that switch its editing actions with the selection.
 */
public class ListenerFactory {

    /** Actions that act on the selection and so need one. */
    private static final String[] SELECTION_ACTIONS = {"Delete", "Cut", "Copy", "CopyStyle"};

    private final DiagramView2 view;

    public ListenerFactory(DiagramView2 view) {
        this.view = view;
    }

    /** Returns the editor's actions by name. */
    public Map getActions() {
        return view.getViewer().getActions();
    }

    /**
     * Returns the listener of a writable diagram: the selection actions follow "selected".
     */
    public Object createEditableListener(DiagramView2 target) {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Only Boolean.TRUE enables the actions; null or any other new value disables
                // them.
                if ("selected".equals(e.getPropertyName())) {
                    setSelectionActionsEnabled(Boolean.TRUE.equals(e.getNewValue()));
                }
            }
        };
    }

    /**
     * Returns the listener of a read-only diagram: the selection actions stay disabled.
     */
    public Object createReadOnlyListener(DiagramView2 target) {
        // Disables at once rather than at the first event, so a read-only editor never starts with
        // the actions on.
        setSelectionActionsEnabled(false);
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if ("selected".equals(e.getPropertyName())) {
                    // Any later selection change disables them again, whatever the new value.
                    setSelectionActionsEnabled(false);
                }
            }
        };
    }

    private void setSelectionActionsEnabled(boolean enabled) {
        Map actions = getActions();
        for (int i = 0; i < SELECTION_ACTIONS.length; i++) {
            Action action = (Action) actions.get(SELECTION_ACTIONS[i]);
            // Names the editor's action map lacks are skipped.
            if (action != null) {
                action.setEnabled(enabled);
            }
        }
    }

    /** Returns a listener that redraws the editor when the project changes. */
    public ModelChangeListener createProjectListener(Project project) {
        return redrawer();
    }

    /** Returns a listener that redraws the editor when the model changes. */
    public ModelChangeListener createModelListener(ProjectModel model) {
        return redrawer();
    }

    /** Returns a listener that redraws the editor when the styles change. */
    public ModelChangeListener createStyleListener(StyleModel model) {
        return redrawer();
    }

    /**
     * The project, model and style listeners behave alike: any event redraws the editor.
     */
    private ModelChangeListener redrawer() {
        return new ModelChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // A disposed editor ignores events still arriving from models it was listening to.
                if (!view.isDisposed()) {
                    view.refreshView();
                }
            }
        };
    }
}
