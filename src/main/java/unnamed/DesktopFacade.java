package unnamed;

import java.awt.Component;

/**
 * The desktop of the main window on which diagram editors are shown; editors take it as their
 * tool bar base.
 */
public interface DesktopFacade extends ToolBarBase {

    /** The desktop pane. */
    Component getComponent();

    /** The main window holding the desktop (an AppWindow), null when it is in none. */
    Object getMainWindow();
}
