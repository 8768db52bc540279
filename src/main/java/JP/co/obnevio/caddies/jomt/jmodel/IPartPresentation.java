package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A part box enclosed in a class box (composite structure).
 */
public interface IPartPresentation extends ILabelPresentation {

    /** Returns the label; in object mode name, type and multiplicity always. */
    String getLabel(boolean objectMode);

    /** Returns "name:Type". */
    String getNameAndType();

    /** Returns true when the name is shown. */
    boolean getNameVisibility();

    /** Shows or hides the name. */
    void setNameVisibility(boolean visibility);
}
