package JP.co.obnevio.caddies.jomt.jview;

/**
 * An item of an element selection view (the jview name for unnamed.SelectableItem).
 */
public interface SelectableItem extends unnamed.SelectableItem {
}
