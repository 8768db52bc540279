package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramViewMode;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import unnamed.AbstractView;
import unnamed.PanelWrapper;
import unnamed.ViewMode;

/**
 * The Swing side of a project view: its panel, the tabs added by plug-ins, the component whose
 * selection is the view's selection and whose events go to the view's modes, and its actions.
 */
public class ProjectViewDelegate {

    private final AbstractView view;
    private final JPanel panel = new JPanel(new BorderLayout());
    private Component content;
    private JTabbedPane tabs;
    private JComponent selectionSource;
    private ViewMode[] modes = new ViewMode[0];

    public ProjectViewDelegate(AbstractView view) {
        this.view = view;
    }

    /** Returns the view's panel. */
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Builds the content of a diagram list view: its presenter, the selection listener and the
     * mode that opens diagrams.
     */
    public void initialize() {
        // Only a diagram list view gets content here; other views are left unchanged.
        if (!(view instanceof ProjectView2)) {
            return;
        }
        final ProjectView2 listView = (ProjectView2) view;
        if (listView.getPresenter() == null) {
            // A presenter set before is kept; one is made only when there is none.
            listView.setPresenter(new DiagramListPane(true, true, false));
        }
        ProjectViewPresenter presenter = listView.getPresenter();
        setContent(presenter);
        // Set after the content, so the modes listen to the presenter's table.
        setSelectionSource(presenter.getTable());
        presenter.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The rows a refresh (after each change of the project) selects again are no
                // choice of the user: the property view keeps the element it shows.
                if (!presenter.isRefreshing()) {
                    listView.selectionChanged(e);
                }
            }
        });
        // The mode is made with the list view; no reference to it is kept here.
        new DiagramViewMode(listView);
    }

    /**
     * Puts the actions in the panel's action map (the resources are not read).
     */
    public void initActions(Object resources, Map actionMap) {
        for (Iterator i = actionMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            panel.getActionMap().put(entry.getKey(), (Action) entry.getValue());
        }
    }

    /** Shows the component as the view's content. */
    public void setContent(Component component) {
        if (content != null) {
            (tabs != null ? (java.awt.Container) tabs : panel).remove(content);
        }
        content = component;
        if (tabs != null) {
            // Index 0 keeps the view's own content as the first tab, ahead of the plug-in tabs.
            tabs.insertTab(view.getTitle(), null, component, view.getTooltip(), 0);
        } else {
            panel.add(component, BorderLayout.CENTER);
        }
        panel.revalidate();
    }

    /**
     * Sets the component whose selection is the view's selection and that the modes listen to.
     */
    public void setSelectionSource(JComponent component) {
        // The modes leave the old source before it is replaced; otherwise it would keep sending
        // them events.
        removeModes();
        selectionSource = component;
        addModes();
    }

    /** Replaces the modes that handle the selection source's mouse and key events. */
    public void setModes(ViewMode[] newModes) {
        // Removed with the old array before it is replaced.
        removeModes();
        // Null means no modes.
        modes = newModes == null ? new ViewMode[0] : newModes;
        addModes();
    }

    private void addModes() {
        // Without a source nothing is registered; the modes are kept and added once a source is
        // set.
        for (int i = 0; selectionSource != null && i < modes.length; i++) {
            selectionSource.addMouseListener(modes[i]);
            selectionSource.addKeyListener(modes[i]);
        }
    }

    private void removeModes() {
        for (int i = 0; selectionSource != null && i < modes.length; i++) {
            selectionSource.removeMouseListener(modes[i]);
            selectionSource.removeKeyListener(modes[i]);
        }
    }

    /**
     * Returns the selected objects as PresentationHolders: the user objects of the selected tree
     * nodes, or the selected rows of the diagram list; null when nothing is selected.
     */
    public Object[] getSelection() {
        List result = new ArrayList();
        // Tree selections give the nodes' user objects as they are; list rows are wrapped below,
        // and rows of other types are skipped.
        if (selectionSource instanceof JTree) {
            TreePath[] paths = ((JTree) selectionSource).getSelectionPaths();
            for (int i = 0; paths != null && i < paths.length; i++) {
                Object node = paths[i].getLastPathComponent();
                if (node instanceof DefaultMutableTreeNode) {
                    result.add(((DefaultMutableTreeNode) node).getUserObject());
                }
            }
        } else if (view instanceof ProjectView2 && ((ProjectView2) view).getPresenter() != null) {
            List items = ((ProjectView2) view).getSelectedItems();
            for (int i = 0; items != null && i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof UModelElement) {
                    result.add(new PresentationHolder((UModelElement) item));
                } else if (item instanceof IUPresentation) {
                    result.add(new PresentationHolder((IUPresentation) item));
                }
            }
        }
        // Null, not an empty array, when nothing is selected.
        return result.isEmpty() ? null : result.toArray();
    }

    /** Adds a plug-in tab; the view's own content becomes the first tab. */
    public void addTab(PanelWrapper tab) {
        // The first plug-in tab turns the panel into a tabbed pane, moving the view's content into
        // it as the first tab.
        if (tabs == null) {
            tabs = new JTabbedPane();
            if (content != null) {
                panel.remove(content);
                tabs.addTab(view.getTitle(), null, content, view.getTooltip());
            }
            panel.add(tabs, BorderLayout.CENTER);
        }
        Component c = tab.getComponent();
        // A component with no name is titled like the view.
        tabs.addTab(c.getName() != null ? c.getName() : view.getTitle(), c);
        panel.revalidate();
    }

    /** Shows a plug-in tab. */
    public void selectTab(PanelWrapper tab) {
        if (tabs != null) {
            // JTabbedPane throws IllegalArgumentException for a component that is not one of its
            // tabs.
            tabs.setSelectedComponent(tab.getComponent());
        }
    }

    /** Removes everything from the panel. */
    public void release() {
        // The modes leave the source before it is cleared, or they would stay on it.
        removeModes();
        modes = new ViewMode[0];
        panel.removeAll();
        tabs = null;
        content = null;
        selectionSource = null;
    }
}
