package unnamed;

/**
 * Tool button "edition" of the tool sets.
 */
public class EditionToolItem extends ToolBarButton {

    /** Makes the tool button, named "edition". */
    public EditionToolItem() {
        super();
        // Set after the base constructor, so it replaces any name that gave.
        setName("edition");
    }
}
