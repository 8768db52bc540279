package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A gate on a frame of a sequence diagram.
 */
public interface IGatePresentation extends ILabelPresentation {
}
