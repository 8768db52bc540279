package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.ProjectService;
import unnamed.ToolBarHolder;
import unnamed.ViewComponent;

/**
 * A window the window manager keeps: a diagram editor, a matrix window or a use case view. It
 * is shown as a tab of the main window (ViewElement).
 */
public interface DiagramViewArray extends ViewComponent, ViewElement {

    /** Deactivates the window. */
    void deactivate();

    /** Releases the window. */
    void dispose();

    /** The project view the window shows its content in. */
    ProjectService getProjectView();

    /** The tool bar of the window, null if none. */
    ToolBarHolder getToolBarHolder();

    /** Whether a change of the element changes what the window shows. */
    boolean isAffectedBy(UModelElement element);

    /** Whether the window shows the element. */
    boolean matches(UModelElement element);

    /** Shows the content again. */
    void refresh();

    /** Applies the current look and feel. */
    void updateLookAndFeel();

    /** Sets the window's title and tool tip. */
    void setLabels(String displayName, String qualifiedName);

    /** Closes the window. */
    void closeView();

    /** The window's title. */
    String getTitle();
}
