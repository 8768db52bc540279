package unnamed;

/**
 * Constraint tab of the model element tabs; the same as ConstraintTab.
 */
public class ConstraintPropertyTab extends ConstraintTab {
}
