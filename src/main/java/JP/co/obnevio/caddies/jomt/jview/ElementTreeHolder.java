package JP.co.obnevio.caddies.jomt.jview;

/**
 * Something that holds an element tree (the project view's name for unnamed.ElementTreeHolder).
 */
public interface ElementTreeHolder extends unnamed.ElementTreeHolder {
}
