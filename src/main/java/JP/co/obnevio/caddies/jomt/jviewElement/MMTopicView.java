package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;

/**
 * View of a mind map topic: a text presentation view of the topic's text.
 */
public class MMTopicView extends TextPresentationView {

    /**
     * @param presentation the topic presentation; the diagram element creates topic views only
     *        for topics that are text presentations
     */
    public MMTopicView(IMMTopicPresentation presentation) {
        super((ITextPresentation) presentation);
    }
}
