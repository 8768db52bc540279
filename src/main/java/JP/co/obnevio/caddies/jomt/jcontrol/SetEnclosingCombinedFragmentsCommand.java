package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCombinedFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionOperand;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInteractionFragment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Sets or clears the operand that encloses an interaction fragment and
 * resizes the enclosing combined fragments to fit.
 */
public class SetEnclosingCombinedFragmentsCommand extends BaseCommand {

	/**
	 * The fragment whose enclosing operand is changed.
	 */
	private UInteractionFragment fragment = null;

	/**
	 * The new enclosing operand.
	 */
	private UInteractionOperand operand = null;

	/**
	 * The presentation of the new enclosing combined fragment, or null to detach.
	 */
	private ICombinedFragmentPresentation combinedFragment = null;

	/**
	 * Presentations already moved downwards, so that none is moved twice.
	 */
	private List movedElements = new ArrayList(0);

	/**
	 * The combined fragment presentation currently being resized.
	 */
	private ICombinedFragmentPresentation resizedFragment = null;

	public SetEnclosingCombinedFragmentsCommand() {
		super();
	}

	public void setOperand(UInteractionOperand operand) {
		this.operand = operand;
	}

	public void setCombinedFragment(ICombinedFragmentPresentation  combinedFragment) {
		this.combinedFragment = combinedFragment;
	}

