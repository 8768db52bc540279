/*
 * Concrete node classifier that adds no state or behavior to its classifier base.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A node.
 */
public class UNodeImp extends UClassifierImp implements UNode {

    static final long serialVersionUID = 4062992564561994009L;
}
