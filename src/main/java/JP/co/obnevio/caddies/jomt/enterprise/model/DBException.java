package JP.co.obnevio.caddies.jomt.enterprise.model;

/**
 * Thrown by the team server when its project store fails. The fault reason is "SOURCE CODE", the
 * code after the first space (OUT_OF_MEMORY, PRE_READ, INVALID_XML_CHARACTER, ...) telling why.
 */
public class DBException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Makes the exception with its fault reason. */
    public DBException(String faultReason) {
        super(faultReason);
    }

    /** Returns the fault reason. */
    public String getFaultReason() {
        // The same text as getMessage; the code is the part after the first space.
        return getMessage();
    }
}
