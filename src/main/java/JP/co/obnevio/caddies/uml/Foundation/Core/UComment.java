package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A note attached to elements.
 */
public interface UComment extends UModelElement {

    /** Returns the text. */
    String getBody();

    /** Sets the text. */
    void setBody(String body);

    /** Returns the elements the comment is attached to. */
    List getAnnotatedElement();

    /** Attaches the comment to an element. */
    void addAnnotatedElement(UModelElement element);

    /** Detaches the comment from an element. */
    void removeAnnotatedElement(UModelElement element);
}
