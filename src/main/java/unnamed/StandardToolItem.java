package unnamed;

/**
 * Tool button "standard" of the tool sets.
 */
public class StandardToolItem extends ToolBarButton {

    /** Makes the tool button, named "standard". */
    public StandardToolItem() {
        super();
        // The name is all that sets this button apart from other tool bar buttons.
        setName("standard");
    }
}
