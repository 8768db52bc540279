package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoableEdit;

/**
 * Undo and redo stacks of edits (the top of each is its last entry), as UndoRedoKeyListener
 * works them with the keyboard.
 */
public class UndoHistory {

    /** Edits that can be undone, oldest first. */
    final List undoEdits = new ArrayList();

    /** Edits that were undone and can be redone, oldest first. */
    final List redoEdits = new ArrayList();

    /**
     * Records a new edit: it becomes the next to undo, and what was undone can no longer be
     * redone.
     */
    public void addEdit(UndoableEdit edit) {
        undoEdits.add(edit);
        redoEdits.clear();
    }
}
