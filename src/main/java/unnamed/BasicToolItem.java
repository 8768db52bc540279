package unnamed;

/**
 * Tool button "basic" of the tool sets.
 */
public class BasicToolItem extends ToolBarButton {

    /** Makes the tool button, named "basic". */
    public BasicToolItem() {
        super();
        // The name is set after the superclass constructor, so "basic" is the name the button ends
        // up with.
        setName("basic");
    }
}
