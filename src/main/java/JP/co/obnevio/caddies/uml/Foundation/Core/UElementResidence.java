package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * The link between a component and an element residing in it.
 */
public interface UElementResidence extends UElement {
}
