package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A note box showing a comment.
 */
public interface INotePresentation extends ILabelPresentation {
}
