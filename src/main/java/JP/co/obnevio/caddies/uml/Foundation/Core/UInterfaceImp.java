/*
 * Interface element that adds nothing to the classifier implementation it extends.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A interface.
 */
public class UInterfaceImp extends UClassifierImp implements UInterface {

    static final long serialVersionUID = 2171046591065672106L;
}
