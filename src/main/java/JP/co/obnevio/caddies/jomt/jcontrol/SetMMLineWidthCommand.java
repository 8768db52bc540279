package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;

import java.util.List;

import unnamed.BaseCommand;

/**
 * Sets the line width of the mind-map edges selected, or leading to the topics selected.
 */
public class SetMMLineWidthCommand extends BaseCommand {

    /** The width to set. */
    protected Integer lineWidth;

    /** Takes the width. */
    public void setArgument(String width) {
        if (width != null) {
            // A width that is not a number throws NumberFormatException here; a null keeps the
            // previous width.
            lineWidth = Integer.valueOf(width);
        }
    }

    /** Sets the width of the edges. */
    public void executeTransactionProcessing() {
        if (lineWidth == null) {
            return;
        }
        // These are the same edges as the style command uses: selected edges plus the edges
        // leading to selected topics, each once.
        List edges = SetMMEdgeStyleCommand.selectedEdges(getSelectedPresentations());
        for (int i = 0; i < edges.size(); i++) {
            StyledPresentation edge = (StyledPresentation) edges.get(i);
            EntityStore.markModified(edge);
            // Stored as decimal text, so 3 is written as "3".
            PresentationStyles.setStyleMapValue(edge, PresentationStyles.LINE_WIDTH, lineWidth.toString());
        }
    }
}
