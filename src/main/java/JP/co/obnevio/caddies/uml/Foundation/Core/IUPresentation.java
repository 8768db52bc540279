package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;

import java.util.List;
import java.util.Observer;

import unnamed.PresentationColor;

/**
 * A presentation: it shows a model element on a diagram, observes the element, and attaches to
 * other presentations (its servers) which others attach to (its clients).
 */
public interface IUPresentation extends UElement, StyledPresentation, Observer {

    /** Returns the model element shown, or null. */
    UModelElement getModel();

    /** Shows a model element (the element lists this presentation). */
    void setModel(UModelElement model);

    /** Returns the diagram the presentation is on. */
    UDiagram getDiagram();

    /** Sets the diagram the presentation is on. */
    void setDiagram(UDiagram diagram);

    /** Returns the presentations attached to this one. */
    List getClients();

    /** Returns the presentations this one is attached to. */
    List getServers();

    /** Returns the server at an index. */
    IUPresentation getServer(int index);

    /** Returns the number of servers. */
    int getServerNum();

    /** Returns the name shown. */
    String getName();

    /** Whether the model element is one this presentation can show. */
    boolean isValid();

    /** Returns the stereotypes shown. */
    List getVisibleStereotypes();

    /** Returns the sub items (features) that have their own font color. */
    List getFontColorSubItems();

    /** Sets the font color of the name. */
    void setNameFontColor(PresentationColor color);

    /** Sets the font color of every sub item. */
    void setSubItemFontColor(PresentationColor color);

    /** Sets the font color of one sub item. */
    void setSubItemFontColor(UElement element, PresentationColor color);

    /** Forgets the font color of one sub item. */
    void removeSubItemFontColorId(UElement element);

    /** Returns an extension property, or null. */
    String getExtensionProperty(String key);

    /** Stores an extension property. */
    void putExtensionProperty(String key, String value);

    /** Whether the presentation uses a style key. */
    boolean isSupportedStyleKey(String key);

    /** Whether the presentation is drawn behind the others. */
    boolean shouldBeTail();

    /** Checks the presentation against the store and reports faults to UPresentation.errorWriter. */
    void validate(JomtEntityStore store);
}
