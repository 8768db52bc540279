package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ElementAliases;

/**
 * Builds the text pieces of the attributes and operations of a classifier box.
 * <p>
 * An attribute info is a String[15]: 0 visibility mark, 1 stereotypes, 3 and 4 scope
 * ("Classifier" or "Instance"), 5 initial value, 6 derived mark, 7 constraints or null, 8 multiplicity, 10
 * primary key mark or null, 11 tagged values, 12 type, 13 name, 14 owner prefix or null; 2 and
 * 9 are "".
 * <p>
 * An operation info is a List: 0 visibility mark, 1 stereotypes, 3 and 4 scope, 5 Boolean
 * abstract, 6 constraints, 8 return type, 9 name, then one String[] {direction, name, type} per
 * parameter; 2 and 7 are "".
 */
public class PresentationInfos {

    /** First index of the parameters in an operation info. */
    public static final int FIRST_PARAMETER = 10;

    /** Returns the mark of a visibility kind: + - # ~, or "". */
    public static String getVisibilityMark(UVisibilityKind kind) {
        // Comparing from the constant side lets a null kind give "".
        if (UVisibilityKind.PUBLIC.equals(kind)) {
            return "+";
        } else if (UVisibilityKind.PRIVATE.equals(kind)) {
            return "-";
        } else if (UVisibilityKind.PROTECTED.equals(kind)) {
            return "#";
        } else if (UVisibilityKind.PACKAGE.equals(kind)) {
            return "~";
        }
        return "";
    }

    private static String stereotypes(UModelElement e) {
        StringBuffer buf = new StringBuffer();
        for (Iterator it = e.getStereotypes().iterator(); it.hasNext();) {
            // Stereotypes follow each other with no separator, e.g. "<<a>><<b>>". None gives "".
            buf.append("<<").append(((UStereotype) it.next()).getNameString()).append(">>");
        }
        return buf.toString();
    }

    private static String constraints(UModelElement e) {
        StringBuffer buf = new StringBuffer();
        for (Iterator it = e.getConstraints().iterator(); it.hasNext();) {
            buf.append("{").append(((UConstraint) it.next()).getNameString()).append("}");
        }
        return buf.toString();
    }

    private static String taggedValues(UModelElement e) {
        StringBuffer buf = new StringBuffer();
        for (Iterator it = e.getTaggedValue().iterator(); it.hasNext();) {
            UTaggedValue tv = (UTaggedValue) it.next();
            // Each tagged value gives "{tag=body}".
            buf.append("{").append(tv.getTag().getName()).append("=")
                    .append(tv.getValue().getBody()).append("}");
        }
        return buf.toString();
    }

    private static String scope(UFeature f) {
        // Any scope other than classifier, null included, counts as instance scope.
        return UScopeKind.CLASSIFIER.equals(f.getOwnerScope())
                ? ClassifierPresentation.CLASSIFIER_SCOPE : ClassifierPresentation.INSTANCE_SCOPE;
    }

    /**
     * A missing element or type reads as "".
     */
    private static String name(Object e) {
        return e == null ? "" : ElementAliases.getDisplayName(e);
    }

    /**
     * Returns the info of one attribute.
     */
    public static String[] getAttributeInfo(UAttribute attr) {
        // Indices 7, 10 and 14 may hold null, unlike the other slots, so readers of those must
        // check for null.
        String[] info = new String[15];
        info[0] = getVisibilityMark(attr.getVisibility());
        info[1] = stereotypes(attr);
        info[2] = "";
        // The scope is read at index 3 by ClassifierPresentation (row heights) and at index 4
        // by ClassifierView (underlined rows): both hold it.
        info[3] = scope(attr);
        info[4] = scope(attr);
        info[5] = attr.getInitialValue() == null ? "" : attr.getInitialValue().getNameString();
        info[6] = "";
        String c = constraints(attr);
        // No constraints gives null here, while the operation info keeps "" at index 6.
        info[7] = c.equals("") ? null : c;
        String multiplicity = "";
        if (attr.getMultiplicity() != null) {
            List ranges = attr.getMultiplicity().getMultiplicityRanges();
            multiplicity = UMultiplicityRange.toRangeString(
                    (UMultiplicityRange[]) ranges.toArray(new UMultiplicityRange[ranges.size()]));
        }
        info[8] = multiplicity;
        info[9] = "";
        info[10] = null;
        info[11] = taggedValues(attr);
        String type = name(attr.getType());
        // The modifier goes right after the type name, before any multiplicity brackets.
        if (attr.getTypeModifier() != null) {
            type += attr.getTypeModifier();
        }
        // The type gets the multiplicity unless it is "" or "1". "String" with "0..*" becomes
        // "String[0..*]", and with "1" it stays "String". Index 8 holds the multiplicity as well.
        if (!multiplicity.equals("") && !multiplicity.equals("1")) {
            type += "[" + multiplicity + "]";
        }
        info[12] = type;
        info[13] = name(attr);
        info[14] = null;
        return info;
    }

