package unnamed;

import javax.swing.Action;

/**
 * Enables or disables actions when a boolean property of a model takes a value: for example
 * when the project manager's "isLoadedPrj" turns false, Undo and Redo are disabled.
 */
public class ProjectLoadedAction extends AbstractPropertyMatcher {

    private final Action[] actions;

    private final boolean enabled;

    /**
     * @param target the model whose property is followed (the source of the change events)
     * @param property the name of the boolean property
     * @param state the value of the property on which the actions change
     * @param actions the actions; null entries are skipped
     * @param enabled whether the actions become enabled or disabled
     */
    public ProjectLoadedAction(Object target, String property, boolean state, Action[] actions,
            boolean enabled) {
        // Listens for the property taking the given state.
        configureBoolean(target, property, state, null);
        this.actions = actions;
        this.enabled = enabled;
    }

    /** Enables or disables the actions. */
    public void apply() {
        // actions must not be null, but null entries in it are skipped.
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                // Every action is set to the same value rather than toggled, so calling apply
                // twice gives the same result.
                actions[i].setEnabled(enabled);
            }
        }
    }
}
