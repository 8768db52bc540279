package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * The link by which a package imports an element of another package, under an alias.
 */
public interface UElementReference extends UElement {
}
