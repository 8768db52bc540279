package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.PresentationColor;

/**
 * Base of every presentation: the model element shown (which lists the presentation back), the
 * diagram, location and size, drawing depth, style map, and the servers and clients it is
 * attached to. It observes its model element and redraws through its own observers.
 */
public class JomtPresentation extends UPresentation implements IJomtPresentation {

    /**
     * Fixed so that presentations written by earlier builds of this class still deserialize.
     */
    static final long serialVersionUID = 4302717598316740215L;

    /** Size of a custom (stereotype) icon. */
    public static final double CUSTOM_ICON_SIZE = 40.0;

    /** The model element shown. */
    protected UModelElement model;

    /** The diagram this presentation is placed on. */
    protected UDiagram diagram;

    /** Top left corner. */
    protected Pnt2d location = new Pnt2d();

    /** Width. */
    protected double width;

    /** Height. */
    protected double height;

    /** Drawing depth. */
    protected int depth;

    /** Style map: style key to value text. */
    protected Map styleMap = new HashMap();

    /** Presentations this one attaches to. */
    protected List servers = new ArrayList();

    /** Presentations attached to this one. */
    protected List clients = new ArrayList();

    /** Enclosing presentation. */
    protected IJomtPresentation container;

    /** Shown or hidden. */
    protected boolean visibility = true;

    /** Notation type. */
    protected int notationType;

    /** Id of the stereotype definition giving the custom icon. */
    protected String iconID;

    /** Free properties kept for extensions. */
    protected Map extensionProperties = new HashMap();

    /**
     * Returns the model element shown.
     */
    public UModelElement getModel() {
        return model;
    }

    /**
     * Shows the element: the old element forgets this presentation, the new one lists it, and
     * this presentation observes the new one.
     */
    public void setModel(UModelElement m) {
        // Returning on the same element keeps it from being observed or listed twice.
        if (model == m) {
            return;
        }
        setChanged();
        UModelElement old = model;
        // The field is set before either element is touched, so a call back into setModel with the
        // same element returns at the guard above.
        model = m;
        if (old != null) {
            old.deleteObserver(this);
            // The contains checks keep both directions of the link to one entry however often this
            // runs.
            if (old.getPresentations().contains(this)) {
                old.removePresentation(this);
            }
        }
        if (m != null) {
            if (!m.getPresentations().contains(this)) {
                m.addPresentation(this);
            }
            m.addObserver(this);
        }
    }

    /**
     * Returns true when this kind of presentation can show the element.
     */
    public boolean isValidModel(UModelElement m) {
        return true;
    }

    /**
     * Returns true while the model element is one this presentation can show.
     */
    public boolean isValid() {
        return isValidModel(model);
    }

    /**
     * Returns the diagram.
     */
    public UDiagram getDiagram() {
        return diagram;
    }

    /**
     * Sets the diagram.
     */
    public void setDiagram(UDiagram d) {
        if (diagram != d) {
            setChanged();
            diagram = d;
        }
    }

    /**
     * Called when the model element (or another observed object) changes.
     */
    public void update(Observable o, Object arg) {
        setChanged();
    }

    /**
     * Returns the top left corner.
     */
    public Pnt2d getLocation() {
        return location;
    }

    /**
     * Moves the top left corner.
     */
    public void setLocation(Pnt2d p) {
        setChanged();
        // Copies the point so that later changes to the caller's point do not move this
        // presentation; a null point throws.
        location = new Pnt2d(p.getX(), p.getY());
    }

    /**
     * Returns the width.
     */
    public double getWidth() {
        return width;
    }

    /**
     * Sets the width.
     */
    public void setWidth(double w) {
        setChanged();
        width = w;
    }

    /**
     * Returns the height.
     */
    public double getHeight() {
        return height;
    }

    /**
     * Sets the height.
     */
    public void setHeight(double h) {
        setChanged();
        height = h;
    }

    /**
     * Sets width and height.
     */
    public void setSize(double w, double h) {
        setWidth(w);
        setHeight(h);
    }

    /** Returns the left edge. */
    public double getMinX() {
        return getLocation().getX();
    }

    /** Returns the top edge. */
    public double getMinY() {
        return getLocation().getY();
    }

