package unnamed;

/**
 * A tabbed pane seen from outside.
 */
public interface TabbedPaneFacade {
}
