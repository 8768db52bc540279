package JP.co.obnevio.caddies.jomt.jview;

/**
 * Redraws the tool tree of the customize tools dialog after tools were added, renamed or removed,
 * keeping the selection (so no selection event asks to save again).
 */
class RefreshTreeTask implements Runnable {

    private final CustomizeToolDialog dialog;

    RefreshTreeTask(CustomizeToolDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        // updateUI redraws the tree through a new UI delegate and leaves the selection model as it
        // is.
        dialog.toolTree.updateUI();
    }
}
