package unnamed;

/**
 * Decorator of a diagram object's drawing: it saves the render state, changes it before the
 * object draws and restores it afterwards.
 */
public abstract class RenderListener {

    /** Remembers what apply will change. */
    public abstract void save(RenderState state);

    /** Changes the state for the decorated object. */
    public abstract void apply(RenderState state);

    /** Puts back what save remembered. */
    public abstract void restore(RenderState state);

    /** Called when the decorated object has finished drawing: restores the state. */
    public void renderFinished(RenderState state) {
        restore(state);
    }
}
