package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A line whose name can show a reading direction arrow.
 */
public interface IBinaryRelationNameDirectionPresentation extends IBinaryRelationPresentation {

    /** Returns 0 when the name reads from source to target, 1 when reversed. */
    int getNameDirectionReverse();

    /** Sets 0 for a name read from source to target, 1 for reversed. */
    void setNameDirectionReverse(int reverse);

    /** Returns true when the direction arrow is shown. */
    boolean getNameDirectionVisible();

    /** Shows or hides the direction arrow. */
    void setNameDirectionVisible(boolean visible);
}
