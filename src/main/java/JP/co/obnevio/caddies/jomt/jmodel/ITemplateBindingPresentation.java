package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A template binding arrow with its bound parameters.
 */
public interface ITemplateBindingPresentation extends IBinaryRelationPresentation {
}
