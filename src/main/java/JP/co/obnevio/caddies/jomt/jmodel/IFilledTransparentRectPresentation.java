package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A box that can be filled with a transparent colour.
 */
public interface IFilledTransparentRectPresentation extends IRectPresentation {

    /** Returns the opacity of the fill. */
    float getAlpha();

    /** Returns true when filled. */
    boolean isFilled();
}
