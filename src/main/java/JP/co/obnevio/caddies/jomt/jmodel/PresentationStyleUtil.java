package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.PresentationColor;

/**
 * Colours of state invariants and of the names and attributes of entity boxes.
 */
public class PresentationStyleUtil {

    /** Returns the fill colour: its own or the default. */
    public static PresentationColor getFillColor(StyledPresentation p) {
        return PresentationStyles.getFillColorValue(p);
    }

    /** Returns the text colour: its own or the default. */
    public static PresentationColor getTextColor(StyledPresentation p) {
        return PresentationStyles.getFontColorValue(p);
    }

    /** Returns the colour of the name: the font colour. */
    public static PresentationColor getNameColor(ILabelPresentation p) {
        // The name uses the same colour as the box's text.
        return PresentationStyles.getFontColorValue(p);
    }

    /** Returns the colour of an attribute row: its sub item font colour. */
    public static PresentationColor getAttributeColor(ILabelPresentation p, UElement attribute) {
        // Each attribute row can have its own font colour, looked up by the attribute element.
        return PresentationStyles.getSubItemFontColor(p, attribute);
    }
}
