package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;

/**
 * Resources of the diagram editor.
 */
public class EditorResources {

    /**
     * Returns the diagram editor's resources, or null before they are loaded.
     */
    public static PropertyBundle getResources() {
        // Unlike SystemInfo, this does not load the resources first, so callers must allow for
        // null.
        return JudeResources.getDiagramEditorProps();
    }
}
