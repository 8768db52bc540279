package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.extension.sdd.view.UCLimitationEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import java.awt.print.Printable;

/**
 * Prints the description of a use case.
 */
public class UseCasePrintTask extends PrintTask {

    /**
     * @param job the job
     * @param useCase the use case
     */
    public UseCasePrintTask(PrintJob job, Object useCase) {
        super(job, useCase);
    }

    /** Makes the description table of the use case. */
    public void prepare() {
        // Only a use case source gets an editor, and only once.
        if (source instanceof UUseCase && target == null) {
            target = new UCLimitationEditor((UUseCase) source);
        }
    }

    /** The editor of the description, null until prepared. */
    public Object getEditor() {
        // The same object as target, typed as Object.
        return target;
    }

    /** The printable of the description. */
    public Printable getPrintable() {
        // Null until prepared or when the source is no use case.
        return target instanceof UCLimitationEditor ? ((UCLimitationEditor) target).getPrintable() : null;
    }
}