    /** Returns the right edge. */
    public double getMaxX() {
        return getMinX() + getWidth();
    }

    /** Returns the bottom edge. */
    public double getMaxY() {
        return getMinY() + getHeight();
    }

    /** Returns the horizontal centre. */
    public double getCenterX() {
        // Example: left edge 10 and width 30 give a centre of 25.
        return getMinX() + getWidth() / 2;
    }

    /** Returns the vertical centre. */
    public double getCenterY() {
        return getMinY() + getHeight() / 2;
    }

    /**
     * Returns location and size as a new rectangle.
     */
    public Rectangle2d getRect() {
        return new Rectangle2d(getMinX(), getMinY(), getWidth(), getHeight());
    }

    /**
     * Returns the rectangle that bounds the presentation.
     */
    public Rectangle2d getBoundsRect() {
        return getRect();
    }

    /**
     * Moves the presentation by the vector.
     */
    public void move(Vec2d v) {
        setChanged();
        // A new point is made rather than the old one changed, so points handed out by getLocation
        // keep their value. Example: (10, 20) moved by (5, -3) becomes (15, 17).
        location = new Pnt2d(location.getX() + v.x, location.getY() + v.y);
    }

    /** Returns the drawing depth. */
    public int getDepth() {
        return depth;
    }

    /** Sets the drawing depth. */
    public void setDepth(int d) {
        setChanged();
        depth = d;
    }

    /**
     * Returns true when the presentation may be enclosed by the parent: any other presentation.
     */
    public boolean isLegalParent(IJomtPresentation parent) {
        // Only null and the presentation itself are refused.
        return parent != null && parent != this;
    }

    /** Returns the enclosing presentation. */
    public IJomtPresentation getContainer() {
        return container;
    }

    /** Sets the enclosing presentation. */
    public void setContainer(IJomtPresentation c) {
        setChanged();
        container = c;
    }

    /** Returns the notation type. */
    public int getNotationType() {
        return notationType;
    }

    /** Sets the notation type. */
    public void setNotationType(int type) {
        setChanged();
        notationType = type;
    }

    /** Returns the stereotype definition id of the custom icon. */
    public String getIconID() {
        return iconID;
    }

    /**
     * Returns true when the icon id names a stereotype definition of the loaded profiles.
     */
    public boolean isValidCustomIcon() {
        // No profile manager or no id means no custom icon, never an exception.
        if (iconID == null || UMLProfileManager.instance() == null) {
            return false;
        }
        return UMLProfileManager.instance().getStereotypeDefinition(iconID) != null;
    }

    /** Returns the width of a custom icon. */
    public double getCustomIconWidth() {
        return CUSTOM_ICON_SIZE;
    }

    /** Returns the height of a custom icon. */
    public double getCustomIconHeight() {
        return CUSTOM_ICON_SIZE;
    }

    /** Returns true when shown. */
    public boolean getVisibility() {
        return visibility;
    }

    /** Shows or hides the presentation. */
    public void setVisibility(boolean v) {
        setChanged();
        visibility = v;
    }

    /** Returns the servers. */
    public List getServers() {
        return servers;
    }

    /** Returns the clients. */
    public List getClients() {
        return clients;
    }

    /** Returns the server at the index. */
    public IUPresentation getServer(int index) {
        return (IUPresentation) servers.get(index);
    }

    /** Returns the number of servers. */
    public int getServerNum() {
        return servers.size();
    }

    /**
     * Attaches to the server, which lists this presentation as a client.
     */
    public void addServer(IUPresentation server) {
        if (server == null || servers.contains(server)) {
            return;
        }
        setChanged();
        // The server is listed before it is told, so its addClient call back into this method
        // finds it already listed and stops. Moving the add below the call would recurse without
        // end.
        servers.add(server);
        if (server instanceof IJomtPresentation) {
            ((IJomtPresentation) server).addClient(this);
        }
    }

    /**
     * Detaches from the server on both ends.
     */
    public void removeServer(IUPresentation server) {
        if (!servers.contains(server)) {
            return;
        }
        setChanged();
        // Removed before the other end is told, so the call back returns at the contains check.
        servers.remove(server);
        if (server instanceof IJomtPresentation) {
            ((IJomtPresentation) server).removeClient(this);
        }
    }

