package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

import java.awt.Font;
import java.util.List;

/**
 * A classifier box (class, interface, actor, ...) with its name, attribute and operation compartments, enclosed parts and ports.
 */
public interface IClassifierPresentation extends ILabelPresentation {

    /** Moves the ends of the lines to an interface partner to the partner. */
    void changeEndPointForIF();

    /** Returns the alias shown as the ID. */
    String getAliasName();

    /** Returns true when the attributes are shown. */
    boolean getAllAttributeVisibility();

    /** Returns true when the operations are shown. */
    boolean getAllOperationVisibility();

    /** Returns the enclosed presentations. */
    List getAllSubElements();

    /** Adds the enclosed presentations, recursively, to the list and returns it. */
    List getAllSubSubElements(List result);

    /** Encloses the presentation. */
    void addSubElement(IJomtPresentation element);

    /** Stops enclosing the presentation. */
    void removeSubElement(IJomtPresentation element);

    /** Returns the width of the widest attribute. */
    double getAttrMaxWidth();

    /** Returns one String[] per shown attribute. */
    List getAttributeInfos();

    /** Returns the bounds including the template parameter box. */
    Rectangle2d getBoundsRectWithParameter();

    /** Returns 0 for a classifier, 1 for a class shown as an instance. */
    int getClassType();

    /** Returns the bounds of the interface icon and its lines. */
    Rectangle2d getCombinedInterfaceBound();

    /** Returns the text drawn for an attribute info. */
    String getDummyDrawingAttrStr(String[] info);

    /** Returns the text drawn for an operation info. */
    String getDummyDrawingMethodStr(List info);

    /** Returns the first dependency line to this box, or null. */
    IDependencyPresentation getFirstDependency();

    /** Returns the first usage line from this box, or null. */
    IUsagePresentation getFirstUsage();

    /** Returns the width of the widest operation. */
    double getMethodMaxWidth();

    /** Returns the width of the ID shown over the name. */
    double getIDWidth();

    /** Returns the height of the ID shown over the name. */
    double getIDHeight();

    /** Returns the font of the name. */
    Font getNameFont();

    /** Returns the height of the name. */
    double getNameHeight();

    /** Returns one info per shown operation. */
    List getOperationInfos();

    /** Returns the interface partners, without this box. */
    List getPartner();

    /** Returns where a partner is placed along the points. */
    Pnt2d getPartnerLoc(Pnt2d[] points);

    /** Returns the box of the template parameters. */
    Rectangle2d getTemplateParameterRect();

    /** Returns true when bound template parameter names are shown. */
    boolean isBoundClassTemplateParameterNameVisibility();

    /** Returns true when bound template parameters are shown. */
    boolean isBoundClassTemplateParameterVisibility();

    /** Returns true when the attribute or operation is shown. */
    boolean isFeatureVisible(UFeature feature);

    /** Returns true when the name is shown. */
    boolean isNameVisibility();

    /** Shows or hides the name. */
    void setNameVisibility(boolean visibility);

    /** Returns true when template parameters are listed one per line. */
    boolean isTemplateParameterMultiline();

    /** Moves this box without its enclosed presentations. */
    void moveSelfOnly(Vec2d v);

    /** Shows every attribute and operation again. */
    void removeAllInvlisibleFeatures();

    /** Shows or hides one attribute or operation. */
    void setFeatureVisibility(UFeature feature, boolean visible);
}
