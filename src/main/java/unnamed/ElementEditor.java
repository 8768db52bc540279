package unnamed;

/**
 * An editor whose selected element is handed to an ElementAcceptor (the window manager follows
 * the selection of the diagram editors this way).
 */
public interface ElementEditor {
}
