package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

/**
 * A tag and its value attached to a model element.
 */
public interface UTaggedValue extends UModelElement {

    /** Returns the tag. */
    UName getTag();

    /** Sets the tag. */
    void setTag(UName tag);

    /** Sets the tag from its text. */
    void setTag(String tag);

    /** Returns the value. */
    UUninterpreted getValue();

    /** Sets the value. */
    void setValue(UUninterpreted value);

    /** Returns the element carrying this tagged value. */
    UModelElement getInvTaggedValue();

    /** Moves this tagged value to an element (null takes it off its element). */
    void setInvTaggedValue(UModelElement element);
}
