package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A free text box.
 */
public interface ITextPresentation extends ILabelPresentation {

    /** Returns the raw text. */
    String getText();

    /** Sets the raw text. */
    void setText(String text);
}
