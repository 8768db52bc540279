package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.BaseCommand;

/**
 * Sets the outline ("line" or "rounded_rectangle") of the selected mind-map topics.
 */
public class SetMMTopicStyleCommand extends BaseCommand {

    /** The outline to set. */
    protected String style;

    /** Takes the outline. */
    public void setArgument(String style) {
        this.style = style;
    }

    /** Sets the outline of the topics. */
    public void executeTransactionProcessing() {
        // With no outline given, nothing changes.
        if (style == null) {
            return;
        }
        IUPresentation[] selected = getSelectedPresentations();
        for (int i = 0; i < selected.length; i++) {
            // Only topics take an outline; edges and other selected presentations are passed over,
            // not mapped to their topics.
            if (selected[i] instanceof IMMTopicPresentation) {
                // This cast assumes that every topic presentation is also a StyledPresentation.
                StyledPresentation topic = (StyledPresentation) selected[i];
                EntityStore.markModified(topic);
                PresentationStyles.setStyleMapValue(topic, PresentationStyles.RECT_TYPE, style);
            }
        }
    }
}
