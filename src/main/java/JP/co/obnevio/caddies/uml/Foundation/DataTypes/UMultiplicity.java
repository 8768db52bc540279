package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A multiplicity: an ordered list of ranges (one range for each array dimension). With no range
 * it is unknown. Equal when the ranges are equal.
 */
public class UMultiplicity implements Serializable, Cloneable {

    /**
     * Changing this value breaks reading earlier serialized multiplicities.
     */
    static final long serialVersionUID = -7725936712064838151L;

    /**
     * The ranges, in order.
     */
    private List multiplicityRange = new ArrayList();

    /**
     * Makes an unknown multiplicity (no range).
     */
    public UMultiplicity() {
    }

    /**
     * Makes a multiplicity of one range.
     */
    public UMultiplicity(int lower, int upper) {
        multiplicityRange.add(new UMultiplicityRange(lower, upper));
    }

    /**
     * Makes a multiplicity from its text: ranges such as "0..1", "*" or "3" separated by ",".
     * An empty text gives an unknown multiplicity.
     */
    public UMultiplicity(String text) {
        // Null or blank text leaves the list empty, which isUnknown reports as unknown.
        if (text != null && text.trim().length() > 0) {
            // "0..1,*" gives two ranges, 0..1 and 0..*. split drops trailing empty parts, so "1,"
            // gives one range, but ",1" gives an undefined first range.
            String[] parts = text.split(",");
            for (int i = 0; i < parts.length; i++) {
                multiplicityRange.add(UMultiplicityRange.parse(parts[i]));
            }
        }
    }

    /**
     * Returns the ranges.
     */
    public List getMultiplicityRanges() {
        // The live list: changes made through it change this multiplicity.
        return multiplicityRange;
    }

    /**
     * Returns the range at an index.
     */
    public UMultiplicityRange getMultiplicityRange(int index) {
        // Throws IndexOutOfBoundsException outside 0..size-1.
        return (UMultiplicityRange) multiplicityRange.get(index);
    }

    /**
     * Adds a range at the end.
     */
    public void addMultiplicityRange(UMultiplicityRange range) {
        multiplicityRange.add(range);
    }

    /**
     * Whether no range is given or every range is unknown.
     */
    public boolean isUnknown() {
        // An empty list falls through to true.
        for (int i = 0; i < multiplicityRange.size(); i++) {
            if (!getMultiplicityRange(i).isUnknown()) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // Order counts: "1,2" and "2,1" are not equal.
        return o instanceof UMultiplicity
            && multiplicityRange.equals(((UMultiplicity) o).multiplicityRange);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return multiplicityRange.hashCode();
    }

    /**
     * Returns the text of the ranges, separated by ",".
     */
    public String toString() {
        return UMultiplicityRange.toRangeString((UMultiplicityRange[]) multiplicityRange
            .toArray(new UMultiplicityRange[multiplicityRange.size()]));
    }

    /**
     * Returns a copy with copies of the ranges.
     */
    public Object clone() {
        try {
            // The ranges are copied one by one so changes to the copy's ranges don't reach this
            // one.
            UMultiplicity m = (UMultiplicity) super.clone();
            m.multiplicityRange = new ArrayList();
            for (int i = 0; i < multiplicityRange.size(); i++) {
                m.multiplicityRange.add(getMultiplicityRange(i).clone());
            }
            return m;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
