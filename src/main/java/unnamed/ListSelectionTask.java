package unnamed;

/**
 * Selects one row of the searched list later, on the event thread.
 */
public class ListSelectionTask implements Runnable {

    private final ListSearchDocumentListener owner;
    private final int index;

    public ListSelectionTask(ListSearchDocumentListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void run() {
        // Runs later, so the list may have changed since the index was taken.
        owner.list.setSelectedIndex(index);
        owner.list.ensureIndexIsVisible(index);
    }
}
