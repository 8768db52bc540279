package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

/**
 * End of an ER relationship. An end joining a relationship without a multiplicity of its own
 * takes the default of its place: "1" at the parent (connection 0), "0..*" at the child.
 */
public class ERRelationshipEndImp extends UAssociationEndImp implements ERRelationshipEnd {

    private static final long serialVersionUID = 6617301541963427553L;

    /** {@inheritDoc} */
    public void setAssociation(UAssociation association) {
        super.setAssociation(association);
        // Only ends of an ER relationship are given a default, and only when they have no
        // multiplicity ranges. A preset multiplicity is kept.
        if (association instanceof ERRelationship
                && (getMultiplicity() == null || getMultiplicity().getMultiplicityRanges().isEmpty())) {
            // An end not found in the connections gets -1 from indexOf and so takes the child
            // default, "0..*".
            if (association.getConnections().indexOf(this) == 0) {
                setMultiplicity(new UMultiplicity(1, 1));
            } else {
                setMultiplicity(new UMultiplicity(0, UMultiplicityRange.UNLIMITED));
            }
        }
    }
}
