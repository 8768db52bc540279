package unnamed;

/**
 * Checks whether an evaluation licence has run out. The class to use is named in the resources
 * under "jude.out_of_evaluation_checker" and made by LicenseChecker.createEvaluationChecker().
 */
public interface EvaluationChecker {
}
