package unnamed;

/**
 * Property tab of an ER entity's attributes: Add creates an ER attribute at the end of the
 * entity; Enter in a row creates one after it.
 */
public class ERAttributePanel extends AttributePanel {

    @Override
    protected String getCreateCommand() {
        return "CreateERAttributeFromPropView";
    }

    @Override
    protected int getEditorType() {
        // Tells the table key listener that the rows of this tab are ER attributes.
        return TableEditKeyListener.TYPE_ER_ATTRIBUTE;
    }
}
