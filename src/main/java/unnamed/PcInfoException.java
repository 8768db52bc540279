package unnamed;

/**
 * Thrown by the licence check when the licence is bound to another machine than this one
 * (LicenseChecker declares and tests it; nothing in this version throws one).
 */
public class PcInfoException extends Exception {
}