    /**
     * Attaches the client, which lists this presentation as a server.
     */
    public void addClient(IUPresentation client) {
        if (client == null || clients.contains(client)) {
            return;
        }
        setChanged();
        // Same order as addServer: list first, then tell the client, so the mutual calls end after
        // one round.
        clients.add(client);
        if (client instanceof IJomtPresentation) {
            ((IJomtPresentation) client).addServer(this);
        }
    }

    /**
     * Detaches the client on both ends.
     */
    public void removeClient(IUPresentation client) {
        if (!clients.contains(client)) {
            return;
        }
        setChanged();
        // Removed first so the client's removeServer call back finds nothing and returns.
        clients.remove(client);
        if (client instanceof IJomtPresentation) {
            ((IJomtPresentation) client).removeServer(this);
        }
    }

    /**
     * Removes the presentation: it leaves its servers and clients, its container, its diagram
     * and its model element.
     */
    public void remove() {
        setChanged();
        // Iterates over a copy because removeServer changes the servers list; walking the live
        // list would throw ConcurrentModificationException.
        Object[] ss = servers.toArray();
        for (int i = 0; i < ss.length; i++) {
            removeServer((IUPresentation) ss[i]);
        }
        Object[] cs = clients.toArray();
        for (int i = 0; i < cs.length; i++) {
            removeClient((IUPresentation) cs[i]);
        }
        container = null;
        if (diagram != null) {
            UDiagram d = diagram;
            // The field is cleared before the diagram is told, so nothing reached from
            // removePresentation still sees this presentation on it.
            diagram = null;
            if (d.getPresentations().contains(this)) {
                d.removePresentation(this);
            }
        }
        // Last step: stops observing the element and drops this presentation from its list.
        setModel(null);
    }

    /**
     * Returns the model element name, or "" without one.
     */
    public String getName() {
        if (model == null || model.getNameString() == null) {
            return "";
        }
        return model.getNameString();
    }

    /**
     * Returns the name of the model's first stereotype, or "".
     */
    public String getStereotype() {
        if (model == null || model.getStereotypeString() == null) {
            return "";
        }
        return model.getStereotypeString();
    }

    /**
     * Returns the first stereotype in guillemets, such as "<<interface>>", or "".
     */
    public String getStereotypeString() {
        String s = getStereotype();
        // No stereotype gives "", not empty guillemets.
        return s.equals("") ? "" : "<<" + s + ">>";
    }

    /**
     * Returns the stereotypes of the model element that are shown.
     */
    public List getVisibleStereotypes() {
        if (model == null) {
            return new ArrayList();
        }
        // A new list, so callers may change it without changing the model element's stereotypes.
        return new ArrayList(model.getStereotypes());
    }

    /**
     * Returns the names of the shown stereotypes, each in guillemets.
     */
    protected List getVisibleStereotypeStrings() {
        List result = new ArrayList();
        for (Iterator it = getVisibleStereotypes().iterator(); it.hasNext();) {
            result.add("<<" + ((UStereotype) it.next()).getNameString() + ">>");
        }
        return result;
    }

    /** Returns the elements whose font colour is kept apart (none here). */
    public List getFontColorSubItems() {
        return new ArrayList();
    }

    /** Sets the font colour of the name. */
    public void setNameFontColor(PresentationColor color) {
        PresentationStyles.setFontColor(this, color);
    }

    /** Sets the font colour of every sub item. */
    public void setSubItemFontColor(PresentationColor color) {
        for (Iterator it = getFontColorSubItems().iterator(); it.hasNext();) {
            setSubItemFontColor((UElement) it.next(), color);
        }
    }

    /** Sets the font colour of one sub item. */
    public void setSubItemFontColor(UElement element, PresentationColor color) {
        PresentationStyles.setSubItemFontColor(this, element, color);
    }

    /** Drops the font colour kept for the sub item. */
    public void removeSubItemFontColorId(UElement element) {
        removeStyleMap(PresentationStyles.getSubItemFontColorKey(element));
    }

    /** Returns an extension property, or null. */
    public String getExtensionProperty(String key) {
        return (String) extensionProperties.get(key);
    }

