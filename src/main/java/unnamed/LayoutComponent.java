package unnamed;

/**
 * A component that is placed in a layout area of a window (a tool bar, a wrapped container).
 */
public interface LayoutComponent {
}