    /**
     * Returns the infos of the attributes the classifier box shows.
     */
    public static List getAttributeInfos(ClassifierPresentation presentation) {
        List result = new ArrayList();
        UModelElement model = presentation.getModel();
        // A box showing something other than a classifier gives an empty list.
        if (!(model instanceof UClassifier)) {
            return result;
        }
        for (Iterator it = ((UClassifier) model).getStructuralFeatures().iterator(); it.hasNext();) {
            Object f = it.next();
            // Only attributes the box shows are kept; other structural features are skipped.
            if (f instanceof UAttribute && presentation.isFeatureVisible((UFeature) f)) {
                result.add(getAttributeInfo((UAttribute) f));
            }
        }
        return result;
    }

    /**
     * Returns the info of one operation.
     */
    public static List getOperationInfo(UOperation op) {
        // The order of the adds fixes the indices, so parameters start at FIRST_PARAMETER (10).
        // Adding an entry before them shifts that index.
        List info = new ArrayList();
        info.add(getVisibilityMark(op.getVisibility()));
        info.add(stereotypes(op));
        info.add("");
        info.add(scope(op));
        info.add(scope(op));
        info.add(Boolean.valueOf(op.isAbstract()));
        info.add(constraints(op));
        info.add("");
        String returnType = "";
        List params = new ArrayList();
        for (Iterator it = op.getParameters().iterator(); it.hasNext();) {
            UParameter p = (UParameter) it.next();
            // Return parameters are not listed among the parameters. With none the return type
            // stays "", and with several the last one wins.
            if (UParameterDirectionKind.RETURN.equals(p.getKind())) {
                returnType = name(p.getType());
            } else {
                // A null kind gives "" as direction, which getParameterString then leaves out.
                params.add(new String[] {p.getKind() == null ? "" : p.getKind().toString(),
                    name(p), name(p.getType())});
            }
        }
        info.add(returnType);
        info.add(name(op));
        info.addAll(params);
        return info;
    }

    /**
     * Returns "dir name : Type, ..." for the parameters of an operation info, with the types
     * and the directions only when asked.
     */
    public static String getParameterString(List info, boolean typeVisibility,
            boolean directionVisibility) {
        StringBuffer buf = new StringBuffer();
        // Example: parameters {"in","a","int"} and {"","b","long"} with both flags give "in a :
        // int, b : long".
        for (int i = FIRST_PARAMETER; i < info.size(); i++) {
            String[] p = (String[]) info.get(i);
            if (buf.length() > 0) {
                buf.append(", ");
            }
            if (directionVisibility && !p[0].equals("")) {
                buf.append(p[0]).append(" ");
            }
            buf.append(p[1]);
            if (typeVisibility && !p[2].equals("")) {
                buf.append(" : ").append(p[2]);
            }
        }
        return buf.toString();
    }

    /**
     * Returns the pieces of a template parameter: name, " : " and type when typed, " = " and
     * default when it has one; absent pieces are null.
     */
    public static String[] getTemplateParameterStrings(UTemplateParameter param) {
        // Index 0 is always set; indices 1 to 4 stay null when the piece is absent, so callers
        // must skip nulls.
        String[] s = new String[5];
        // The name of the owned parametered element wins over the parameter's own name.
        s[0] = param.getOwnedParameteredElement() == null ? name(param)
                : param.getOwnedParameteredElement().getNameString();
        if (param.getParameterType() != null) {
            s[1] = " : ";
            s[2] = name(param.getParameterType());
        }
        if (param.getDefault() != null) {
            s[3] = " = ";
            s[4] = param.getDefault().getNameString();
        }
        return s;
    }

    /**
     * Returns the full texts of the template parameters of the classifier.
     */
    public static List getTemplateParameterInfos(UClassifier classifier) {
        List result = new ArrayList();
        // A classifier that cannot be templated, or has no signature, gives an empty list.
        if (!(classifier instanceof UTemplateableElement)) {
            return result;
        }
        UTemplateSignature signature = ((UTemplateableElement) classifier).getOwnedTemplateSignature();
        if (signature == null) {
            return result;
        }
        for (Iterator it = signature.getOwnedParameters().iterator(); it.hasNext();) {
            result.add(ClassifierPresentation.getTemplateParameterFullName(
                    (UTemplateParameter) it.next()));
        }
        return result;
    }
}
