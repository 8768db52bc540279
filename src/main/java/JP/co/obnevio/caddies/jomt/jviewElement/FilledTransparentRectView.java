/*
 * Draws a rectangle whose fill and alpha transparency come from its presentation, after RectView's
 * own setup.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IFilledTransparentRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

public class FilledTransparentRectView extends RectView {

   
    public FilledTransparentRectView(
            IFilledTransparentRectPresentation presentation) {
        super(presentation);
    }

    @Override
    public void initialize() {
        super.initialize();

        IFilledTransparentRectPresentation p =
            (IFilledTransparentRectPresentation)
            ((PresentationHolder) getHolder()).getPresentation();
        // These are read after super.initialize(), so the presentation's fill and alpha are the
        // final values on the shape.
        shape.setFilled(p.isFilled());
        shape.setAlpha(p.getAlpha());
    }
}
