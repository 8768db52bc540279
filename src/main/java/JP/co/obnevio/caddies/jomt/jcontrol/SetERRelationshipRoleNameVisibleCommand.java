package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERRelationshipPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Toggles the visibility of the role names of ER relationships.
 */
public class SetERRelationshipRoleNameVisibleCommand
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
	 * Returns whether the role names of the presentation are shown.
	 * 
	 * @param target the presentation to check
	 * @return true if the role names are visible
	 */
	@Override
	protected boolean isVisible(IUPresentation target){
		// The check uses the broader association type, so an association presentation that is not
		// an ER relationship still reports its state even though setVisible skips it.
		if(target instanceof IAssociationPresentation){
			return ((IAssociationPresentation) target).getRoleNameVisibility();
		}
		else{
			return false;
		}
	}
	
	/**
	 * Shows or hides the role names of an ER relationship.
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
			((IERRelationshipPresentation) target).setRoleNameVisibility(visible);
		}
	}
}
