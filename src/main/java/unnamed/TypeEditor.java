package unnamed;

/**
 * Switch for edits of type cells in property tables (see TypeCellEditor).
 */
public class TypeEditor extends CommitSwitch {

    /**
     * One switch is shared by every type cell editor, so turning it off affects all tables.
     */
    private static final TypeEditor INSTANCE = new TypeEditor();

    /**
     * @return the shared switch for type cell edits
     */
    public static TypeEditor getInstance() {
        return INSTANCE;
    }
}
