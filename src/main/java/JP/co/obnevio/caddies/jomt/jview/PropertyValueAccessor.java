package JP.co.obnevio.caddies.jomt.jview;

/**
 * Reads and writes the value of a property editor panel.
 */
public abstract class PropertyValueAccessor extends ValueAccessor {

    /**
     * @param panel panel whose editor is accessed
     */
    public PropertyValueAccessor(PropertyEditorPanel panel) {
        // The panel is handed to ValueAccessor unchanged.
        super(panel);
    }
}
