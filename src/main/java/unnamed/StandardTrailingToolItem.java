package unnamed;

/**
 * Tool button "standard.trailing" of the tool sets.
 */
public class StandardTrailingToolItem extends ToolBarButton {

    /** Makes the tool button, named "standard.trailing". */
    public StandardTrailingToolItem() {
        super();
        // The name is all that sets this button apart from other tool bar buttons.
        setName("standard.trailing");
    }
}
