package JP.co.obnevio.caddies.jomt.jview;

/**
 * A view kind the abstract ViewFactory names (MindmapView); no class of this version shows one or calls
 * anything on it.
 */
public interface MindmapView {
}
