/*
 * Declares an editor panel with an empty body, so all behavior comes from EditorPanel.
 */
package unnamed;

public class EmptyEditorPanel extends EditorPanel {

}
