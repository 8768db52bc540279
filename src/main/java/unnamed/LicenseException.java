package unnamed;

/**
 * Thrown by the licence check when no licence can be used: the user licence file is missing, or
 * the user cancelled choosing one.
 */
public class LicenseException extends Exception {

    /** A licence exception without a message. */
    public LicenseException() {
        // Carries no message; the exception type is enough for the caller.
        super();
    }

    /**
     * @param message what failed
     */
    public LicenseException(String message) {
        // Use this constructor when the caller should be told what failed.
        super(message);
    }
}
