package unnamed;

/**
 * Tool button "base" of the tool sets.
 */
public class BaseToolItem extends ToolBarButton {

    /** Makes the tool button, named "base". */
    public BaseToolItem() {
        super();
        // The name is set after the superclass constructor, so "base" is the name the button ends
        // up with.
        setName("base");
    }
}
