package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * The link by which a package imports an element of another package, under an alias.
 */
public interface UElementReference extends UElement {

    /** Returns the importing package. */
    UPackage getPackage();

    /** Sets the importing package. */
    void setPackage(UPackage pkg);

    /** Returns the imported element. */
    UModelElement getReferencedElement();

    /** Sets the imported element. */
    void setReferencedElement(UModelElement element);

    /** Returns the alias, "" when none. */
    String getAlias();

    /** Sets the alias. */
    void setAlias(String alias);
}
