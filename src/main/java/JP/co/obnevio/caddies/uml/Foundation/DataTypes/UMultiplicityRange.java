package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.io.Serializable;

/**
 * One range lower..upper of a multiplicity; upper UNLIMITED stands for "*". A bound given as
 * text (such as "n") is kept as text. Equal when the bounds are equal.
 */
public class UMultiplicityRange implements Serializable, Cloneable {

    /**
     * Changing this value breaks reading earlier serialized ranges.
     */
    static final long serialVersionUID = 2853602473219936190L;

    /** The upper bound "*". */
    public static final int UNLIMITED = -1;

    /** A bound that is not given. */
    public static final int UNDEFINED = -100;

    /** The lower bound. */
    private int lower;

    /** The upper bound. */
    private int upper;

    /** The lower bound as text when it is not a number, else null. */
    private String lowerString;

    /** The upper bound as text when it is not a number, else null. */
    private String upperString;

    /**
     * Makes a range with both bounds undefined.
     */
    public UMultiplicityRange() {
        this(UNDEFINED, UNDEFINED);
    }

    /**
     * Makes a range from two numeric bounds.
     */
    public UMultiplicityRange(int lower, int upper) {
        // No text is kept and the order of the bounds is not checked.
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * Makes a range from two bound texts: a number, "*", "" (undefined) or any other text.
     */
    public UMultiplicityRange(String lower, String upper) {
        // A non-numeric bound gives UNDEFINED and its trimmed text is kept: ("0", "n") gives lower
        // 0, upper UNDEFINED, upperString "n".
        this.lower = toBound(lower);
        this.upper = toBound(upper);
        // isNumber is true for null, so trim is never called on null.
        lowerString = isNumber(lower) ? null : lower.trim();
        upperString = isNumber(upper) ? null : upper.trim();
    }

    /**
     * Makes a range from its text: "n", "l..u", "*" (0..*) or "" (undefined).
     */
    public static UMultiplicityRange parse(String text) {
        // "2..5" gives 2..5, "3" gives 3..3, "" both undefined, "n" both UNDEFINED with text "n".
        // Only the first ".." splits, so "1..2..3" keeps "2..3" as upper text.
        String s = (text == null) ? "" : text.trim();
        int dots = s.indexOf("..");
        if (dots >= 0) {
            return new UMultiplicityRange(s.substring(0, dots), s.substring(dots + 2));
        }
        if (s.equals("*")) {
            return new UMultiplicityRange(0, UNLIMITED);
        }
        return new UMultiplicityRange(s, s);
    }

    private static boolean isNumber(String s) {
        if (s == null) {
            return true;
        }
        String t = s.trim();
        // "" and "*" count as numbers, so they are never kept as text; "-1" fails \d+ and is kept.
        return t.length() == 0 || t.equals("*") || t.matches("\\d+");
    }

    private static int toBound(String s) {
        String t = (s == null) ? "" : s.trim();
        if (t.equals("*")) {
            return UNLIMITED;
        }
        // A digit run beyond int range, such as "99999999999", passes the match but makes parseInt
        // throw NumberFormatException.
        return t.matches("\\d+") ? Integer.parseInt(t) : UNDEFINED;
    }

    /**
     * Returns the lower bound.
     */
    public int getLower() {
        return lower;
    }

    /**
     * Returns the upper bound, UNLIMITED for "*".
     */
    public int getUpper() {
        return upper;
    }

    /**
     * Returns the lower bound as text.
     */
    public String getLowerString() {
        return (lowerString != null) ? lowerString : boundText(lower);
    }

    /**
     * Returns the upper bound as text.
     */
    public String getUpperString() {
        return (upperString != null) ? upperString : boundText(upper);
    }

    private static String boundText(int bound) {
        if (bound == UNLIMITED) {
            return "*";
        }
        return (bound == UNDEFINED) ? "" : String.valueOf(bound);
    }

    /**
     * Whether neither bound is given.
     */
    public boolean isUnknown() {
        // True only when both bounds are UNDEFINED with no kept text.
        return getLowerString().length() == 0 && getUpperString().length() == 0;
    }

    /**
     * Returns the text of a range: "n" when both bounds are the same, "*" for 0..*, else "l..u".
     */
    public static String toRangeString(UMultiplicityRange range) {
        if (range == null) {
            return "";
        }
        String l = range.getLowerString();
        String u = range.getUpperString();
        // "3..3" prints as "3", 0..* as "*", and an undefined lower with upper 5 as "5".
        if (l.equals(u)) {
            return l;
        }
        if (l.equals("0") && u.equals("*")) {
            return "*";
        }
        if (l.length() == 0) {
            return u;
        }
        return l + ".." + u;
    }

    /**
     * Returns the texts of the ranges joined by ",".
     */
    public static String toRangeString(UMultiplicityRange[] ranges) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; ranges != null && i < ranges.length; i++) {
            if (i > 0) {
                buf.append(",");
            }
            buf.append(toRangeString(ranges[i]));
        }
        return buf.toString();
    }

    /**
     * Whether a parsed type (see TypeExpression.parseType) has a bracket content that is not a
     * number range.
     */
    public static boolean isContentsAfterParseContainsString(Object[] data) {
        // data[2] must be a String[]. An empty bracket does not count as text, as parse gives
        // UNDEFINED with no kept text.
        String[] contents = (String[]) data[2];
        for (int i = 0; i < contents.length; i++) {
            UMultiplicityRange r = parse(contents[i]);
            if (r.lowerString != null || r.upperString != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the {lower, upper} texts of each bracket of a parsed type; "[]" is 0..*.
     */
    public static String[][] getStringMultiplicityRanges(UModelElement element, Object[] data) {
        String[] contents = (String[]) data[2];
        String[][] result = new String[contents.length][];
        for (int i = 0; i < contents.length; i++) {
            UMultiplicityRange r = rangeOf(contents[i]);
            result[i] = new String[] {r.getLowerString(), r.getUpperString()};
        }
        return result;
    }

    /**
     * Returns the {lower, upper} bounds of each bracket of a parsed type; "[]" is 0..*.
     */
    public static int[][] getMultiplicityRanges(UModelElement element, Object[] data) {
        String[] contents = (String[]) data[2];
        int[][] result = new int[contents.length][];
        for (int i = 0; i < contents.length; i++) {
            UMultiplicityRange r = rangeOf(contents[i]);
            result[i] = new int[] {r.getLower(), r.getUpper()};
        }
        return result;
    }

    private static UMultiplicityRange rangeOf(String content) {
        // A blank bracket reads as 0..*, where parse would read it as undefined.
        if (content == null || content.trim().length() == 0) {
            return new UMultiplicityRange(0, UNLIMITED);
        }
        return parse(content);
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        if (!(o instanceof UMultiplicityRange)) {
            return false;
        }
        UMultiplicityRange r = (UMultiplicityRange) o;
        // hashCode uses only the numbers, which equal ranges share, so the two agree. 0..* hashes
        // to 0*31 + -1 = -1.
        return lower == r.lower && upper == r.upper
            && getLowerString().equals(r.getLowerString())
            && getUpperString().equals(r.getUpperString());
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return lower * 31 + upper;
    }

    /**
     * Returns the text of the range.
     */
    public String toString() {
        return toRangeString(this);
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        try {
            // The fields are ints and Strings, so a field copy needs nothing deeper.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
