package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

/**
 * Presentation tree node holding a model element or a presentation.
 */
public class PresentationNode extends PresentationTreeNode {

    public PresentationNode(PresentationHolder holder) {
        super(holder);
    }
}
