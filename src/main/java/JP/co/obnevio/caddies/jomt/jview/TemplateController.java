package JP.co.obnevio.caddies.jomt.jview;

/**
 * Controller of an editor's element dialog: OK is enabled only while there is an element to edit
 * or a kind of element to create.
 */
public class TemplateController {

    /** Dialog controlled. */
    private final BaseDialog dialog;

    /**
     * @param dialog dialog controlled
     */
    public TemplateController(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Enables or disables the dialog's OK button.
     */
    public void updateOkState() {
        // OK is enabled when there is an element to edit or a model type to create. A dialog
        // without an OK button is left alone.
        if (dialog.okButton != null) {
            dialog.okButton.setEnabled(dialog.elementModel != null || dialog.modelType != null);
        }
    }
}