	public void setFragment(UInteractionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {

		if (this.fragment == null) {
			return;
		}
		try {

			final JomtEntityStore jes
			= ProjectContext.projectManager.getCurrentProject().doc;
			if (jes == null) {
				return;
			}
			// The simple model helpers work on the current project's store, so it is set before
			// any model change.
			SimpleUmlUtil.setEntityStore(jes);

			try{

				updateEnclosingOperand();
			} catch(BadTransactionException bte){
				MessageBox.showError(bte);
			} catch(Throwable t) {
				throw t;
			}
		} catch(Exception exc){
			MessageBox.showError(exc);
		}
	}

	/**
	 * Attaches the fragment to the new operand, or detaches it from its old
	 * combined fragment when no new one is given.
	 */
	private void updateEnclosingOperand(){

		// Both the model fragment and its presentation are assumed to exist; the first
		// presentation is taken as the fragment's label.
		SimpleInteractionFragment _cf = (SimpleInteractionFragment) SimpleUmlUtil.getSimpleUml(this.fragment);
		ILabelPresentation fp = (ILabelPresentation)fragment.getPresentations().get(0);

		if(this.combinedFragment != null){

			_cf.setEnclosingOperand(this.operand);
			// The presentation is added only once, so running the command twice does not duplicate
			// the sub element.
			if(!this.combinedFragment.getAllSubElements().contains(fp)){

				this.combinedFragment.addSubElement(fp);
			}
			this.resizeCombinedFragment(this.combinedFragment);
		}else{

			// The old combined fragment must be looked up before the operand is cleared, since the
			// lookup goes through the current enclosing operand.
			if(this.fragment.getEnclosingOperand() != null){

				ICombinedFragmentPresentation old = getCombinedFragmentOf(this.fragment.getEnclosingOperand());
				old.removeSubElement(fp);
			}
			_cf.setEnclosingOperand(null);
		}
	}
	private ICombinedFragmentPresentation getCombinedFragmentOf(UInteractionOperand operand){

		return (ICombinedFragmentPresentation) operand.getEnclosingFragment().getPresentations().get(0);
	}

	/**
	 * Grows the combined fragment so that the fragments of all its operands fit
	 * inside, then does the same for its parent combined fragment.
	 * 
	 * @param cf the combined fragment presentation to resize
	 */
	public void resizeCombinedFragment(ICombinedFragmentPresentation cf){
		if(cf == null){
			return;
		}
		Pnt2d loc = cf.getLocation();

		int operandsSize = cf.getOperandOffsets().size();

		for(int i = 0; i < this.getOperands(cf).size(); i++){

			double top = 0;
			double bottom = 0;

			if(operandsSize == 0){

				bottom = cf.getHeight();
			} else {

				// Offset k marks the top of operand k, so operand i ends at offset i + 1; the last
				// operand ends at the fragment's height. For example, with offsets for two
				// dividers, operand 0 spans 0 to offset 1 and operand 2 spans offset 2 to the
				// height.
				if(i + 1 <= operandsSize){

					bottom = cf.getOperandOffset(i + 1);
				} else {

					bottom = cf.getHeight();
				}
			}

			if(operandsSize < 1){

			} else {
				if(i == 0){

				} else {

					top = cf.getOperandOffset(i);
				}
			}

			UInteractionOperand operand = getOperandAt(cf, i);

			// Each enclosed fragment is kept at least 10 units inside the left, right and top
			// edges of its operand.
			List fragments = operand.getFragments();

			for(int j = 0; j < fragments.size(); j++){

				UInteractionFragment fragment = (UInteractionFragment) fragments.get(j);
				ILabelPresentation fp = (ILabelPresentation) fragment.getPresentations().get(0);

				if(fp.getLocation().x < loc.x){

					// Moving the left edge left by the overhang plus 10 also widens the box by the
					// same amount, so the right edge stays put.
					cf.setLocation(new Pnt2d(fp.getLocation().x - 10, loc.y));
					cf.setWidth( cf.getWidth() + loc.x - fp.getLocation().x + 10 );
					loc = cf.getLocation();
				}
				if(fp.getLocation().x + fp.getWidth() > loc.x + cf.getWidth()){

					cf.setWidth(fp.getLocation().x + fp.getWidth() - loc.x + 10);
				}
				if(fp.getLocation().y < loc.y + top){

					double up = loc.y + top + 10;

					if(fp instanceof ICombinedFragmentPresentation){

						// A nested combined fragment is moved as a whole, so its owned messages
						// and fragments are shifted by the same distance first.
						moveOwnedElements((ICombinedFragmentPresentation)fp, up - fp.getLocation().y, fp);
					}
					fp.setLocation(new Pnt2d(fp.getLocation().x, up));
				}
				if(fp.getLocation().y + fp.getHeight() > loc.y + bottom){

					// The overflow past the operand bottom plus a 10 unit margin; for example, a
					// bottom at 200 and a fragment ending at 215 give 25.
					double down = fp.getLocation().y + fp.getHeight() - (loc.y + bottom) + 10;

					resizedFragment = cf;
					moveDownwardElements(i + 1, down, fp);

					// shift the offsets of the following operands
					for(int k = operandsSize; i + 1 <= k; k--){

						cf.setOperandOffset(k, cf.getOperandOffset(k) + down);
					}
					cf.setHeight( cf.getHeight() + down );
				}
			}
		}
		// Growing this fragment may push it past its parent's bounds, so the parent is resized
		// next; the recursion stops at a null parent.
		resizeCombinedFragment(cf.getParentCombinedFragment());
	}

	private UInteractionOperand getOperandAt(ICombinedFragmentPresentation cf, int index){

		return (UInteractionOperand)getOperands(cf).get(index);
	}

	/**
	 * Returns the operands of the combined fragment, or an empty list if it has no model.
	 */
	private java.util.List getOperands(ICombinedFragmentPresentation cf) {
		UCombinedFragment ucf = (UCombinedFragment)cf.getModel();
		if(ucf != null){
			return ucf.getOperands();
		}
		return new ArrayList();
	}

	/**
	 * Moves all messages and fragments owned by the combined fragment vertically.
	 * 
	 * @param cf the combined fragment presentation
	 * @param movement the vertical distance
	 * @param exclusive the moved presentation
	 */
	private void moveOwnedElements(	ICombinedFragmentPresentation cf,
									double movement,
									ILabelPresentation exclusive){
		List elements = new ArrayList(0);
		elements.addAll(cf.getAllOwnedMessages());
		elements.addAll(cf.getAllOwnedFragments());
		moveElements(elements , movement);
	}

	/**
	 * Moves the messages and fragments below the given operand index downwards,
	 * skipping those already moved.
	 * 
	 * @param index the operand index
	 * @param offset the vertical distance
	 * @param exclusive presentation whose own messages are not moved
	 */
	private void moveDownwardElements(
			int index, double offset, ILabelPresentation exclusive){
		List elements = new ArrayList(0);
		// This reads the combined fragment being resized, so a parent reached by the resize
		// shifts its own following elements.
		elements.addAll(resizedFragment.getMessagesDownFrom(index));
		elements.addAll(resizedFragment.getFragmentsDownFrom(index));

		if(exclusive instanceof ICombinedFragmentPresentation){

			elements.removeAll(((ICombinedFragmentPresentation) exclusive).getAllOwnedOwnedMessages(null));
		}

		Object[] el = elements.toArray();

		// Elements already moved in this command run are dropped, so one overflow after another
		// does not move the same element twice.
		for(int i = 0; i < el.length; i++){

			if(movedElements.contains(el[i])){

				elements.remove(el[i]);
			}else{

				movedElements.add(el[i]);
			}
		}
		moveElements(elements , offset);
	}

	/**
	 * Moves the given presentations vertically.
	 * 
	 * @param elements the presentations
	 * @param movement the vertical distance
	 */
	private void moveElements(List elements, double movement){

		final IUPresentation[] finalElements
		= (IUPresentation[])elements.toArray(new IUPresentation[0]);

		MoveMultiMessagesCommand mm = new MoveMultiMessagesCommand();
		// Following elements and fragment sizes are left alone here because this command moves and
		// resizes them itself.
		mm.setMoveFollowingElements(false);
		mm.setPresentations(finalElements);
		mm.setResizeFragments(false);
		mm.setMovement(new Vec2d(0, movement));
		mm.perform();
	}
}
