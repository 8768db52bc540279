package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * A diagram object with graphic attributes: colours, line width and dash, fill, the layers of
 * its parts, a frame rectangle and editing state. Figures and text views build on it; the
 * attributes that figures draw with are read through the getters.
 */
public class GraphicsState extends DiagramObject implements SelectableItem {

    /** Dash index: solid line. */
    public static final int LINE_SOLID = 0;

    /** Dash index: dashed line. */
    public static final int LINE_DASHED = 1;

    /** Dash index: dotted line. */
    public static final int LINE_DOTTED = 2;

    /** Dash index: long dashes. */
    public static final int LINE_LONG_DASHED = 3;

    /** Pen mode that paints a closed shape all over in the pen colour (a fork's or join's bar). */
    public static final int PEN_SOLID = 2;

    /**
     * Shared by every figure: 1 starts smooth drawing, and setMode switches all diagrams at once.
     */
    private static int mode = 1;

    /**
     * Shared by every figure. Shadows start off for every diagram.
     */
    private static boolean shadowsEnabled = false;

    /** The frame rectangle; null until a location or size is set. */
    protected Rectangle2d rect;

    private PresentationColor lineColor;
    private PresentationColor fillColor;
    private PresentationColor textColor;
    /**
     * -1 means no colour-table index. This index is kept apart from lineColor.
     */
    private int colorIndex = -1;
    private int colorMode;
    /**
     * Starts at 1. Every int width setter and alias stores through setLineWidth(float).
     */
    private float lineWidth = 1.0f;
    private int selectionPenWidth = 1;
    private int lineType = LINE_SOLID;
    private int lineStyle;
    private int lineKind;
    private int lineMode;
    private int penStyle;
    private int penMode;
    private int strokeMode;
    private int paintMode;
    private int drawMode;
    private int drawStyle;
    private int frameStyle;
    private int borderStyle;
    private int shapeStyle;
    private int shapeType;
    private int style;
    private int clipMode;
    private int connectMode;
    private int kind;
    private int moveMode;
    private int handleMask;
    private boolean filled = false;
    /**
     * Records that setFilled was called at all. Until then isFilled follows the fill colour
     * instead of filled.
     */
    private boolean filledSet = false;
    private float alpha = 1.0f;
    private int fillStyle;
    private int backgroundStyle;
    private int shadowWidth;
    private int hitRange;
    private int textLayer;
    private int lineLayer;
    private int fillLayer;
    private int drawLayer;
    private int layerDepth;
    private int drawOrder;
    private int alignment;
    private int padding;
    private int horizontalMargin;
    private int verticalMargin;
    private int offsetX;
    private int offsetY;
    private boolean highlighted = false;
    private boolean emphasized = false;
    private boolean focused = false;
    private boolean drawable = true;
    private boolean enabled = true;
    private boolean editable = true;
    private boolean locked = false;
    private boolean movable = true;
    private boolean resizable = true;
    private boolean topmost = false;
    private boolean overlay = false;
    private boolean handlesShown = true;
    private boolean autoSize = false;
    private String text = "";
    private String elementName = "";
    private String detailText = "";
    private Font font;
    private boolean underline = false;
    private boolean wordWrap = false;
    private boolean multiline = false;
    private boolean fixedSize = false;
    private boolean topAligned = false;
    private int maxLines = 0;
    private int textFlags;
    private String label = "";
    private String editText = "";
    private String toolTip;
    private int textMode;
    private boolean hyperlinkArea = false;
    private float rotation;
    private int horizontalInset;
    private int verticalInset;
    /**
     * Initial capacity 0 because a figure often has no link targets.
     */
    private final List linkTargets = new ArrayList(0);

    /**
     * The global drawing mode: 0 draws fast (no antialiasing), any other value draws smooth.
     */
    public static int getMode() {
        return mode;
    }

    /** Sets the global drawing mode. */
    public static void setMode(int m) {
        mode = m;
    }

    /** True when figures draw their drop shadow. */
    public static boolean isShadowsEnabled() {
        return shadowsEnabled;
    }

    /** Turns the drop shadow of figures on or off for every diagram. */
    public static void setShadowsEnabled(boolean flag) {
        shadowsEnabled = flag;
    }

    // ---- geometry ----

    private Rectangle2d frame() {
        // Created on first write only, so the getters can tell that no frame exists and report 0.
        if (rect == null) {
            rect = new Rectangle2d();
        }
        return rect;
    }

