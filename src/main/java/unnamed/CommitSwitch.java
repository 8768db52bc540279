package unnamed;

/**
 * On/off switch shared by the property editors. While it is off, edits in the editors it guards
 * run no update command, so a panel can fill its fields without the filling counting as an edit.
 */
public class CommitSwitch {

    /** Whether guarded edits run their update command. */
    private boolean on = true;

    /**
     * @param enabled true to let guarded edits run their update command
     */
    public void setEnabled(boolean enabled) {
        // setEnabled and setActive set the same flag, so the later call of either wins; the switch
        // starts on.
        on = enabled;
    }

    /**
     * @param active true to let guarded edits run their update command
     */
    public void setActive(boolean active) {
        on = active;
    }

    /**
     * @return true while guarded edits run their update command
     */
    public boolean isOn() {
        return on;
    }
}
