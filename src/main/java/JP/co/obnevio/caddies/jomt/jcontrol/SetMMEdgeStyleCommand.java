package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Sets the line type ("bezier", "linear", "sharpBezier", "sharpLinear") of the mind-map edges
 * selected, or leading to the topics selected.
 */
public class SetMMEdgeStyleCommand extends BaseCommand {

    /** The line type to set. */
    protected String style;

    /** Takes the line type. */
    public void setArgument(String style) {
        this.style = style;
    }

    /** Sets the line type of the edges. */
    public void executeTransactionProcessing() {
        // With no line type given, nothing changes.
        if (style == null) {
            return;
        }
        List edges = selectedEdges(getSelectedPresentations());
        for (int i = 0; i < edges.size(); i++) {
            StyledPresentation edge = (StyledPresentation) edges.get(i);
            // Every edge is marked modified before its style map is written.
            EntityStore.markModified(edge);
            PresentationStyles.setStyleMapValue(edge, PresentationStyles.LINE_TYPE, style);
        }
    }

    /** Returns the edges among the presentations and those leading to its topics, each once. */
    static List selectedEdges(IUPresentation[] selected) {
        List edges = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            Object edge = selected[i];
            if (selected[i] instanceof IMMTopicPresentation) {
                // A selected topic stands for the edge that leads to it; a topic with no edge
                // yields null, and the type check below skips it.
                edge = ((IMMTopicPresentation) selected[i]).getEdge();
            }
            // The contains check keeps each edge only once when both the edge and its topic are
            // selected; order follows the selection.
            if (edge instanceof IMMEdgePresentation && !edges.contains(edge)) {
                edges.add(edge);
            }
        }
        return edges;
    }
}
