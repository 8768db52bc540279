package unnamed;

/**
 * A listener of figure events; a figure often listens to itself so that its own activation
 * changes its look.
 */
public interface FigureListener extends ModelEventListener {
}
