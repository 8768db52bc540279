package JP.co.obnevio.caddies.jomt.jview;

/**
 * A view shown as a tab of the main window (the DiagramView's "view presentation").
 */
public interface ViewElement {

    /** Returns the tab's title. */
    String getTitle();

    /** Returns the object the view shows (an ElementIconHolder giving the tab's icon). */
    Object getSource();
}
