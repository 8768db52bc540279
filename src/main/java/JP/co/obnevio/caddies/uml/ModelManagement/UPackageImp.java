/*
 * Concrete package, built on the generalizable-element implementation.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElementImp;

/**
 * A package.
 */
public class UPackageImp extends UGeneralizableElementImp implements UPackage {

    /**
     * Deserialization checks saved streams against this fixed value.
     */
    static final long serialVersionUID = -2317497206421405040L;
}
