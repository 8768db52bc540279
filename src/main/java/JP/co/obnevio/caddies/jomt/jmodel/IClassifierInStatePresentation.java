package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A classifier in a state, shown with the state name in brackets.
 */
public interface IClassifierInStatePresentation extends IClassifierPresentation {
}
