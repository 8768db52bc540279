package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import java.util.Hashtable;
import java.util.List;

/**
 * An interaction use.
 */
public class UInteractionUseImp extends UInteractionFragmentImp implements UInteractionUse {

    static final long serialVersionUID = 8106927113046521183L;

    private UInteraction refersTo;

    /** {@inheritDoc} */
    public UInteraction getRefersTo() {
        return refersTo;
    }

    /** {@inheritDoc} */
    public void setRefersTo(UInteraction interaction) {
        refersTo = interaction;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (refersTo != null) {
            list.add(refersTo);
        }
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "iu0", refersTo);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        refersTo = (UInteraction) getRef(table, "iu0", refersTo);
        super.restoreState(table);
    }
}
