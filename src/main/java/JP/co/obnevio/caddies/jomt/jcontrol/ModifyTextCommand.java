package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;

import unnamed.BaseCommand;

/**
 * Applies the text edited in a text box on a diagram.
 */
public class ModifyTextCommand extends BaseCommand {

    private String newText;
    private TextPresentation presentation;

    /** Sets the new text. */
    public void setNewText(String newText) {
        this.newText = newText;
    }

    /** Sets the text box. */
    public void setPresentation(TextPresentation presentation) {
        this.presentation = presentation;
    }

    /** Sets the text. */
    public void executeTransactionProcessing() {
        // Without a text box or text nothing changes; an empty string is applied.
        if (presentation == null || newText == null) {
            return;
        }
        EntityStore.markModified(presentation);
        presentation.setText(newText);
    }
}
