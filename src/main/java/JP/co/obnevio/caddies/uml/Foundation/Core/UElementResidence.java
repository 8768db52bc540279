package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * The link between a component and an element residing in it.
 */
public interface UElementResidence extends UElement {

    /** Returns the component. */
    UComponent getContainer();

    /** Sets the component. */
    void setContainer(UComponent container);

    /** Returns the resident element. */
    UModelElement getResident();

    /** Sets the resident element. */
    void setResident(UModelElement resident);
}
