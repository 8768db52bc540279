package com.change_vision.judebiz.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/**
 * Tells business diagrams, which are shown read only: diagrams whose tagged value
 * "jude.business.diagram" is "true".
 */
public class BusinessDiagramUtil {

    /** Tag marking a business diagram. */
    public static final String BUSINESS_TAG = "jude.business.diagram";

    /** Returns true for a business diagram. */
    public static boolean isBusinessDiagram(UDiagram diagram) {
        // A null diagram is not a business diagram.
        if (diagram == null) {
            return false;
        }
        UTaggedValue tv = diagram.getTaggedValue(BUSINESS_TAG);
        // Only the exact body "true" counts. A missing tag, a missing value or "TRUE" does not.
        return tv != null && tv.getValue() != null && "true".equals(tv.getValue().getBody());
    }
}
