package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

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
        if (style == null) {
            return;
        }
        List edges = selectedEdges();
        for (int i = 0; i < edges.size(); i++) {
            StyledPresentation edge = (StyledPresentation) edges.get(i);
            EntityStore.markModified(edge);
            PresentationStyles.setStyleMapValue(edge, PresentationStyles.LINE_TYPE, style);
        }
    }

    /** Returns the edges selected and those leading to the selected topics, each once. */
    static List selectedEdges() {
        List edges = new ArrayList();
        UPresentation[] selected = selection();
        for (int i = 0; i < selected.length; i++) {
            Object edge = selected[i];
            if (selected[i] instanceof IMMTopicPresentation) {
                edge = ((IMMTopicPresentation) selected[i]).getEdge();
            }
            if (edge instanceof IMMEdgePresentation && !edges.contains(edge)) {
                edges.add(edge);
            }
        }
        return edges;
    }

    /** Returns the presentations selected in the current diagram view. */
    static UPresentation[] selection() {
        DiagramView2 view = ProjectContext.diagramView == null ? null
            : ProjectContext.diagramView.getCurrentView();
        UPresentation[] selected = view == null ? null : view.getSelectedPresentations();
        return selected == null ? new UPresentation[0] : selected;
    }
}
