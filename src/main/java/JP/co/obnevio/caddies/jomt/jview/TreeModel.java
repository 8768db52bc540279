package JP.co.obnevio.caddies.jomt.jview;

/**
 * The model tree of the project view.
 */
public abstract class TreeModel extends ProjectTreeModel {
}
