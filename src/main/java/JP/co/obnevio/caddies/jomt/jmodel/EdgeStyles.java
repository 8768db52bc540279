package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The styles of mind map edges: the same style map queries as PresentationStyles, under the
 * name the edge figures use.
 */
public class EdgeStyles extends PresentationStyles {
}
