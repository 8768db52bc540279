package JP.co.obnevio.caddies.doclets;

/**
 * Runs a doclet's model generation on its own thread.
 */
public class GenerationThread extends Thread {
    private final JavaToJudeDoclet doclet;

    /**
     * @param doclet the doclet whose generation runs
     */
    public GenerationThread(JavaToJudeDoclet doclet) {
        // The thread gets a fixed name so it can be picked out in thread dumps.
        super("JavaToJude");
        this.doclet = doclet;
    }

    /**
     * Generates the model from the doclet's root.
     */
    @Override
    public void run() {
        doclet.startGeneration();
    }
}
