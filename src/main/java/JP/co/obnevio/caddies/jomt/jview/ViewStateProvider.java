package JP.co.obnevio.caddies.jomt.jview;

/**
 * Loads the state of a view from the settings; the loaded state is read as a unnamed.ViewState.
 */
public interface ViewStateProvider {

    /** Loads the state. */
    void load();
}
