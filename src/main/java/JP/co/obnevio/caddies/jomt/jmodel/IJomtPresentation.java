package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;
import java.util.Observer;

/**
 * A presentation of this tool: it shows a model element on a diagram at a location and size,
 * keeps a style map, and attaches to other presentations (its servers) that know it back as a
 * client.
 */
public interface IJomtPresentation extends IUPresentation, StyledPresentation, Observer {

    /** Returns the model element shown, or null. */
    UModelElement getModel();

    /** Sets the model element shown; the element lists this presentation back. */
    void setModel(UModelElement model);

    /** Returns the diagram this presentation is placed on. */
    UDiagram getDiagram();

    /** Sets the diagram this presentation is placed on. */
    void setDiagram(UDiagram diagram);

    /** Returns the top left corner. */
    Pnt2d getLocation();

    /** Moves the top left corner to the point. */
    void setLocation(Pnt2d location);

    /** Returns the width. */
    double getWidth();

    /** Sets the width. */
    void setWidth(double width);

    /** Returns the height. */
    double getHeight();

    /** Sets the height. */
    void setHeight(double height);

    /** Sets width and height. */
    void setSize(double width, double height);

    /** Returns the left edge. */
    double getMinX();

    /** Returns the top edge. */
    double getMinY();

    /** Returns the right edge. */
    double getMaxX();

    /** Returns the bottom edge. */
    double getMaxY();

    /** Returns the horizontal centre. */
    double getCenterX();

    /** Returns the vertical centre. */
    double getCenterY();

    /** Returns location and size as a rectangle. */
    Rectangle2d getRect();

    /** Returns the rectangle that bounds everything drawn for this presentation. */
    Rectangle2d getBoundsRect();

    /** Moves the presentation by the vector. */
    void move(Vec2d v);

    /** Returns the drawing depth; a lower depth is drawn in front. */
    int getDepth();

    /** Sets the drawing depth. */
    void setDepth(int depth);

    /** Returns the presentation that encloses this one, or null. */
    IJomtPresentation getContainer();

    /** Sets the presentation that encloses this one. */
    void setContainer(IJomtPresentation container);

    /** Returns the notation (0 normal, 1 icon, 2 custom icon, 3 multi notation). */
    int getNotationType();

    /** Sets the notation. */
    void setNotationType(int type);

    /** Returns the id of the stereotype definition that gives the custom icon, or null. */
    String getIconID();

    /** Returns true when the presentation is shown. */
    boolean getVisibility();

    /** Shows or hides the presentation. */
    void setVisibility(boolean visibility);

    /** Returns the presentations this one attaches to. */
    List getServers();

    /** Returns the presentations attached to this one. */
    List getClients();

    /** Returns the server at the index. */
    IUPresentation getServer(int index);

    /** Returns the number of servers. */
    int getServerNum();

    /** Attaches this presentation to the server; the server lists this one as a client. */
    void addServer(IUPresentation server);

    /** Detaches this presentation from the server. */
    void removeServer(IUPresentation server);

    /** Attaches the client to this presentation; the client lists this one as a server. */
    void addClient(IUPresentation client);

    /** Detaches the client from this presentation. */
    void removeClient(IUPresentation client);

    /** Removes the presentation from its model, diagram, servers and clients. */
    void remove();

    /** Returns true while the presentation shows a model element it can show. */
    boolean isValid();

    /** Returns the name of the model's stereotype, or "". */
    String getStereotype();

    /** Returns the name shown. */
    String getName();

    /** Returns a copy of this presentation. */
    Object clone();
}
