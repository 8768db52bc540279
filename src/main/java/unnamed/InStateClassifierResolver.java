/*
 * Resolves a model element by first running the inherited resolution, with the two port resolvers
 * registered, and then, if the result is a UClassifierInState, replacing it with that element's
 * first typeInv entry.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * InStateClassiferならそのtypeを返すResolver.
 */
public class InStateClassifierResolver extends SelectableTabbedPane {

	/**
	 * コンストラクタ.
	 */
	public InStateClassifierResolver() {
		addResolver(new PortResolver());
		addResolver(new PortedInResolver());
	}

	/**
	 * 親の解決を試した後,inStateClassiferならそのtype(typeInv)を返す.
	 */
	@Override
	protected UModelElement resolveElement(UModelElement modelElement) {
		modelElement = super.resolveElement(modelElement);
		// Only the first entry of typeInv is read; an empty list would throw here.
		if (modelElement instanceof UClassifierInState) {
			//typeInvは１つしか指定できない
			modelElement = (UModelElement) ((UClassifierInState)
								modelElement).getTypeInv().get(0);
		}
		return modelElement;
	}
}
