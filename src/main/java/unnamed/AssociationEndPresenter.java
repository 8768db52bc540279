/*
 * Refreshes the view of a UML association end. Update runs the base update first, then refreshes
 * the presenter registered for the end's type, then wraps and applies each qualifier attribute in
 * list order.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

public class AssociationEndPresenter extends BaseElementPresenter{

	private UAssociationEnd associationEnd = null;

	public AssociationEndPresenter(UModelElement element) {
		super(element);
		associationEnd = (UAssociationEnd)element;
	}

	@Override
	public void update() {
		super.update();
		applyType();
		applyQualifiers();
	}

	/**
	 * Each qualifier must be a UAttribute, since the cast fails otherwise; an empty list does
	 * nothing.
	 */
	private void applyQualifiers(){
		List qualifiers = associationEnd.getQualifiers();

		for(int i=0; i < qualifiers.size(); i++){
			UAttribute attribute = (UAttribute)qualifiers.get(i);
			new UmlAttributeWrapper(attribute).apply();
		}
	}

	private void applyType(){
		UClassifier type = associationEnd.getType();

		// The registry must hold a presenter for the end's type, because refresh is called on the
		// result with no check.
		PresenterRegistry.getInstance().getPresenter(type).refresh();

	}
}
