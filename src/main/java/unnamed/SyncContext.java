package unnamed;

/**
 * Relations a classifier must have after a sync: each entry is the path (package names, then the
 * classifier name) of a supertype or of a realized interface.
 */
public class SyncContext {

    private final String[][] generalizations;

    private final String[][] realizations;

    /**
     * @param generalizations paths of the supertypes, or null to leave generalizations alone
     * @param realizations paths of the realized interfaces, or null to leave them alone
     */
    public SyncContext(String[][] generalizations, String[][] realizations) {
        // Both arrays are kept as given, so a caller's later changes show through the getters;
        // null means that kind of relation is left alone.
        this.generalizations = generalizations;
        this.realizations = realizations;
    }

    /**
     * @return paths of the supertypes, or null
     */
    public String[][] getGeneralizations() {
        return generalizations;
    }

    /**
     * @return paths of the realized interfaces, or null
     */
    public String[][] getRealizations() {
        return realizations;
    }
}
