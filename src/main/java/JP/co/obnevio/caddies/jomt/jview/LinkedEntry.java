package JP.co.obnevio.caddies.jomt.jview;

/**
 * An element a model copy reaches through the elements copied (such as a diagram showing one of
 * them).
 */
public class LinkedEntry extends ElementEntry {

    /** Makes the entry of an element reached. */
    public LinkedEntry(Object element) {
        // Adds nothing to ElementEntry; the type only records that the element was reached rather
        // than copied.
        super(element);
    }
}
