package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JToolBar;

/**
 * Tool bar of the alias view.
 */
public class AliasToolBar extends JToolBar {

    private final FilterView view;

    public AliasToolBar(FilterView view) {
        // JToolBar uses this name as the title of the floating tool bar, so the view's title
        // appears there when the bar is undocked.
        super(view.getTitle());
        this.view = view;
    }

    /** Returns the alias view of the tool bar. */
    public FilterView getView() {
        return view;
    }
}
