package JP.co.obnevio.caddies.jomt.jview;

/**
 * Presents a model in views: the window manager brackets batches of changes with beginUpdate
 * and endUpdate and asks for a refresh after them.
 */
public interface Presenter {

    /** Starts a batch of changes: views wait with redrawing. */
    void beginUpdate();

    /** Ends the batch started by beginUpdate. */
    void endUpdate();

    /** Redraws the views. */
    void refresh();
}
