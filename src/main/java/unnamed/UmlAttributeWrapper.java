/*
 * Wraps a UElement for UmlElementWrapper and also keeps it cast to UAttribute. A non-attribute
 * element throws ClassCastException.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

public class UmlAttributeWrapper
	extends UmlElementWrapper
{

	private UAttribute attribute = null;
	/**
	 * @param element 属性要素
	 */
	public UmlAttributeWrapper(UElement element)
	{
		super(element);
		attribute = (UAttribute)element;
	}
	
	
}
