package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * A synch state between concurrent regions.
 */
public interface USynchState extends UStateVertex {

    /** Returns the bound (-1 for unlimited). */
    int getBound();

    /** Sets the bound. */
    void setBound(int bound);
}
