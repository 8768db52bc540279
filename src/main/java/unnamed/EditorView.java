package unnamed;

/**
 * The editor a view controller edits its view's elements in (ViewController.getEditorView()).
 */
public interface EditorView {
}
