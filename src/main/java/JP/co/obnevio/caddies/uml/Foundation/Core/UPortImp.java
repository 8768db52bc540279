/*
 * Port implementation that adds nothing to its property base class.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A port.
 */
public class UPortImp extends UPropertyImp implements UPort {

    static final long serialVersionUID = 1191584120964312806L;
}
