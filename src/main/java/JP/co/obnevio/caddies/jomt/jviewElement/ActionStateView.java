/*
 * Draws an action-state node as a group of figures: a border (a box, or a polygon with five or six
 * vertices), a name label, a tagged-value label and a stereotype compartment, all attached to one
 * group figure. updateLayout does the work, and update and setSelected both end in it. It first
 * creates any missing figures through initFigures, then picks one drawing path from the
 * presentation's notation type and stereotype. On the shape path the border is laid out first,
 * then the group bounds, then the name label, then the tagged-value label, because each step reads
 * geometry set by the one before. At most one border figure exists at a time: each layout method
 * removes the other border before drawing and reapplies style, display layers and depth after the
 * swap.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.util.FigureFactory;
import JP.co.obnevio.caddies.jomt.jsystem.SystemSettings;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import java.util.Observable;

import unnamed.BoxFigure;
import unnamed.Figure;
import unnamed.PolygonFigure;
import unnamed.PresentationColor;

public class ActionStateView extends ClassifierViewBase {

    /**
     * Horizontal inset that layoutNameLabel trims from each side of the node width. updateLayout
     * resets it on every shape pass and widens it only for the two signal shapes, so it must be
     * set before layoutNameLabel runs.
     */
    private double wOffset;

    /**
     * Box border used for notation 0 and for the plain-rectangle fallback; it is null whenever the
     * polygon border is shown.
     */
    private BoxFigure rectShape;

    /**
     * Polygon border shared by the six-vertex process shape and the five-vertex signal shapes;
     * ensureSixVertices and ensureFiveVertices change its vertex count in place.
     */
    private PolygonFigure hexShape;

    /**
     * Label for the tagged-value text; updateTaggedValueLabel turns its highlighted flag off
     * whenever there is nothing to show.
     */
    private AbstractTextView taggedValueLabel;

    /**
     * Created once in initFigures over the name label; its figures are built only on the
     * notation-1 path and destroyed on the other two paths.
     */
    private LabelFigureView stereotypeCompartment;

    public ActionStateView(IActionStatePresentation obj) {
        super(obj);
    }

    @Override
    public void setSelected(boolean value) {
        if (rectShape != null) {
            rectShape.setSelected(value);
        } else if (hexShape != null) {
            hexShape.setSelected(value);
        }
        updateLayout();
    }

    @Override
    public void updateLayout() {
        // Shape drawing is re-enabled at the start of every pass, because the stereotype-label
        // path turns it off through clearShapes.
        setShapeEnabled(true);
        setDepth(presentation.getDepth());
        // Creates the labels and compartment on first use, so the branches below can use them
        // without null checks.
        initFigures();
        String stereotypeLabel = presentation.getStereotype();
        // notation types: 0 = original, 1 = UML1, 2 = UML2
        if (presentation.getNotationType() == 2
                && isIconNotation()) {
            // Icon path: the compartment's figures are destroyed and the tagged-value label
            // switched off before layoutIcon draws the node.
            stereotypeCompartment.destroyFigures();
            taggedValueLabel.setHighlighted(false);
            layoutIcon();
        } else if (presentation.getNotationType() == 1
                && stereotypeCompartment.canParseText(stereotypeLabel)) {
            // This path is taken only when the compartment can parse the stereotype text; both
            // borders and the icon are removed, so the node is shown as the compartment's text
            // alone.
            removeIcon();
            removeHexShape();
            taggedValueLabel.setHighlighted(false);
            clearShapes();
            applyStyle();
            applyDisplayStyle();
            applyDepth();
            stereotypeCompartment.createFigures();
            stereotypeCompartment.setText(stereotypeLabel);
        } else {
            stereotypeCompartment.destroyFigures();
            // Default inset; only the two signal branches below override it, e.g. a stereotype of
            // "Signal Sending" (matched case-insensitively) ends with SENDING_W_OFFSET.
            wOffset = ActionStatePresentation.W_OFFSET;
            // Notation 0 always gets a rectangle, whatever the stereotype.
            if (presentation.getNotationType() == 0) {
                layoutRectangleShape();
            } else if ("signal sending".equalsIgnoreCase(stereotypeLabel)) {
                layoutSendingShape();
                wOffset = ActionStatePresentation.SENDING_W_OFFSET;
            } else if ("signal receipt".equalsIgnoreCase(stereotypeLabel)) {
                layoutReceiptShape();
                wOffset = ActionStatePresentation.RECEIPT_W_OFFSET;
            } else if ("process".equalsIgnoreCase(stereotypeLabel)) {
                layoutProcessShape();
            } else {
                // Any other stereotype, including null, falls back to the rectangle, since
                // equalsIgnoreCase returns false for null.
                layoutRectangleShape();
            }
            // Order matters: the bounds come from the presentation, the name label reads wOffset,
            // and the tagged-value label is placed from the name label's final y and height.
            updateBounds();
            layoutNameLabel();
            updateTaggedValueLabel();
            refreshLabels();
            applyStyle();
            applyDisplayStyle();
            applyDepth();
        }
        // Runs after all three branches.
        completeLayout();
    }

    /**
     * Centres the label horizontally, 20 units narrower than the node. For a node at x 100 with
     * width 200 the label spans x 110 to 290 (centre 200, width 180).
     */
    private void updateTaggedValueLabel() {
        IActionStatePresentation actionState = (IActionStatePresentation) getPresentation();
        // The label is left unhighlighted on either early exit: tagged values switched off on the
        // presentation, or no tagged-value text returned.
        if (!actionState.isShowTaggedValues()) {
            taggedValueLabel.setHighlighted(false);
            return;
        }
        String label = ((IActionStatePresentation) presentation).getTaggedValueName(true);
        if (label == null) {
            taggedValueLabel.setHighlighted(false);
            return;
        }
        taggedValueLabel.setHighlighted(true);
        double baseCenterX = presentation.getLocation().x
                + presentation.getWidth() / 2.0;
        double baseWidth = presentation.getWidth()
                - 20.00;
        double baseHeight = presentation.getLabelHeight();
        double newX = baseCenterX - baseWidth / 2.0;
        // placed directly below the name label
        double newY = nameLabel
                .y + nameLabel.height;
        // With auto-resize the height stays one label height; otherwise it comes from the
        // presentation's tagged-values height, and non-empty text is made visible.
        if (presentation.getAutoResize()) {
            taggedValueLabel.setTextAlign(0);
        } else {
            if (!taggedValueLabel.isTextEmpty()) {
                taggedValueLabel.setTextVisible(true);
            }
            taggedValueLabel.setTextAlign(0);
            baseHeight = ((IActionStatePresentation) presentation)
                    .getTaggedValuesHeight(true);
        }
        // Uses the name font, replacing the general font set when the label was created.
        taggedValueLabel.setFont(((IActionStatePresentation) presentation).getNameFont());
        taggedValueLabel.setText(label);
        taggedValueLabel.setBounds(newX, newY, baseWidth, baseHeight);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications for an invalid presentation are ignored, so no layout is computed from it.
        if (!presentation.isValid()) {
            return;
        }
        updateLayout();
    }

    @Override
    protected void initFigures() {
        prepareFigures();
        ensureBaseFigures();
        ensureNameLabel();
        ensureTaggedValueLabel();
        // The compartment is built over nameLabel, so it must be created after ensureNameLabel.
        if (stereotypeCompartment == null) {
            stereotypeCompartment = new LabelFigureView(presentation, groupFigure, nameLabel);
            addFigure(stereotypeCompartment);
        }
        registerFigures();
        // Style, layers and depths are pushed to every existing figure on each call, so newly
        // created figures match the rest.
        applyStyle();
        applyDisplayStyle();
        applyDepth();
    }

    private void ensureNameLabel() {
        // Created once; later passes only move the label and change its text.
        if (nameLabel == null) {
            nameLabel = FigureFactory.createNameLabel();
            nameLabel.setTextAlign(1);
            nameLabel.setOwner(getOwner());
            nameLabel.setShapeWidth(0.0F);
            // The flags 0x40 and 0x80 combine to 0xC0 (192).
            int operationType = 0 | 0x40;
            operationType |= 0x80;
            nameLabel.setOperationType(operationType);
            groupFigure.attach((Figure) nameLabel);
            addFigure(nameLabel);
        }
    }

    private void ensureTaggedValueLabel() {
        // The owner must be a PresentationHolder; any other owner makes this cast throw.
        PresentationHolder holder = (PresentationHolder) getOwner();
        IActionStatePresentation actionState = (IActionStatePresentation) holder
                .getPresentation();
        if (taggedValueLabel == null) {
            taggedValueLabel = FigureFactory.createTextLabel(holder);
            // The flags 0x40, 0x80 and 4 combine to 0xC4 (196).
            int operationType = 0 | 0x40;
            operationType |= 0x80;
            operationType |= 4;
            taggedValueLabel.setOperationType(operationType);
            taggedValueLabel.setTextVisible(true);
            taggedValueLabel.setOwner(holder);
            taggedValueLabel.setShapeWidth(0.0F);
            taggedValueLabel.setFont(actionState.getFont());
            taggedValueLabel.setLayer(1);
            groupFigure.attach((Figure) taggedValueLabel);
            // Starts invisible; updateTaggedValueLabel later decides whether the label is
            // highlighted.
            taggedValueLabel.setVisible(false);
            taggedValueLabel.setSelectable(true);
            addFigure(taggedValueLabel);
        }
    }

    private void ensureRectShape() {
        if (rectShape == null) {
            // The flags 4 and 1 combine to 5, the same value the polygon border uses.
            int flags = 0 | 4;
            flags |= 1;
            rectShape = new BoxFigure();
            rectShape.setOperationType(flags);
            rectShape.setVisible(true);
            rectShape.setOwner(getOwner());
            rectShape.setLineWidth(2);
            rectShape.setHighlighted(true);
            rectShape.setSelectable(false);
            rectShape.setHandlesShown(false);
            groupFigure.attach((Figure) rectShape);
            addFigure(rectShape);
        }
    }

    private void ensureHexShape() {
        if (hexShape == null) {
            // Starts with six fresh points; the layout methods overwrite their coordinates before
            // use, and ensureFiveVertices may replace them with five.
            Pnt2d[] vertices = new Pnt2d[6];
            vertices[0] = new Pnt2d();
            vertices[1] = new Pnt2d();
            vertices[2] = new Pnt2d();
            vertices[3] = new Pnt2d();
            vertices[4] = new Pnt2d();
            vertices[5] = new Pnt2d();
            hexShape = new PolygonFigure(vertices);
            hexShape.setOperationType(0 | 4
                    | 1);
            hexShape.setVisible(true);
            hexShape.setOwner(getOwner());
            hexShape.setLineWidth(2);
            hexShape.setSelectable(false);
            hexShape.setHighlighted(true);
            hexShape.setHandlesShown(false);
            groupFigure.attach((Figure) hexShape);
            addFigure(hexShape);
        }
    }

    private void ensureSixVertices() {
        ensureHexShape();
        // The point array is replaced only when its length differs, so repeated process layouts
        // reuse the same points.
        if (hexShape.getPoints().length != 6) {
            Pnt2d[] newVertices = new Pnt2d[6];
            newVertices[0] = new Pnt2d();
            newVertices[1] = new Pnt2d();
            newVertices[2] = new Pnt2d();
            newVertices[3] = new Pnt2d();
            newVertices[4] = new Pnt2d();
            newVertices[5] = new Pnt2d();
            hexShape.setPoints(newVertices);
        }
    }

    private void ensureFiveVertices() {
        ensureHexShape();
        if (hexShape.getPoints().length != 5) {
            Pnt2d[] newVertices = new Pnt2d[5];
            newVertices[0] = new Pnt2d();
            newVertices[1] = new Pnt2d();
            newVertices[2] = new Pnt2d();
            newVertices[3] = new Pnt2d();
            newVertices[4] = new Pnt2d();
            hexShape.setPoints(newVertices);
        }
    }

    @Override
    public void applyStyle() {
        groupFigure.setLineLayer(2);
        // Each border is handled on its own, so whichever one exists gets the fill colour;
        // nameLabel must already exist.
        if (rectShape != null) {
            rectShape.setTextLayer(2);
            rectShape.setFillColor(
                    PresentationStyles.getFillColorValue(presentation));
            rectShape.setLineStyle(7);
        }
        if (hexShape != null) {
            hexShape.setTextLayer(2);
            hexShape.setFillColor(
                    PresentationStyles.getFillColorValue(presentation));
            hexShape.setLineStyle(7);
        }
        nameLabel.setTextLayer(2);
        nameLabel.setLineLayer(2);
        PresentationColor fontColor = PresentationStyles
                .getFontColorValue(presentation);
        // A null font colour leaves the label's current text colour unchanged.
        if (fontColor != null) {
            nameLabel.setTextColor(fontColor);
        }
        setLabelModes(2, 2);
    }

    @Override
    public void applyDisplayStyle() {
        groupFigure.setLayer(1);
        if (rectShape != null) {
            rectShape.setLayer(2);
        }
        if (hexShape != null) {
            hexShape.setLayer(2);
        }
        nameLabel.setLayer(1);
        setLabelLayer(1);
    }

    public void applyDepth() {
        // Borders sit one below the node depth and labels four below: with depth 10 the border
        // gets 9 and the labels 6, while the group and attachments keep 10.
        int d = getDepth();
        if (rectShape != null) {
            rectShape.setDepth(d - 1);
        }
        if (hexShape != null) {
            hexShape.setDepth(d - 1);
        }
        nameLabel.setDepth(d - 4);
        taggedValueLabel.setDepth(d - 4);
        setLabelDepth(d - 4);
        groupFigure.setDepth(d);
        setAttachmentDepth(d);
    }

    /**
     * Centres the combined stereotype, tagged-value and name heights vertically, then places the
     * name below the stereotype area. With y 0, height 100, stereotype 15, tagged 0 and name 20,
     * the centre is 50 - 17.5 = 32.5 and the label top is 47.5.
     */
    private void layoutNameLabel() {
        Pnt2d loc = presentation.getLocation();
        double baseCenterX = loc.x + presentation.getWidth() / 2.0;
        double baseCenterY = loc.y + presentation.getHeight() / 2.0
                - (presentation.getStereotypesHeight()
                        + ((IActionStatePresentation) presentation)
                                .getTaggedValuesHeight(true)
                        + ((IActionStatePresentation) presentation).getNameHeight())
                        / 2.0;
        // When the block is taller than the node, the computed centre lands above the top edge; it
        // is then clamped to half a label height below the top.
        if (baseCenterY < loc.y) {
            baseCenterY = loc.y + presentation.getLabelHeight() / 2.0;
        }
        // The inset is taken from both sides, e.g. width 120 with inset 10 leaves 100.
        double baseWidth = presentation.getWidth() - wOffset * 2.0;
        double baseHeight = presentation.getLabelHeight();
        double newX = baseCenterX - baseWidth / 2.0;
        double newY = baseCenterY + presentation.getStereotypesHeight();
        nameLabel.setText(presentation.getLabel());
        // Auto-resize keeps one label height and hides an empty name.
        if (presentation.getAutoResize()) {
            if (nameLabel.isTextEmpty()) {
                nameLabel.setTextVisible(false);
            }
        } else {
            if (!nameLabel.isTextEmpty()) {
                nameLabel.setTextVisible(true);
            }
            // At a fixed size the height is the name height. When the node is a standalone
            // rectangle and the name fits the width, one label height is used instead.
            baseHeight = ((IActionStatePresentation) presentation)
                    .getNameHeight();
            if (fitsNameWidth(baseWidth)) {
                baseHeight = presentation.getLabelHeight();
                if (nameLabel.isTextEmpty()) {
                    nameLabel.setTextVisible(false);
                }
            }
        }
        nameLabel.setFont(((IActionStatePresentation) presentation).getNameFont());
        nameLabel.setSecondaryText(presentation.getLabel());
        nameLabel.setBounds(newX, newY, baseWidth, baseHeight);
    }

    private void updateBounds() {
        // The group figure always covers the presentation's full rectangle, whatever the border
        // shape.
        Pnt2d loc = presentation.getLocation();
        groupFigure.setBounds(loc.x, loc.y, presentation.getWidth(), presentation
                .getHeight());
    }

    @Override
    protected void clearShapes() {
        removeHexShape();
        removeRectShape();
        setShapeEnabled(false);
    }

    private void layoutRectangleShape() {
        ensureRectShape();
        removeIcon();
        removeHexShape();
        applyStyle();
        applyDisplayStyle();
        applyDepth();
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        if (SystemSettings
                .getBoolean("basic.show_with_uml14_notation")) {
            // With the UML 1.4 setting on, the box gets rounded ends. The arc is a third of the
            // width, capped at 25, so width 60 gives 20 and width 300 gives 25.
            double arc = Math.min(w / 3.0, 25.0);
            rectShape.setBounds(loc.x, loc.y, w, h, arc, h);
        } else {
            rectShape.setBounds(loc.x, loc.y, w, h);
        }
    }

    private void layoutProcessShape() {
        // Six-vertex outline: the left side is notched inward and the right side points outward,
        // both at mid-height. For origin 0, width 100 and height 40 the vertices are (0,0),
        // (12,20), (0,40), (88,40), (100,20), (88,0).
        ensureSixVertices();
        removeIcon();
        removeRectShape();
        applyStyle();
        applyDisplayStyle();
        applyDepth();
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        Pnt2d[] shapeVertices = hexShape.getPoints();
        shapeVertices[0].set(loc.x, loc.y);
        shapeVertices[1].set(loc.x + CORNER_RATIO
                * w, loc.y + h / 2.0);
        shapeVertices[2].set(loc.x, loc.y + h);
        shapeVertices[3].set(loc.x + w - CORNER_RATIO
                * w, loc.y + h);
        shapeVertices[4].set(loc.x + w, loc.y + h / 2.0);
        shapeVertices[5].set(loc.x + w - CORNER_RATIO
                * w, loc.y);
        hexShape.setPoints(shapeVertices);
    }

    private void layoutSendingShape() {
        ensureFiveVertices();
        removeIcon();
        removeRectShape();
        applyStyle();
        applyDisplayStyle();
        applyDepth();
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        Pnt2d[] points = hexShape.getPoints();
        // The pentagon has a point at mid-height on the right, or on the left when isSignalReverse
        // is set. For origin 0, width 100 and height 40 the normal vertices are (0,0), (0,40),
        // (88,40), (100,20), (88,0).
        if (((IActionStatePresentation) presentation).isSignalReverse()) {
            points[0].set(loc.x + CORNER_RATIO
                    * w, loc.y);
            points[1].set(loc.x, loc.y + h / 2.0);
            points[2].set(loc.x + CORNER_RATIO
                    * w, loc.y + h);
            points[3].set(loc.x + w, loc.y + h);
            points[4].set(loc.x + w, loc.y);
        } else {
            points[0].set(loc.x, loc.y);
            points[1].set(loc.x, loc.y + h);
            points[2].set(loc.x + w - CORNER_RATIO
                    * w, loc.y + h);
            points[3].set(loc.x + w, loc.y + h / 2.0);
            points[4].set(loc.x + w - CORNER_RATIO
                    * w, loc.y);
        }
        hexShape.setPoints(points);
    }

    private void layoutReceiptShape() {
        ensureFiveVertices();
        removeIcon();
        removeRectShape();
        applyStyle();
        applyDisplayStyle();
        applyDepth();
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        Pnt2d[] points = hexShape.getPoints();
        // A notch is cut into one side instead of a point. Normally the right side dips to x +
        // 0.88w at mid-height; reversed, the left side dips to x + 0.12w, e.g. (12,20) for width
        // 100 and height 40.
        if (((IActionStatePresentation) presentation).isSignalReverse()) {
            points[0].set(loc.x, loc.y);
            points[1].set(loc.x + CORNER_RATIO
                    * w, loc.y + h / 2.0);
            points[2].set(loc.x, loc.y + h);
            points[3].set(loc.x + w, loc.y + h);
            points[4].set(loc.x + w, loc.y);
        } else {
            points[0].set(loc.x, loc.y);
            points[1].set(loc.x, loc.y + h);
            points[2].set(loc.x + w, loc.y + h);
            points[3].set(loc.x + w - CORNER_RATIO
                    * w, loc.y + h / 2.0);
            points[4].set(loc.x + w, loc.y);
        }
        hexShape.setPoints(points);
    }

    private void removeRectShape() {
        // Nulling the field after removal lets ensureRectShape build a new box next time and keeps
        // at most one border in place.
        if (rectShape != null) {
            removeFigure(rectShape);
            rectShape = null;
        }
    }

    private void removeHexShape() {
        if (hexShape != null) {
            removeFigure(hexShape);
            hexShape = null;
        }
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    private boolean fitsNameWidth(double width) {
        // Returns false for anything that is not a standalone rectangle, however narrow the name
        // is.
        if (!JomtUtil.isStandaloneRect(presentation)) {
            return false;
        }
        return ((IActionStatePresentation) presentation).getNameWidth() <= width;
    }

    /**
     * Fraction of the node width used for the depth of the polygon points and notches; 0.12 of
     * width 100 is 12.
     */
    private static final double CORNER_RATIO = 0.12;
}
