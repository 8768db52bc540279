package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.ITemplateBindingPresentation;

/**
 * View of a template binding: a dashed line with an open arrow at the template.
 */
public class TemplateBindingView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public TemplateBindingView(ITemplateBindingPresentation presentation) {
        super(presentation);
    }

    /** Dashed, with an open arrow at the template. */
    @Override
    protected void applyLineStyle() {
        // Dash pattern 1, with an open arrow on end 1, which this view takes as the template end.
        setDashPattern(1);
        setArrowType(1, ARROW_OPEN);
    }
}
