package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo stacks of edits (the top of each is its last entry), as UndoRedoKeyListener
 * works them with the keyboard.
 */
public class UndoHistory {

    /** Edits that can be undone, oldest first. */
    final List undoEdits = new ArrayList();

    /** Edits that were undone and can be redone, oldest first. */
    final List redoEdits = new ArrayList();
}
