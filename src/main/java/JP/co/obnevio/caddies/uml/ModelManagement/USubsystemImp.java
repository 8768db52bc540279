/*
 * Concrete subsystem, built on the classifier implementation rather than on UPackageImp.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/**
 * A subsystem.
 */
public class USubsystemImp extends UClassifierImp implements USubsystem {

    /**
     * Deserialization checks saved streams against this fixed value.
     */
    static final long serialVersionUID = 6937218305651004170L;
}
