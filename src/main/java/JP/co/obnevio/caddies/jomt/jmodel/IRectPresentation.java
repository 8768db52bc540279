package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A presentation drawn as a box that can fit its size to its contents.
 */
public interface IRectPresentation extends IJomtPresentation {

    /** Fits the size to the contents (or only grows, without auto resize). */
    void resize();

    /** Returns true when the size follows the contents. */
    boolean getAutoResize();

    /** Sets whether the size follows the contents. */
    void setAutoResize(boolean auto);

    /** Returns the width that fits the contents. */
    double getDefaultWidth();

    /** Returns the height that fits the contents. */
    double getDefaultHeight();

    /** Returns the smallest width. */
    double getMinWidth();

    /** Returns the smallest height. */
    double getMinHeight();
}
