package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.PresentationColor;

/**
 * Colours of lines.
 */
public class ColorHelper {

    /** Returns the line colour of the presentation: its own or the default. */
    public static PresentationColor getColor(IUPresentation p) {
        // PresentationStyles chooses between the presentation's own colour and the default.
        return PresentationStyles.getLineColorValue(p);
    }
}
