package unnamed;

/**
 * A straight line, or a chain of straight lines, between its points.
 */
public class LineFigure extends PolylineFigure {
}