    /** Moves the frame's top-left corner. */
    public void setLocation(double x, double y) {
        // Moving a figure that has no frame yet creates one, and its size stays at what a new
        // Rectangle2d holds.
        frame().x = x;
        frame().y = y;
    }

    /** Moves the frame's top-left corner. */
    public void setLocation(Pnt2d p) {
        setLocation(p.x, p.y);
    }

    /** Same as setLocation. */
    public void setPosition(double x, double y) {
        setLocation(x, y);
    }

    /** Sets the frame. */
    public void setBounds(double x, double y, double width, double height) {
        frame().setRect(x, y, width, height);
    }

    /** Sets the frame. */
    public void setRect(Rectangle2d r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /** Sets the frame's width. */
    public void setWidth(double width) {
        frame().width = width;
    }

    /** Sets the frame's height. */
    public void setHeight(double height) {
        frame().height = height;
    }

    /** The frame's left edge. */
    public double getX() {
        // A figure with no frame reads as 0 instead of throwing.
        return rect == null ? 0.0 : rect.x;
    }

    /** The frame's top edge. */
    public double getY() {
        return rect == null ? 0.0 : rect.y;
    }

    /** The frame's width. */
    public double getWidth() {
        return rect == null ? 0.0 : rect.width;
    }

    /** The frame's height. */
    public double getHeight() {
        return rect == null ? 0.0 : rect.height;
    }

    /** The frame, or the children's bounds while no frame is set. */
    @Override
    public Rectangle2d getBounds() {
        // A new Rectangle2d built from the frame is returned, not the frame itself.
        return rect == null ? super.getBounds() : new Rectangle2d(rect);
    }

    /** The frame's diagonal on screen, in pixels. */
    public int computeDistance(RenderRequest request) {
        double w = getWidth();
        double h = getHeight();
        // The diagonal is scaled by the zoom: a 30 by 40 frame at zoom 2 gives 50 * 2 = 100
        // pixels. No frame gives 0.
        return (int) Math.round(Math.sqrt(w * w + h * h) * request.getTransform().getZoom());
    }

    /** Same as computeDistance. */
    public int getScaledLength(RenderRequest request) {
        return computeDistance(request);
    }

    // ---- colours ----

    /** Sets the line colour. */
    public void setLineColor(PresentationColor c) {
        lineColor = c;
    }

    /** Sets the line colour and the text colour. */
    public void setColor(PresentationColor c) {
        // This also changes the text colour. Call setLineColor to change only the line.
        setLineColor(c);
        setTextColor(c);
    }

    /** Picks the line colour from the view colour table by index. */
    public void setColorIndex(int index) {
        // Does not touch lineColor, and setLineColor(PresentationColor) does not reset this index.
        colorIndex = index;
    }

    /** Same as setColorIndex. */
    public void setLineColor(int index) {
        setColorIndex(index);
    }

    /** Same as setColorIndex. */
    public void setBorderColor(int index) {
        setColorIndex(index);
    }

    /** The colour-table index of the line colour, -1 when none. */
    public int getColorIndex() {
        return colorIndex;
    }

    /** The line colour set directly, or null. */
    public PresentationColor getLineColor() {
        return lineColor;
    }

    /** Sets the fill colour. */
    public void setFillColor(PresentationColor c) {
        fillColor = c;
    }

    /** Returns the fill colour, or null. */
    public PresentationColor getFillColor() {
        return fillColor;
    }

    /** Sets the text colour. */
    public void setTextColor(PresentationColor c) {
        textColor = c;
    }

    /** Same as setTextColor. */
    public void setFontColor(PresentationColor c) {
        setTextColor(c);
    }

    /** Returns the text colour, or null. */
    public PresentationColor getTextColor() {
        return textColor;
    }

    /** Sets how colours are applied. */
    public void setColorMode(int m) {
        colorMode = m;
    }

    // ---- line ----

    /** Sets the line width; 0 draws no outline. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Sets the line width; 0 draws no outline. */
    public void setLineWidth(int width) {
        // Every int width alias ends here, so the last width set by any name wins.
        setLineWidth((float) width);
    }

    /** Same as setLineWidth. */
    public void setBorderWidth(int width) {
        setLineWidth(width);
    }

    /** Same as setLineWidth. */
    public void setPenWidth(int width) {
        setLineWidth(width);
    }

    /** Same as setLineWidth. */
    public void setStrokeWidth(int width) {
        setLineWidth(width);
    }

    /** Same as setLineWidth. */
    public void setShapeWidth(float width) {
        setLineWidth(width);
    }

    /** Returns the line width. */
    public float getLineWidth() {
        return lineWidth;
    }

    /** Sets the line width used while selected. */
    public void setSelectionPenWidth(int width) {
        selectionPenWidth = width;
    }

    /** Sets the dash: LINE_SOLID, LINE_DASHED, LINE_DOTTED or LINE_LONG_DASHED. */
    public void setLineType(int type) {
        // Not checked: values outside 0 to 3 are stored as given.
        lineType = type;
    }

    /** Same as setLineType. */
    public void setLineTypeIndex(int type) {
        setLineType(type);
    }

    /** Same as setLineType. */
    public void setBorderDash(int type) {
        setLineType(type);
    }

    /** Same as setLineType. */
    public void setPattern(int type) {
        setLineType(type);
    }

    /** Returns the dash index. */
    public int getLineType() {
        return lineType;
    }

    /** Sets the line style. */
    public void setLineStyle(int s) {
        lineStyle = s;
    }

    /** Sets the line kind. */
    public void setLineKind(int k) {
        lineKind = k;
    }

    /** Sets the line mode. */
    public void setLineMode(int m) {
        lineMode = m;
    }

    /** Sets the pen style. */
    public void setPenStyle(int s) {
        penStyle = s;
    }

    /** Sets the pen mode: PEN_SOLID paints a closed shape all over in the pen colour. */
    public void setPenMode(int m) {
        // Pen modes and dash indexes overlap in value, since PEN_SOLID and LINE_DOTTED are both 2.
        // Pass each to its own setter.
        penMode = m;
    }

    /** Returns the pen mode. */
    public int getPenMode() {
        return penMode;
    }

    /** Sets the stroke mode. */
    public void setStrokeMode(int m) {
        strokeMode = m;
    }

    /** Sets the paint mode. */
    public void setPaintMode(int m) {
        paintMode = m;
    }

    /** Sets the draw mode. */
    public void setDrawMode(int m) {
        drawMode = m;
    }

    /** Sets the draw style. */
    public void setDrawStyle(int s) {
        drawStyle = s;
    }

    /** Sets the frame style. */
    public void setFrameStyle(int s) {
        frameStyle = s;
    }

    /** Sets the border style. */
    public void setBorderStyle(int s) {
        borderStyle = s;
    }

    /** Same as setBorderStyle. */
    public void setOutlineStyle(int s) {
        setBorderStyle(s);
    }

    /** Sets the shape style. */
    public void setShapeStyle(int s) {
        shapeStyle = s;
    }

    /** Sets the shape type. */
    public void setShapeType(int t) {
        shapeType = t;
    }

    /** Sets the style. */
    public void setStyle(int s) {
        style = s;
    }

    /** Sets the clip mode. */
    public void setClipMode(int m) {
        clipMode = m;
    }

    /** Sets how links connect to this figure. */
    public void setConnectMode(int m) {
        connectMode = m;
    }

    /** Sets the kind. */
    public void setKind(int k) {
        kind = k;
    }

    /** Sets how the figure is moved. */
    public void setMoveMode(int m) {
        moveMode = m;
    }

    // ---- fill ----

    /** Sets whether the shape is filled. */
    public void setFilled(boolean flag) {
        filled = flag;
        // From now on isFilled ignores the fill colour, even after setFilled(false).
        filledSet = true;
    }

    /** Same as setFilled. */
    public void setFillable(boolean flag) {
        setFilled(flag);
    }

    /**
     * True when the shape is filled: as set by setFilled; never set, when it has a fill colour
     * (the first-commit views give their bodies a fill colour, some without setFilled, and turn
     * the fill off with setFilled(false) where they want none).
     */
    public boolean isFilled() {
        return filledSet ? filled : fillColor != null;
    }

    /** Sets the fill opacity, 0 (clear) to 1 (opaque). */
    public void setAlpha(float a) {
        // Not clamped: values outside 0 to 1 are stored as given.
        alpha = a;
    }

    /** Same as setAlpha. */
    public void setFillAlpha(float a) {
        setAlpha(a);
    }

    /** Returns the fill opacity. */
    public float getAlpha() {
        return alpha;
    }

    /** Sets the fill style. */
    public void setFillStyle(int s) {
        fillStyle = s;
    }

    /** Same as setFillStyle. */
    public void setFillType(int s) {
        setFillStyle(s);
    }

    /** Same as setFillStyle. */
    public void setFillMode(int s) {
        setFillStyle(s);
    }

    /** Sets the background style. */
    public void setBackgroundStyle(int s) {
        backgroundStyle = s;
    }

    /** Same as setBackgroundStyle. */
    public void setBackgroundMode(int s) {
        setBackgroundStyle(s);
    }

    /** Sets the drop shadow offset; 0 draws none. */
    public void setShadowWidth(int w) {
        shadowWidth = w;
    }

    /** Same as setShadowWidth. */
    public void setShadowDepth(int w) {
        setShadowWidth(w);
    }

    /** Returns the drop shadow offset. */
    public int getShadowWidth() {
        return shadowWidth;
    }

    /** Sets how far from the outline a point still hits, in model units. */
    public void setHitRange(int range) {
        hitRange = range;
    }

    /** Returns how far from the outline a point still hits. */
    public int getHitRange() {
        return hitRange;
    }

    // ---- layers and flags ----

    /**
     * Sets the flags, which are also the figure's hit mask: the first-commit views pass hit mask
     * values through setFlags and its other names (0|1|4 for a node's box, 0x40|0x80 for a label,
     * 512 for an icon; SimpleStateView gives the same values to setHitMask), and the editing
     * modes find figures by those masks (CreateMMTopicMode and CreateMessageCLMode search mask 1).
     */
    public void setFlags(int f) {
        // Keep both calls so the flags and the hit mask stay equal. Every alias of setFlags below
        // ends here.
        super.setFlags(f);
        setHitMask(f);
    }

    /** Sets the layer of the text part. */
    public void setTextLayer(int l) {
        textLayer = l;
    }

    /** Sets the layer of the line part. */
    public void setLineLayer(int l) {
        lineLayer = l;
    }

    /** Sets the layer of the fill part. */
    public void setFillLayer(int l) {
        fillLayer = l;
    }

    /** Sets the drawing layer. */
    public void setDrawLayer(int l) {
        drawLayer = l;
    }

    /** Sets the layer depth. */
    public void setLayerDepth(int d) {
        layerDepth = d;
    }

    /** Same as setLayerDepth. */
    public void setLayerOrder(int d) {
        setLayerDepth(d);
    }

    /** Same as setLayerDepth. */
    public void setDepthOrder(int d) {
        setLayerDepth(d);
    }

    /** Sets the drawing order. */
    public void setDrawOrder(int o) {
        drawOrder = o;
    }

    /** Same as setDepth. */
    public void setZOrder(int z) {
        // Goes to the inherited depth, not to drawOrder or layerDepth.
        setDepth(z);
    }

    /** Same as setFlags. */
    public void setOperationType(int f) {
        // These aliases share one value with setFlags and the hit mask, so the last call under any
        // name wins.
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setAttributes(int f) {
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setOptions(int f) {
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setRenderFlags(int f) {
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setDrawFlags(int f) {
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setBehaviorFlags(int f) {
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setSelectionFlags(int f) {
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setStateFlags(int f) {
        setFlags(f);
    }

    /** Same as setFlags. */
    public void setStyleMask(int f) {
        setFlags(f);
    }

    /** Sets which handles are offered for editing. */
    public void setHandleMask(int mask) {
        handleMask = mask;
    }

    // ---- text layout ----

    /** Sets the text alignment. */
    public void setAlignment(int a) {
        alignment = a;
    }

    /** Same as setAlignment. */
    public void setTextAlignment(int a) {
        // All the alignment names store one field, and the last call wins.
        setAlignment(a);
    }

    /** Same as setAlignment. */
    public void setHorizontalAlignment(int a) {
        setAlignment(a);
    }

    /** Same as setAlignment. */
    public void setLabelAlignment(int a) {
        setAlignment(a);
    }

    /** Sets the inner padding. */
    public void setPadding(int p) {
        padding = p;
    }

    /** Sets the inner padding. */
    public void setPadding(float p) {
        // Math.round rounds half up: 2.5 becomes 3 and -2.5 becomes -2.
        setPadding(Math.round(p));
    }

    /** Same as setPadding. */
    public void setMargin(float p) {
        setPadding(p);
    }

    /** Sets the horizontal margin. */
    public void setHorizontalMargin(int m) {
        horizontalMargin = m;
    }

    /** Sets the vertical margin. */
    public void setVerticalMargin(int m) {
        verticalMargin = m;
    }

    /** Sets the horizontal offset of the content. */
    public void setOffsetX(int x) {
        offsetX = x;
    }

    /** Sets the vertical offset of the content. */
    public void setOffsetY(int y) {
        offsetY = y;
    }

    // ---- state ----

    /** Sets whether the figure is highlighted. */
    public void setHighlighted(boolean flag) {
        highlighted = flag;
    }

    /** Sets whether the figure is emphasized. */
    public void setEmphasized(boolean flag) {
        emphasized = flag;
    }

    /** Sets whether the figure has the keyboard focus. */
    public void setFocused(boolean flag) {
        focused = flag;
    }

    /** Sets whether the figure draws its own shape; its children draw regardless. */
    public void setDrawable(boolean flag) {
        drawable = flag;
    }

    /** True when the figure draws its own shape. */
    public boolean isDrawable() {
        return drawable;
    }

    /** Sets whether the figure can be edited and moved. */
    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    /** Sets whether the text can be edited. */
    public void setEditable(boolean flag) {
        editable = flag;
    }

    /** True when the text can be edited. */
    public boolean isEditable() {
        return editable;
    }

    /** Same as setEditable(!flag). */
    public void setReadOnly(boolean flag) {
        // Inverted: setReadOnly(true) makes the text not editable.
        setEditable(!flag);
    }

    /** Sets whether the figure is locked against changes. */
    public void setLocked(boolean flag) {
        locked = flag;
    }

    /** True when the figure is locked against changes. */
    public boolean isLocked() {
        return locked;
    }

    /** Sets whether the user may move the figure. */
    public void setMovable(boolean flag) {
        movable = flag;
    }

    /** Sets whether the user may resize the figure. */
    public void setResizable(boolean flag) {
        resizable = flag;
    }

    /** Sets whether the figure stays above its siblings. */
    public void setTopmost(boolean flag) {
        topmost = flag;
    }

    /** Sets whether the figure is drawn as an overlay. */
    public void setOverlay(boolean flag) {
        overlay = flag;
    }

    /** Sets whether selection handles are drawn. */
    public void setHandlesShown(boolean flag) {
        handlesShown = flag;
    }

    /** True when selection handles are drawn. */
    public boolean isHandlesShown() {
        return handlesShown;
    }

    /** Sets whether the figure follows its content's size. */
    public void setAutoSize(boolean flag) {
        autoSize = flag;
    }

    /** Same as setSelectable. */
    public void setPickable(boolean flag) {
        setSelectable(flag);
    }

    /**
     * Sets the element reference the figure shows: its holder (the user object that hit tests
     * and selection read), through setOwner so that a figure's parts get it too.
     */
    public void setReference(Object ref) {
        setOwner(ref);
    }

    /** Returns the element reference the figure shows: its holder. */
    public Object getReference() {
        return getOwner();
    }

    /** Adds a listener of this figure's activation. */
    public void addModelEventListener(ModelEventListener l) {
        addListener(l);
    }

    /** Same as addModelEventListener. */
    public void addModelListener(ModelEventListener l) {
        addListener(l);
    }

    /** Removes a listener of this figure's activation. */
    public void removeModelListener(ModelEventListener l) {
        removeListener(l);
    }

    // ---- text ----

    /** Sets the text. */
    public void setText(String t) {
        // Null becomes the empty string, so getText and isEmpty never meet null.
        text = t == null ? "" : t;
    }

    /** Returns the text, never null. */
    public String getText() {
        return text;
    }

    /** True when there is no text. */
    public boolean isEmpty() {
        // Checks only the text, not the label, element name or detail text.
        return text.length() == 0;
    }

    /** Sets the name of the element the text shows. */
    public void setElementName(String name) {
        // Unlike setText, null is stored as given. The same holds for the detail text, label and
        // edit text.
        elementName = name;
    }

    /** Sets the detail text. */
    public void setDetailText(String t) {
        detailText = t;
    }

    /** Sets the font; null uses the graphics' font. */
    public void setFont(Font f) {
        font = f;
    }

    /** Returns the font, or null. */
    public Font getFont() {
        return font;
    }

    /** Sets whether the text is underlined. */
    public void setUnderline(boolean flag) {
        underline = flag;
    }

    /** True when the text is underlined. */
    public boolean isUnderline() {
        return underline;
    }

    /** Sets whether long lines wrap at the frame width. */
    public void setWordWrap(boolean flag) {
        wordWrap = flag;
    }

    /** True when long lines wrap at the frame width. */
    public boolean isWordWrap() {
        return wordWrap;
    }

    /** Sets whether line breaks in the text start new lines. */
    public void setMultiline(boolean flag) {
        multiline = flag;
    }

    /** Sets whether the frame keeps its size whatever the text. */
    public void setFixedSize(boolean flag) {
        fixedSize = flag;
    }

    /** Sets whether the text starts at the top of the frame. */
    public void setTopAligned(boolean flag) {
        topAligned = flag;
    }

    /** Sets the most lines shown; 0 shows all. */
    public void setMaxLines(int n) {
        maxLines = n;
    }

    /** Returns the most lines shown; 0 shows all. */
    public int getMaxLines() {
        return maxLines;
    }

    /** Sets the full label the text stands for. */
    public void setLabel(String l) {
        label = l;
    }

    /** Same as setLabel. */
    public void setLabelText(String l) {
        setLabel(l);
    }

    /** Sets the text offered when the text is edited. */
    public void setEditText(String t) {
        editText = t;
    }

    /** Sets the tool tip. */
    public void setToolTip(String t) {
        toolTip = t;
    }

    /** Same as setToolTip. */
    public void setToolTipText(String t) {
        setToolTip(t);
    }

    /** Same as setElementName. */
    public void setName(String name) {
        setElementName(name);
    }

    /** Same as setMultiline. */
    public void setMultiLine(boolean flag) {
        setMultiline(flag);
    }

    /** Same as setUnderline: UML 1.4 underlines the names of instances. */
    public void setUml14(boolean flag) {
        setUnderline(flag);
    }

    /** Same as setPadding. */
    public void setSpacing(float s) {
        setPadding(s);
    }

    /** Same as setVisible. */
    public void setVisibleFlag(boolean flag) {
        setVisible(flag);
    }

    /** Same as setSelectionFlags. */
    public void setEditFlags(int f) {
        setSelectionFlags(f);
    }

    /** Same as setFrameStyle. */
    public void setTextFrameStyle(int s) {
        setFrameStyle(s);
    }

    /** Sets how the text is shown. */
    public void setTextMode(int m) {
        textMode = m;
    }

    /** Same as setLineColor. */
    public void setPenColor(PresentationColor c) {
        setLineColor(c);
    }

    /** Sets whether the figure is the clickable area of a hyperlink. */
    public void setHyperlinkArea(boolean flag) {
        hyperlinkArea = flag;
    }

    /** Sets how the text is drawn. */
    public void setTextFlags(int f) {
        textFlags = f;
    }

    /** Sets the rotation of the text in degrees. */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    /** Same as setRotation. */
    public void setAngle(float degrees) {
        setRotation(degrees);
    }

    /** Sets the horizontal space between the frame and the text. */
    public void setHorizontalInset(int inset) {
        horizontalInset = inset;
    }

    /** Sets the vertical space between the frame and the text. */
    public void setVerticalInset(int inset) {
        verticalInset = inset;
    }

    /** Same as setFlags. */
    public void setLabelAttributes(int f) {
        setFlags(f);
    }

    // ---- selectable item ----

    /** This figure when it is selected, else nothing. */
    public Object[] getSelection() {
        // Returns a new array on every call. An unselected figure gives an empty array, never
        // null.
        return isSelected() ? new Object[] {this} : new Object[0];
    }

    /** The presentation of the figure's holder, or null. */
    public Object getPresentation() {
        Object holder = getUserObject();
        // Anything other than a PresentationHolder, including no holder, gives null.
        return holder instanceof PresentationHolder ? ((PresentationHolder) holder).getPresentation() : null;
    }

    // ---- links ----

    /** Links this figure to a target it follows. */
    public void addLinkTarget(LinkTarget target) {
        // Each target is kept once, compared by equals, so adding it again does nothing.
        if (!linkTargets.contains(target)) {
            linkTargets.add(target);
        }
    }

    /** Removes a link made by addLinkTarget. */
    public void removeLinkTarget(LinkTarget target) {
        // Removes one entry equal to the target. A target never added is ignored.
        linkTargets.remove(target);
    }
}
