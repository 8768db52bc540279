package JP.co.obnevio.caddies.jomt.jviewElement;

/**
 * The window that shows view elements and redraws them when they tell it so.
 */
public interface ViewElementOwner {
}
