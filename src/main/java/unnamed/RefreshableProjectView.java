package unnamed;

/**
 * A project view that can read its model again.
 */
public interface RefreshableProjectView extends ProjectService {

    /** Reads the model again and shows it. */
    void refresh();
}
