package JP.co.obnevio.caddies.jomt.jview;

/**
 * Owner of a conflict table, told when the user changes an item.
 */
public interface ConflictView {

    /**
     * Called after the remain-base flag of the item has changed.
     */
    void itemChanged(ConflictItem item);
}
