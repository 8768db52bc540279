package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of a model element that passes each change notice on to its property panel.
 */
public class PanelObserver implements Observer {

    /** Panel that shows the observed element. */
    private final AbstractPropertyPanel panel;

    /**
     * @param panel panel to notify
     */
    public PanelObserver(AbstractPropertyPanel panel) {
        this.panel = panel;
    }

    /**
     * Hands the notice to the panel, which refreshes itself.
     */
    public void update(Observable observable, Object arg) {
        // Runs on the thread that notified the observable; the panel is called directly, with no
        // hand-off.
        panel.update(observable, arg);
    }
}
