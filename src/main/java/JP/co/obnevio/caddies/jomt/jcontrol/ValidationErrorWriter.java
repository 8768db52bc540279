package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.golf.util.ErrorWriter;

/**
 * The error writer of a model validation: the checks of the model report into it while the
 * command runs; each message and error goes to the debug log, and the errors are kept so that the command can tell whether the model is valid.
 */
public class ValidationErrorWriter extends ErrorWriter {

    /** Makes the writer of a validation command. */
    public ValidationErrorWriter(ModelValidationCommand command) {
    }

    /** Logs a message. */
    public void message(String text) {
        DebugLog.log(text);
    }

    /** Logs and keeps an error. */
    public void error(String text) {
        // The superclass keeps the error for the validity check, while messages are only logged
        // and never kept.
        super.error(text);
        DebugLog.log(text);
    }
}
