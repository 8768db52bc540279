package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A point where lines meet.
 */
public interface IJunctionPointPresentation extends IRectPresentation {
}
