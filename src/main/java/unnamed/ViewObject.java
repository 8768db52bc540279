package unnamed;

/**
 * An object shown in a diagram view's element list.
 */
public interface ViewObject {
}
