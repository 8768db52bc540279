package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A submachine state, which names the state machine it includes.
 */
public interface ISubmachineStatePresentation extends ICompositeStatePresentation {

    /** Returns the name of the included state machine, or null. */
    String getIncludeName();

    /** Returns the "include / name" line, or null without a state machine. */
    String getDummyDrawingIncludeStr();
}
