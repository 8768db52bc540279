package unnamed;

import JP.co.obnevio.caddies.jomt.jview.ViewEditor;

/**
 * The part of an editor pane that holds its editor.
 */
public interface EditorHolder {

    /** The editor held. */
    ViewEditor getEditor();
}
