package JP.co.obnevio.caddies.uml.util;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A type as typed in the tables and combo boxes: a classifier, an optional type modifier
 * ("*", "&amp;") and array dimensions, such as "int[3][]". Shown by its text.
 */
public class TypeExpression {

    /** The classifier. */
    private final UClassifier classifier;

    /** The dimensions as a multiplicity, one range for each "[]". */
    private final UMultiplicity multiplicity;

    /**
     * Makes a type expression of a classifier and its dimensions (null for none).
     */
    public TypeExpression(UClassifier classifier, UMultiplicity multiplicity) {
        this.classifier = classifier;
        // Null means no dimensions: an empty multiplicity.
        this.multiplicity = (multiplicity == null) ? new UMultiplicity() : multiplicity;
    }

    /**
     * Makes a type expression from {lower, upper} bound texts of each dimension.
     */
    public TypeExpression(UClassifier classifier, int dim, String[][] ranges) {
        this(classifier, new UMultiplicity());
        // Takes at most dim rows and never reads past the array; each row needs a lower and an
        // upper entry.
        for (int i = 0; i < dim && i < ranges.length; i++) {
            multiplicity.addMultiplicityRange(new UMultiplicityRange(ranges[i][0], ranges[i][1]));
        }
    }

    /**
     * Makes a type expression from {lower, upper} bounds of each dimension.
     */
    public TypeExpression(UClassifier classifier, int dim, int[][] ranges) {
        this(classifier, new UMultiplicity());
        // Same limits as the text form, with numeric bounds.
        for (int i = 0; i < dim && i < ranges.length; i++) {
            multiplicity.addMultiplicityRange(new UMultiplicityRange(ranges[i][0], ranges[i][1]));
        }
    }

    /**
     * Returns the classifier.
     */
    public UClassifier getClassifier() {
        return classifier;
    }

    /**
     * Returns the text: name, modifier and dimensions.
     */
    public static String getExpression(UClassifier classifier, String modifier, UMultiplicity m) {
        // A null classifier gives an empty name, so the text is only the modifier and the
        // dimensions.
        String name = (classifier == null) ? "" : classifier.getNameString();
        return name + ((modifier == null) ? "" : modifier) + getDimention(m);
    }

    /**
     * Returns the array brackets of a multiplicity: "[]" for each open range, "[n]" for a bound
     * one; "" when the multiplicity is unknown or a single 0/1 range.
     */
    public static String getDimention(UMultiplicity m) {
        if (m == null || m.isUnknown()) {
            return "";
        }
        List ranges = m.getMultiplicityRanges();
        if (ranges.size() == 1) {
            UMultiplicityRange r = (UMultiplicityRange) ranges.get(0);
            // A single range within 0..1 is a plain value, not an array: "int" rather than
            // "int[1]".
            if ((r.getLower() == 0 || r.getLower() == 1) && (r.getUpper() == 0 || r.getUpper() == 1)) {
                return "";
            }
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < ranges.size(); i++) {
            UMultiplicityRange r = (UMultiplicityRange) ranges.get(i);
            String text = UMultiplicityRange.toRangeString(r);
            // A range whose text is "*" prints as "[]". Other ranges keep their text, so bound 3
            // gives "[3]".
            buf.append("[").append(text.equals("*") ? "" : text).append("]");
        }
        return buf.toString();
    }

    /**
     * Parses a type text such as "Foo*[3][]" into {name (String), dimension count (Integer),
     * bracket contents (String[]), modifier (String)}.
     */
    public static Object[] parseType(String text) {
        return parseType(text, true);
    }

    /**
     * Parses a type text; when withDimension is false the brackets are not read and the whole
     * text is the name.
     */
    public static Object[] parseType(String text, boolean withDimension) {
        String s = (text == null) ? "" : text.trim();
        List contents = new ArrayList();
        // When withDimension is false, no brackets are read and no modifier is stripped.
        int open = withDimension ? s.indexOf('[') : -1;
        // The name is the text before the first '['. "Foo*[3][]" gives {"Foo", 2, {"3", ""}, "*"}.
        String name = (open < 0) ? s : s.substring(0, open).trim();
        while (open >= 0) {
            int close = s.indexOf(']', open);
            // An unclosed '[' stops the reading and keeps earlier brackets, so "Foo[3][" has 1
            // dimension.
            if (close < 0) {
                break;
            }
            contents.add(s.substring(open + 1, close).trim());
            // Searching from the ']' skips any text between one bracket pair and the next.
            open = s.indexOf('[', close);
        }
        String modifier = "";
        // Trailing '*' and '&' are stripped in order, with spaces trimmed, so "Foo *&" gives name
        // "Foo" and modifier "*&".
        while (withDimension && name.length() > 0
                && "*&".indexOf(name.charAt(name.length() - 1)) >= 0) {
            modifier = name.charAt(name.length() - 1) + modifier;
            name = name.substring(0, name.length() - 1).trim();
        }
        return new Object[] {name, Integer.valueOf(contents.size()),
            (String[]) contents.toArray(new String[contents.size()]), modifier};
    }

    /**
     * Returns the text of the expression.
     */
    public String toString() {
        // The modifier is not kept by this class, so it is never part of the text.
        return getExpression(classifier, "", multiplicity);
    }
}
