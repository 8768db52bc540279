package JP.co.obnevio.caddies.jomt.jview;

/**
 * The editor an EditorHolder of the editor pane holds (JomtUtil.getActiveViewEditor returns it).
 */
public interface ViewEditor {
}
