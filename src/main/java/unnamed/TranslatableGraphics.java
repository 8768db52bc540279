package unnamed;

/**
 * A drawing surface whose origin can be moved, for graphics that handle translation themselves.
 */
public interface TranslatableGraphics {

    /** Moves the origin by dx, dy. */
    void shift(double dx, double dy);
}
