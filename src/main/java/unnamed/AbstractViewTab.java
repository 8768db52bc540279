package unnamed;

/**
 * A tab that builds its panel into a hosting view.
 */
public abstract class AbstractViewTab {

    /** The view that shows this tab. */
    protected AbstractView tabHost;
}
