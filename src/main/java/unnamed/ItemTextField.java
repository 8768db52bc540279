package unnamed;

/**
 * One-line property field of a property item row.
 */
public class ItemTextField extends SingleLineField {

    /**
     * @param columns number of columns
     */
    public ItemTextField(int columns) {
        // Adds no behaviour of its own; all field handling comes from SingleLineField.
        super(columns);
    }
}
