package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERRelationshipPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Toggles the visibility of the multiplicities of ER relationship roles.
 */
public class SetERRelationshipRoleMultiVisibleCommand
		extends SetVisibleCommand {
	
	/**
	 * Every presentation may be handled by this command.
	 * 
	 * @param target the presentation to check
	 * @return always true
	 */
	@Override
	protected boolean isTarget(IUPresentation target){
		return true;
	}
	
	/**
	 * Returns whether the multiplicities of the presentation are shown.
	 * 
	 * @param target the presentation to check
	 * @return true if the multiplicities are visible
	 */
	@Override
	protected boolean isVisible(IUPresentation target){
		// The check uses the broader association type, so an association presentation that is not
		// an ER relationship still reports its state here even though setVisible leaves it
		// unchanged.
		if(target instanceof IAssociationPresentation){
			return ((IAssociationPresentation) target).getMultiplicityVisibility();
		}
		else{
			return false;
		}
	}
	
	/**
	 * Shows or hides the multiplicities of an ER relationship.
	 * 
	 * @param target the presentation to change
	 * @param visible the new visibility
	 */
	@Override
	protected void setVisible(
			IUPresentation target,
			boolean visible){
		
		// Only ER relationship presentations are changed; any other target is silently left as it
		// is.
		if(target instanceof IERRelationshipPresentation){
			((IERRelationshipPresentation) target).setMultiplicityVisibility(visible);
		}
	}
}
