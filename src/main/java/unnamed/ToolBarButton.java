package unnamed;

import javax.swing.JButton;

/**
 * A button of a tool set (a tool bar nested in the main tool bar). ActionRegistry finds it by its
 * action command to connect it to the action of that name.
 */
public class ToolBarButton extends JButton {

    /** A button without an action yet. */
    public ToolBarButton() {
        super();
        // The button is not focusable, so clicking it leaves keyboard focus where it was.
        setFocusable(false);
    }
}
