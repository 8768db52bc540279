package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An instance box (of a node or component).
 */
public interface IInstancePresentation extends ILabelPresentation {

    /** Returns true when the instance name is shown. */
    boolean getInstanceNameVisibility();

    /** Shows or hides the instance name. */
    void setInstanceNameVisibility(boolean visibility);

    /** Returns true when the type is shown. */
    boolean getInstanceTypeVisibility();

    /** Shows or hides the type. */
    void setInstanceTypeVisibility(boolean visibility);
}
