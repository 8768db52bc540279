package com.change_vision.judebiz.model;

import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;

/**
 * Styles of flows of business models.
 */
public class BusinessModelUtil {

    /** Returns the line type of the flow ("line", "dash1", "dash2", ...), "line" by default. */
    public static String getLineStyle(ITransitionPresentation flow) {
        String type = PresentationStyles.getLineType(flow);
        // A null or empty type falls back to a plain line, so callers never get "".
        return type == null || type.equals("") ? PresentationStyles.LINE_TYPE_LINE : type;
    }
}
