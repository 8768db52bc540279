/*
 * A class classifier adding no state or behavior of its own.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A class.
 */
public class UClassImp extends UClassifierImp implements UClass {

    static final long serialVersionUID = -4483890383485885164L;
}