    /** Sets an extension property. */
    public void putExtensionProperty(String key, String value) {
        setChanged();
        extensionProperties.put(key, value);
    }

    /**
     * Returns true when this presentation must be drawn behind others (none here).
     */
    public boolean shouldBeTail() {
        return false;
    }

    // ---- styles ----

    /** Returns the stored style value, or null. */
    public String getStyleMapFromKey(String key) {
        return (String) styleMap.get(key);
    }

    /** Stores a style value. */
    public void addStyleMap(String key, String value) {
        setChanged();
        // A null value removes the key, so a null is never stored and getStyleMapFromKey's null
        // always means "not set".
        if (value == null) {
            styleMap.remove(key);
        } else {
            styleMap.put(key, value);
        }
    }

    /** Removes a style value. */
    public void removeStyleMap(String key) {
        setChanged();
        styleMap.remove(key);
    }

    /**
     * Stores every supported style of the map.
     */
    public void setStyles(Map map) {
        setChanged();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // Keys this kind does not support are dropped without notice; a null map throws.
            if (isSupportedStyleKey((String) e.getKey())) {
                addStyleMap((String) e.getKey(), (String) e.getValue());
            }
        }
    }

    /**
     * Returns true when the style key can be edited on this presentation: the font and the font
     * colour of the name (setNameFontColor); kinds with more styles add their keys.
     */
    public boolean isSupportedStyleKey(String key) {
        return PresentationStyles.FONT.equals(key) || PresentationStyles.FONT_COLOR.equals(key);
    }

    /** Returns the stored value, or the default style. */
    public String getValueStringWithAuto(String key) {
        String value = getStyleMapFromKey(key);
        // Any stored value, even "", wins over the defaults.
        if (value != null) {
            return value;
        }
        return PresentationStyles.getDefaultStyle(this, key);
    }

    /** Returns the key under which diagrams keep the default of the style. */
    public String getStyleKeyForDiagram(String key) {
        return key;
    }

    /** Returns the key under which the project and the settings keep the default. */
    public String getStyleKeyForSystem(String key) {
        return key;
    }

    /** Returns the diagram default, or null. */
    public String getDefaultStyleFromDiagram(String key) {
        if (diagram == null) {
            return null;
        }
        return diagram.getStyleMapFromKey(getStyleKeyForDiagram(key));
    }

    /** Returns the default kept by the project's root model, or null. */
    public String getDefaultStyleFromProject(Project project, String key) {
        if (project == null || project.doc == null) {
            return null;
        }
        Object root = project.doc.getRootModel();
        if (root instanceof StyledPresentation) {
            return ((StyledPresentation) root).getStyleMapFromKey(getStyleKeyForSystem(key));
        }
        return null;
    }

    /** Returns the open project, or null. */
    public Project getProject() {
        if (ProjectContext.projectModel == null) {
            return null;
        }
        return ProjectContext.projectModel.getProject();
    }

    /**
     * Returns the system default: the default font, a setting of the same key, or black solid
     * lines of width 1 and black text on white.
     */
    public String getDefaultStyleFromSystem(String key) {
        // Font keys always come from the default font and are never read from the settings.
        if (key.equals(PresentationStyles.FONT_NAME) || key.equals(PresentationStyles.FONT_STYLE)
                || key.equals(PresentationStyles.FONT_SIZE)) {
            JFont font = TextMetrics.getDefaultJFont();
            if (key.equals(PresentationStyles.FONT_NAME)) {
                return font.getFontName();
            }
            return key.equals(PresentationStyles.FONT_STYLE) ? font.getFontStyle()
                    : String.valueOf(font.getFontSize());
        }
        if (key.equals(PresentationStyles.FONT_UNDERLINED)
                || key.equals(PresentationStyles.FONT_STRUCKTHROUGH)) {
            return "false";
        }
        // A setting overrides the built-in fallbacks below, but not the font answers above.
        if (ProjectContext.settings != null) {
            String value = ProjectContext.settings.getPropertyOrNull(getStyleKeyForSystem(key));
            if (value != null) {
                return value;
            }
        }
        if (key.equals(PresentationStyles.FILL_COLOR)) {
            return PresentationStyles.WHITE_COLOR_CODE;
        }
        if (key.equals(PresentationStyles.LINE_WIDTH)) {
            return "1";
        }
        if (key.equals(PresentationStyles.LINE_TYPE) || key.equals(PresentationStyles.LINE_SHAPE)) {
            return PresentationStyles.LINE_TYPE_LINE;
        }
        if (key.equals(PresentationStyles.LINE_COLOR) || key.equals(PresentationStyles.FONT_COLOR)) {
            return PresentationStyles.BLACK_COLOR_CODE;
        }
        // Unknown keys have no system default; a null key throws.
        return null;
    }

    /** Returns false: the font style is free. */
    public boolean isBindedByUMLNotation() {
        return false;
    }

    // ---- comparing, copying, undo ----

    /**
     * Returns true when the presentation has the same place, size, depth, notation, visibility
     * and styles.
     */
    public boolean attributesEqual(UPresentation to) {
        if (!(to instanceof JomtPresentation)) {
            return false;
        }
        JomtPresentation p = (JomtPresentation) to;
        // Sizes are compared exactly as doubles. Model, diagram, container, links, icon id and
        // extension properties are not part of the comparison.
        return location.equals(p.location) && width == p.width && height == p.height
                && depth == p.depth && notationType == p.notationType
                && visibility == p.visibility && styleMap.equals(p.styleMap);
    }

    /**
     * Copies place, size, depth, notation, visibility and styles from the presentation.
     */
    public void attributesCopy(UPresentation from) {
        if (!(from instanceof JomtPresentation)) {
            return;
        }
        JomtPresentation p = (JomtPresentation) from;
        setChanged();
        // Point and style map are copied so the two presentations do not share them; icon id and
        // extension properties are left as they are.
        location = new Pnt2d(p.location.getX(), p.location.getY());
        width = p.width;
        height = p.height;
        depth = p.depth;
        notationType = p.notationType;
        visibility = p.visibility;
        styleMap = new HashMap(p.styleMap);
    }

    /**
     * Returns a copy at the same place with the same styles, not yet attached to anything.
     */
    public Object clone() {
        JomtPresentation p = (JomtPresentation) super.clone();
        // Point, maps and link lists are fresh, so changing the copy leaves this presentation
        // unchanged. Model and diagram are not reset here, and the copy is not added to their
        // presentation lists.
        p.location = new Pnt2d(location.getX(), location.getY());
        p.styleMap = new HashMap(styleMap);
        p.extensionProperties = new HashMap(extensionProperties);
        p.servers = new ArrayList();
        p.clients = new ArrayList();
        p.container = null;
        return p;
    }

    /**
     * Puts every field in the table; collections are copied.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        put(h, "JomtPresentation.model", model);
        put(h, "JomtPresentation.diagram", diagram);
        // Collections and the point are copied, so later edits do not change the stored state.
        put(h, "JomtPresentation.location", new Pnt2d(location.getX(), location.getY()));
        h.put("JomtPresentation.width", Double.valueOf(width));
        h.put("JomtPresentation.height", Double.valueOf(height));
        h.put("JomtPresentation.depth", Integer.valueOf(depth));
        h.put("JomtPresentation.styleMap", new HashMap(styleMap));
        h.put("JomtPresentation.servers", new ArrayList(servers));
        h.put("JomtPresentation.clients", new ArrayList(clients));
        put(h, "JomtPresentation.container", container);
        h.put("JomtPresentation.visibility", Boolean.valueOf(visibility));
        h.put("JomtPresentation.notationType", Integer.valueOf(notationType));
        put(h, "JomtPresentation.iconID", iconID);
        h.put("JomtPresentation.extensionProperties", new HashMap(extensionProperties));
    }

    private static void put(Hashtable h, String key, Object value) {
        // Hashtable refuses null values. An absent key therefore means null, and restoreState
        // reads those fields back as null.
        if (value != null) {
            h.put(key, value);
        }
    }

    /**
     * Reads back the fields stored by storeState; the presentation observes the restored model
     * element instead of the current one.
     */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        setChanged();
        UModelElement restored = (UModelElement) h.get("JomtPresentation.model");
        // The observer is switched directly rather than through setModel, so neither element's
        // presentation list is changed here.
        if (restored != model) {
            if (model != null) {
                model.deleteObserver(this);
            }
            if (restored != null) {
                restored.addObserver(this);
            }
            model = restored;
        }
        // Diagram, container and icon id become null when missing from the table, matching the
        // nulls that storeState leaves out. The other fields keep their current value when
        // missing.
        diagram = (UDiagram) h.get("JomtPresentation.diagram");
        Pnt2d p = (Pnt2d) h.get("JomtPresentation.location");
        if (p != null) {
            location = new Pnt2d(p.getX(), p.getY());
        }
        Object o = h.get("JomtPresentation.width");
        if (o != null) {
            width = ((Double) o).doubleValue();
        }
        o = h.get("JomtPresentation.height");
        if (o != null) {
            height = ((Double) o).doubleValue();
        }
        o = h.get("JomtPresentation.depth");
        if (o != null) {
            depth = ((Integer) o).intValue();
        }
        o = h.get("JomtPresentation.styleMap");
        if (o != null) {
            styleMap = new HashMap((Map) o);
        }
        o = h.get("JomtPresentation.servers");
        if (o != null) {
            servers = new ArrayList((List) o);
        }
        o = h.get("JomtPresentation.clients");
        if (o != null) {
            clients = new ArrayList((List) o);
        }
        container = (IJomtPresentation) h.get("JomtPresentation.container");
        o = h.get("JomtPresentation.visibility");
        if (o != null) {
            visibility = ((Boolean) o).booleanValue();
        }
        o = h.get("JomtPresentation.notationType");
        if (o != null) {
            notationType = ((Integer) o).intValue();
        }
        iconID = (String) h.get("JomtPresentation.iconID");
        o = h.get("JomtPresentation.extensionProperties");
        if (o != null) {
            extensionProperties = new HashMap((Map) o);
        }
    }

    /**
     * Reads the fields and observes the model element again (observers are not stored).
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (model != null) {
            // Only the observer is restored here. The model element's presentation list is not
            // touched.
            model.addObserver(this);
        }
    }

    // ---- validation ----

    /**
     * Checks that the model element, diagram, servers and clients are in the store and know
     * this presentation back; faults go to the validation error writer.
     */
    public void validate(JomtEntityStore store) {
        if (model != null) {
            // The model must be a StateEditable for the store lookup; any other type throws
            // ClassCastException.
            if (!store.contains((StateEditable) model)) {
                entityErrorMsg(this, "model");
            }
            if (!model.getPresentations().contains(this)) {
                inverseErrorMsg(this, "model");
            }
        }
        if (diagram != null && !store.contains((StateEditable) diagram)) {
            entityErrorMsg(this, "diagram");
        }
        for (Iterator it = servers.iterator(); it.hasNext();) {
            Object s = it.next();
            // Only ends that are JomtPresentations can be checked for the link back. Each missing
            // link gives its own message, so one list can report several faults.
            if (s instanceof IJomtPresentation && !((IJomtPresentation) s).getClients().contains(this)) {
                inverseErrorMsg(this, "servers");
            }
        }
        for (Iterator it = clients.iterator(); it.hasNext();) {
            Object c = it.next();
            if (c instanceof IJomtPresentation && !((IJomtPresentation) c).getServers().contains(this)) {
                inverseErrorMsg(this, "clients");
            }
        }
    }

    /** Reports a field that must not be null. */
    protected void nullErrorMsg(Object obj, String field) {
        errorMsg("ERROR : ID = " + ((UElement) obj).getId() + " " + field + " is null");
    }

    /** Reports a referenced element that is not in the store. */
    protected void entityErrorMsg(Object obj, String field) {
        errorMsg("ERROR : ID = " + ((UElement) obj).getId() + " " + field + " is not in the store");
    }

    /** Reports a link that the other end does not know back. */
    protected void inverseErrorMsg(Object obj, String field) {
        errorMsg("ERROR : ID = " + ((UElement) obj).getId() + " " + field + " has no inverse link");
    }

    private static void errorMsg(String text) {
        // Without an error writer, messages are dropped.
        if (UPresentation.errorWriter != null) {
            UPresentation.errorWriter.error(text);
        }
    }

    /**
     * Returns the class name and the model shown.
     */
    public String toString() {
        return getClass().getName() + "[" + getName() + "]";
    }
}
