package unnamed;

/**
 * Switch for edits of name cells in property tables (see CellEditCommandListener).
 */
public class NameEditor extends CommitSwitch {

    /**
     * One shared instance, so all name cell edits follow one switch.
     */
    private static final NameEditor INSTANCE = new NameEditor();

    /**
     * @return the shared switch for name cell edits
     */
    public static NameEditor getInstance() {
        return INSTANCE;
    }
}
