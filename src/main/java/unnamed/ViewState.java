package unnamed;

/**
 * A loaded view state.
 */
public interface ViewState {

    /** Returns the state value. */
    int getState();
}
