package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Font;

/**
 * A box that shows a text label (a name, a note, a role, ...).
 */
public interface ILabelPresentation extends IRectPresentation {

    /** Returns the label text. */
    String getLabel();

    /** Sets the label text. */
    void setLabel(String label);

    /** Returns the font of the label. */
    Font getFont();

    /** Returns the height of the label text. */
    double getLabelHeight();

    /** Returns the width of the label text. */
    double getLabelWidth();

    /** Returns true when the stereotypes are shown. */
    boolean getStereotypeVisibility();

    /** Shows or hides the stereotypes. */
    void setStereotypeVisibility(boolean visibility);

    /** Returns the height of the shown stereotypes. */
    double getStereotypesHeight();

    /** Returns the number of lines the text takes in the box. */
    int getLineCount(String text);

    /** Returns the presentation this label is a part of, or null. */
    IUPresentation getCompositeParent();

    /** Sets the presentation this label is a part of. */
    void setCompositeParent(IUPresentation parent);

    /** Returns the side ("left" or "right") the label is laid out on. */
    String getPosition();

    /** Sets the side the label is laid out on. */
    void setPosition(String position);
}
