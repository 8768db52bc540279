package unnamed;

/**
 * Gives the nodes selected in a model tree.
 */
public interface ModelService {

    /**
     * Returns the selected tree nodes, or null when there is no tree or no selection.
     */
    Object[] getSelectedNodes();
}
