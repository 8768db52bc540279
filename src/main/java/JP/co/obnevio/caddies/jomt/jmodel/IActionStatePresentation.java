package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An action state (also a signal sending or receipt action) on an activity diagram.
 */
public interface IActionStatePresentation extends ISimpleStatePresentation {

    /** Returns true when a signal shape is drawn pointing the other way. */
    boolean isSignalReverse();
}
