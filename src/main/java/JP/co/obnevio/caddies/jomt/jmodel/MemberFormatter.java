package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.List;

/**
 * Texts of single attributes and operations: the spec is the info of PresentationInfos, the
 * format the text of FeatureTextUtil.
 */
public class MemberFormatter {

    /** Returns the info of the attribute. */
    public static String[] createAttributeSpec(UAttribute attr) {
        // An attribute spec is a string array and an operation spec is a list, matching the
        // argument types of the two format methods.
        return PresentationInfos.getAttributeInfo(attr);
    }

    /** Returns the info of the operation. */
    public static List createOperationSpec(UOperation op) {
        return PresentationInfos.getOperationInfo(op);
    }

    /** Returns the text of an attribute info. */
    public static String formatAttribute(String[] spec, boolean full) {
        // full is passed through as given, and FeatureTextUtil decides what it changes in the
        // text.
        return FeatureTextUtil.getAttributeText(spec, full);
    }

    /** Returns the text of an operation info. */
    public static String formatOperation(List spec, boolean full) {
        return FeatureTextUtil.getOperationText(spec, full);
    }
}
