package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A transition or flow arrow.
 */
public interface ITransitionPresentation extends IBinaryRelationPresentation {

    /** Returns true when either end is an object flow state. */
    boolean isObjectFlow();
}
