package JP.co.obnevio.caddies.jomt.jcontrol.tools;

/**
 * File > Print Preview: the print preview of the diagrams the user picks in the print chooser
 * (PrintPreviewCommand, whose job PrintCommand makes when the command runs).
 */
public class PrintPreviewDiagramsCommand extends PrintPreviewCommand {

    public PrintPreviewDiagramsCommand() {
        // With no job given, one is chosen when the command runs.
        super(null);
    }
}
