package JP.co.obnevio.caddies.jomt.jview;

/**
 * Knows the current diagram editor: the one whose window was activated last.
 */
public class EditorManager implements Editor.WindowObserver {

    private static final EditorManager instance = new EditorManager();

    /**
     * An editor of no view, so getCurrentEditor never returns null.
     */
    private final Editor noEditor = new Editor(null);

    private Editor currentEditor;

    /** Returns the shared manager. */
    public static EditorManager getInstance() {
        return instance;
    }

    /** Returns the current editor; before any, an editor of no view (whose calls do nothing). */
    public Editor getCurrentEditor() {
        // Setting null as the current editor falls back to the editor of no view.
        return currentEditor != null ? currentEditor : noEditor;
    }

    /** Makes an editor the current one. */
    public void setCurrentEditor(Editor editor) {
        currentEditor = editor;
    }

    /** The editor's window was activated: it becomes the current editor. */
    public void notifyActivated(Editor editor) {
        // This has the same effect as setCurrentEditor.
        currentEditor = editor;
    }
}
