package unnamed;

/**
 * Writes a file name into the name field of a file chooser (run on the event thread).
 */
class FileNameTextUpdater implements Runnable {

    /** Listener that holds the chooser's name field. */
    private final FileChooserFilterListener listener;

    /** Text to write. */
    private final String text;

    FileNameTextUpdater(FileChooserFilterListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    public void run() {
        // The listener may not have found the chooser's name field yet. In that case the text is
        // dropped.
        if (listener.fileNameField != null) {
            listener.fileNameField.setText(text);
        }
    }
}
