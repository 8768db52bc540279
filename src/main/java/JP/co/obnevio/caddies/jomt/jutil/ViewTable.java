package JP.co.obnevio.caddies.jomt.jutil;

/**
 * The table of the view panels (conflicts, read-only elements): a TooltipTable, which shows a
 * cell's value as its tool tip when the cell is too narrow for it.
 */
public class ViewTable extends TooltipTable {

    /**
     * JTable is Serializable, so the id is fixed here.
     */
    private static final long serialVersionUID = 1L;
}
