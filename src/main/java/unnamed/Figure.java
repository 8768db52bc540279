package unnamed;

/**
 * A diagram figure that other figures can be attached to, so they follow its activation.
 */
public interface Figure {

    /** The given figure hears this figure's activation changes. */
    void attach(Figure figure);

    /** Stops telling the given figure about activation changes. */
    void detach(Figure figure);
}
