/*
 * A component classifier adding nothing beyond inherited classifier behavior.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A component.
 */
public class UComponentImp extends UClassifierImp implements UComponent {

    static final long serialVersionUID = 3560118244310077287L;
}
