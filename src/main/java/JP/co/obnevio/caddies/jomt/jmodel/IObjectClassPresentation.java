package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * A class box shown as an instance, with attribute values.
 */
public interface IObjectClassPresentation extends IClassifierPresentation {

    /** Returns true when the attributes are shown. */
    boolean getAllAttributeVisibility();

    /** Shows or hides the attributes. */
    void setAllAttributeVisibility(boolean visibility);

    /** Returns the class of the instance. */
    UClassifier getBaseClass();

    /** Returns true when the instance name is shown. */
    boolean getInstanceNameVisibility();

    /** Shows or hides the instance name. */
    void setInstanceNameVisibility(boolean visibility);

    /** Returns true when attributes without a value are shown. */
    boolean getNoValueAttributeVisibility();

    /** Shows or hides attributes without a value. */
    void setNoValueAttributeVisibility(boolean visibility);

    /** Returns true when the attribute values are shown. */
    boolean getValueVisibility();

    /** Shows or hides the attribute values. */
    void setValueVisibility(boolean visibility);
}
