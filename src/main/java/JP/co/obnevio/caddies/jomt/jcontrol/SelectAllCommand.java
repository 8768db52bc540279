package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jview.Editor;
import JP.co.obnevio.caddies.jomt.jview.EditorManager;

import java.util.Iterator;

import unnamed.Command;
import unnamed.SelectionEntry;

/**
 * Selects every selectable figure of the current diagram editor.
 */
public class SelectAllCommand extends Command {

    /** Selects every selectable figure of the current editor. */
    public void execute() {
        Editor editor = EditorManager.getInstance().getCurrentEditor();
        // Assumes there is a current editor; an editor without a diagram view is left unchanged.
        if (editor.getDiagramView() != null) {
            selectAll(editor);
        }
    }

    /** Selects every selectable figure of an editor. */
    public static void selectAll(Editor editor) {
        for (Iterator it = editor.getViewContext().getSelectionEntries().iterator(); it.hasNext();) {
            ((SelectionEntry) it.next()).setSelected(true);
        }
        // Refreshed once, after every entry has been marked, rather than once per entry.
        editor.refresh();
    }
}
