package unnamed;

/**
 * Tool button "edition.secondary" of the tool sets.
 */
public class EditionSecondaryToolItem extends ToolBarButton {

    /** Makes the tool button, named "edition.secondary". */
    public EditionSecondaryToolItem() {
        super();
        // Set after the base constructor, so it replaces any name that gave.
        setName("edition.secondary");
    }
}
