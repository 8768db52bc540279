package JP.co.obnevio.caddies.jomt.enterprise.file;

/**
 * Thrown by the team server when it must be restarted. The fault reason is "SOURCE CODE", the
 * code after the first space (OUT_OF_MEMORY, NO_LICENCE, ...) telling why.
 */
public class NeedReBootException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Makes the exception with its fault reason. */
    public NeedReBootException(String faultReason) {
        // The fault reason is kept as the message, so getMessage and getFaultReason return the
        // same text.
        super(faultReason);
    }

    /** Returns the fault reason. */
    public String getFaultReason() {
        return getMessage();
    }
}
