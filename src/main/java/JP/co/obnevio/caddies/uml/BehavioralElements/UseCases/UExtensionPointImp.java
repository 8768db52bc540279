/*
 * Ties an extension point to one use case at both ends, and adds a location string to its equality
 * check and state snapshot.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

/**
 * An extension point. Its use case is linked at both ends.
 */
public class UExtensionPointImp extends UModelElementImp implements UExtensionPoint {

    static final long serialVersionUID = -1822409327001561924L;

    private UUseCase useCase;

    private String location = "";

    /** {@inheritDoc} */
    public UUseCase getUseCase() {
        return useCase;
    }

    /** {@inheritDoc} */
    public void setUseCase(UUseCase u) {
        // The field is set before the old use case's removeExtensionPoint and the new one's
        // addExtensionPoint run, so their calls back into this setter end here.
        if (u == useCase) {
            return;
        }
        UUseCase old = useCase;
        useCase = u;
        setChanged();
        if (old != null) {
            old.removeExtensionPoint(this);
        }
        if (u != null) {
            u.addExtensionPoint(this);
        }
    }

    /** {@inheritDoc} */
    public String getLocation() {
        return location;
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        // Matches UUseCaseImp.getXMISubset, which lists the use case's extension points, so each
        // point is written inside its use case.
        return useCase;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element)
            && location.equals(((UExtensionPoint) element).getLocation());
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "xp0", useCase);
        table.put("xp1", location);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        useCase = (UUseCase) getRef(table, "xp0", useCase);
        // Only a non-null entry replaces location. Since location starts as the empty string, it
        // stays non-null for equals here and for Hashtable.put in storeState, which rejects null
        // values.
        if (table.get("xp1") != null) {
            location = (String) table.get("xp1");
        }
        super.restoreState(table);
    }
}
