package unnamed;

/**
 * An element of a layout graph (a node or an edge) that writes its result back to a
 * presentation.
 */
public abstract class LayoutElement implements PresentationUpdater {
}
