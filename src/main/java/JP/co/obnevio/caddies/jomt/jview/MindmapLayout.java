package JP.co.obnevio.caddies.jomt.jview;

/**
 * A view kind the abstract ViewFactory names (MindmapLayout); no class of this version shows one or calls
 * anything on it.
 */
public interface MindmapLayout {
}
