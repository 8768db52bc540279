package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.DiagramObject;
import unnamed.ModelEventListener;
import unnamed.PolygonFigure;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.ShapeBase;

/**
 * Base of the views of links (relations drawn as a line between two elements). It draws the
 * line through the presentation's points, straight or curved, with an arrow head at either
 * end, the name label and the stereotype labels.
 */
public class LinkViewElement extends StereotypeLabelView {

    /** No arrow head. */
    public static final int ARROW_NONE = 0;

    /** An open arrow head of two strokes. */
    public static final int ARROW_OPEN = 1;

    /** A hollow triangle. */
    public static final int ARROW_TRIANGLE = 2;

    /** A filled triangle. */
    public static final int ARROW_FILLED = 3;

    /** A hollow diamond. */
    public static final int ARROW_DIAMOND = 4;

    /** A filled diamond. */
    public static final int ARROW_FILLED_DIAMOND = 5;

    private static final double ARROW_LENGTH = 12.0;

    private static final double ARROW_HALF_WIDTH = AssociationPresentation.END_HEAD_HALF_WIDTH;

    /** The name label; created by the subclass or by initializeLink. */
    protected AbstractTextView nameLabel;

    /** The line; created by configureLayout, createElements or createLinkFigure. */
    protected PolylineFigure linkElement;

    /** Same figure as linkElement, under the name some subclasses use. */
    protected PolylineFigure ownerView;

    private final ShapeBase[] arrows = new ShapeBase[2];

    private final int[] arrowTypes = {ARROW_NONE, ARROW_NONE};

    private final int[] segmentOffsets = new int[2];

    private final List stereotypeLabels = new ArrayList(0);

    private int dashPattern = 0;

    private int lineKind;

    private int linkKind;

    private int offsetX;

    private int offsetY;

    private int layerFlags;

    private int displayFlags;

    private int shadowLayer;

    private int borderLayer;

    private int lineOffset;

    private int labelHorizontalMargin;

    private int labelVerticalMargin;

    /**
     * A link view whose subclass sets the holder and builds the figures.
     */
    public LinkViewElement() {
    }

    /**
     * A link view of the presentation, built at once.
     *
     * @param presentation the presentation shown
     */
    public LinkViewElement(IPathPresentation presentation) {
        setHolder(new PresentationHolder(presentation.getModel(), presentation));
        initializeLink();
        refreshLink();
    }

    /** The path presentation shown. */
    protected IPathPresentation getPathPresentation() {
        return (IPathPresentation) ((PresentationHolder) getHolder()).getPresentation();
    }

    /** Builds the line and the name label once and applies the styles. */
    protected void initializeLink() {
        applyDefaults();
        configureLayout();
        if (nameLabel == null) {
            IPathPresentation p = getPathPresentation();
            nameLabel = ProjectContext.utilContext.createTextView();
            nameLabel.setHolder(new PresentationHolder(p.getModel(), p.getNamePresentation()));
            nameLabel.setShapeWidth(0.0f);
            nameLabel.setEditable(false);
            linkElement.addModelEventListener((ModelEventListener) nameLabel);
            addFigure(nameLabel);
        }
        configureStyle();
    }

    /** Re-reads points, labels and depths from the presentation. */
    protected void refreshLink() {
        IPathPresentation p = getPathPresentation();
        setDepth(p.getDepth());
        updateLinkFigure();
        updateNameLabel(nameLabel, p.getNamePresentation());
        updateCompartments();
        configureDepth();
    }

    /** Rebuilds the view when the presentation changes. */
    @Override
    public void update(Observable o, Object arg) {
        if (((PresentationHolder) getHolder()).getPresentation().isValid()) {
            refreshLink();
        }
    }

    // ---- the line ----

    /** Creates the line once, listening to itself and telling this view. */
    protected void createLinkFigure() {
        if (linkElement == null) {
            linkElement = new EdgeViewElement();
            linkElement.setOwner(getHolder());
            linkElement.setFlags(DiagramObject.FLAG_MOVE);
            linkElement.addListener((ModelEventListener) linkElement);
            linkElement.addListener((ModelEventListener) this);
            ownerView = linkElement;
            addFigure(linkElement);
        }
    }

    /** Same as createLinkFigure. */
    protected void createElements() {
        createLinkFigure();
    }

    /** Creates the line and sets its points. */
    protected void configureLayout() {
        createLinkFigure();
        updatePoints();
    }

    /** Sets the defaults of the line: solid, no arrow heads. */
    protected void applyDefaults() {
        dashPattern = 0;
        arrowTypes[0] = ARROW_NONE;
        arrowTypes[1] = ARROW_NONE;
    }

    /** Sets the line style of the subclass; the default keeps the defaults. */
    protected void initLineStyle() {
    }

    /** Sets the arrow heads and the dash; subclasses override it for their kind of link. */
    protected void applyLineStyle() {
        setArrowType(1, getArrowType());
    }

    /** The head drawn at the target end by default. */
    protected int getArrowType() {
        return ARROW_NONE;
    }

    /** Applies line style, points and arrow heads. */
    protected void updateLinkFigure() {
        createLinkFigure();
        applyLineStyle();
        updatePoints();
    }

    /** Same as updatePoints. */
    protected void updateLine() {
        updatePoints();
    }

    /** Takes the points from the presentation and places the arrow heads. */
    protected void updatePoints() {
        if (linkElement == null) {
            return;
        }
        IPathPresentation p = getPathPresentation();
        // Outer points (clipped to the end shapes) first, as TransitionView and
        // AssociationClassAnchorFigure read them; all points as the fallback.
        Pnt2d[] pts = p.getOuterPoints();
        if (pts == null) {
            pts = p.getAllPoints();
        }
        if (pts == null) {
            pts = p.getPoints();
        }
        Pnt2d[] copy = new Pnt2d[pts == null ? 0 : pts.length];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = new Pnt2d(pts[i].x, pts[i].y);
        }
        linkElement.setCurved(isCurved());
        linkElement.setPoints(copy);
        linkElement.setLineType(dashPattern);
        updateArrows();
    }

    /** True when the presentation draws the link as a curve. */
    protected boolean isCurved() {
        return getPathPresentation().isCurve();
    }

    /** Sets the head at an end: 0 the source end, 1 the target end. */
    public void setArrowType(int end, int type) {
        arrowTypes[end] = type;
        updateArrows();
    }

    private void updateArrows() {
        for (int end = 0; end < 2; end++) {
            if (arrows[end] != null) {
                detachChild(arrows[end]);
                arrows[end] = null;
            }
            if (linkElement == null || arrowTypes[end] == ARROW_NONE) {
                continue;
            }
            Pnt2d[] pts = linkElement.getPoints();
            if (pts.length < 2) {
                continue;
            }
            Pnt2d tip = end == 0 ? pts[0] : pts[pts.length - 1];
            Pnt2d from = end == 0 ? pts[1] : pts[pts.length - 2];
            arrows[end] = createArrow(arrowTypes[end], tip, from);
            arrows[end].setOwner(getHolder());
            arrows[end].setHandlesShown(false);
            arrows[end].setLineColor(linkElement.getLineColor());
            arrows[end].setLineWidth(linkElement.getLineWidth());
            arrows[end].setDepth(linkElement.getDepth());
            attachChild(arrows[end]);
        }
    }

    /** Builds the head of the given type at tip, pointing away from from. */
    private ShapeBase createArrow(int type, Pnt2d tip, Pnt2d from) {
        double angle = Math.atan2(tip.y - from.y, tip.x - from.x);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double bx = tip.x - ARROW_LENGTH * cos;
        double by = tip.y - ARROW_LENGTH * sin;
        Pnt2d left = new Pnt2d(bx - ARROW_HALF_WIDTH * sin, by + ARROW_HALF_WIDTH * cos);
        Pnt2d right = new Pnt2d(bx + ARROW_HALF_WIDTH * sin, by - ARROW_HALF_WIDTH * cos);
        if (type == ARROW_OPEN) {
            return new PolylineFigure(new Pnt2d[] {left, new Pnt2d(tip.x, tip.y), right});
        }
        PolygonFigure head;
        if (type == ARROW_DIAMOND || type == ARROW_FILLED_DIAMOND) {
            Pnt2d back = new Pnt2d(tip.x - 2 * ARROW_LENGTH * cos, tip.y - 2 * ARROW_LENGTH * sin);
            head = new PolygonFigure(new Pnt2d[] {new Pnt2d(tip.x, tip.y), left, back, right});
        } else {
            head = new PolygonFigure(new Pnt2d[] {new Pnt2d(tip.x, tip.y), left, right});
        }
        head.setFilled(true);
        head.setFillColor(type == ARROW_FILLED || type == ARROW_FILLED_DIAMOND
                ? (linkElement.getLineColor() != null ? linkElement.getLineColor()
                        : new PresentationColor(0, 0, 0))
                : new PresentationColor(255, 255, 255));
        return head;
    }

    /** Sets the dash of the line: 0 solid, 1 dashed, 2 dotted. */
    public void setDashPattern(int pattern) {
        dashPattern = pattern;
        if (linkElement != null) {
            linkElement.setLineType(pattern);
        }
    }

    /** Same as setDashPattern. */
    public void setLineStyle(int pattern) {
        setDashPattern(pattern);
    }

    /** Sets the kind of line. */
    public void setLineKind(int kind) {
        lineKind = kind;
        if (linkElement != null) {
            linkElement.setLineKind(kind);
        }
    }

    /** Sets the kind of link. */
    public void setLinkKind(int kind) {
        linkKind = kind;
    }

    /** Sets the gap between the line's ends and the elements it links. */
    public void setLineOffset(int offset) {
        lineOffset = offset;
    }

    /** Sets the offset of the end segments. */
    public void setSegmentOffset(int end, int offset) {
        segmentOffsets[end] = offset;
    }

    /** Sets the offset of the labels. */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /** Sets the layer flags. */
    public void setLayerFlags(int flags) {
        layerFlags = flags;
    }

    /** Sets the display flags. */
    public void setDisplayFlags(int flags) {
        displayFlags = flags;
    }

    /** Sets the shadow layer. */
    public void setShadowLayer(int layer) {
        shadowLayer = layer;
    }

    /** Sets the border layer. */
    public void setBorderLayer(int layer) {
        borderLayer = layer;
    }

    // ---- styles ----

    /** Applies the presentation's line colour and width to the line, and the font colour. */
    @Override
    public void applyStyle() {
        if (linkElement == null) {
            return;
        }
        StyledPresentation p = (StyledPresentation) ((PresentationHolder) getHolder()).getPresentation();
        PresentationColor line = PresentationStyles.getLineColorValue(p);
        if (line != null) {
            linkElement.setLineColor(line);
        }
        linkElement.setLineWidth(Math.max(1, PresentationStyles.getLineWidth(p)));
        PresentationColor font = PresentationStyles.getFontColorValue(p);
        if (font != null && nameLabel != null) {
            nameLabel.setTextColor(font);
        }
        updateArrows();
    }

    /** Same as applyStyle. */
    @Override
    public void applyStyles() {
        applyStyle();
    }

    /** Same as applyLineStyle. */
    @Override
    public void applyLineStyles() {
        applyLineStyle();
    }

    /** Same as applyStyle followed by applyLineStyle. */
    public void configureStyle() {
        applyStyle();
        applyLineStyle();
    }

    /** Shows the line. */
    public void configureVisibility() {
        if (linkElement != null) {
            linkElement.setVisible(true);
        }
    }

    /** Sets the text and line layers of the label. */
    public void configureLayers() {
        if (nameLabel != null) {
            nameLabel.setTextLayer(2);
            nameLabel.setLineLayer(2);
        }
    }

    /** Puts the line, heads and labels under the view depth. */
    public void configureDepth() {
        int depth = getDepth();
        setChildDepth(depth - 1);
        setFigureDepth(depth - 2);
        setLabelDepth(depth - 2);
        if (nameLabel != null) {
            nameLabel.setDepth(depth - 2);
        }
    }

    /** The depth the parts are placed under. */
    public int getLayerDepth() {
        return getDepth();
    }

    /** Sets the depth of the line. */
    public void setChildDepth(int depth) {
        if (linkElement != null) {
            linkElement.setDepth(depth);
        }
    }

    /** Same as setChildDepth. */
    public void setLinkDepth(int depth) {
        setChildDepth(depth);
    }

    /** Sets the depth of the arrow heads. */
    public void setFigureDepth(int depth) {
        for (int i = 0; i < arrows.length; i++) {
            if (arrows[i] != null) {
                arrows[i].setDepth(depth);
            }
        }
    }

    /** Same as setFigureDepth. */
    public void setArrowDepth(int depth) {
        setFigureDepth(depth);
    }

    /** Sets the depth of the stereotype labels. */
    public void setLabelDepth(int depth) {
        for (int i = 0; i < stereotypeLabels.size(); i++) {
            ((DiagramObject) stereotypeLabels.get(i)).setDepth(depth);
        }
    }

    /** Same as setLabelDepth. */
    public void setOverlayDepth(int depth) {
        setLabelDepth(depth);
    }

    /** Sets the label margins. */
    public void setLabelMargins(int horizontal, int vertical) {
        labelHorizontalMargin = horizontal;
        labelVerticalMargin = vertical;
        if (nameLabel != null) {
            nameLabel.setHorizontalInset(horizontal);
            nameLabel.setVerticalInset(vertical);
        }
    }

    /** Sets the alignment of the name label. */
    public void setLabelAlignment(int alignment) {
        if (nameLabel != null) {
            nameLabel.setAlignment(alignment);
        }
    }

    // ---- labels ----

    /** Shows the label presentation on the label figure; a hidden or empty label hides it. */
    protected void updateNameLabel(AbstractTextView label, ILabelPresentation namePresentation) {
        if (label != null) {
            updateLabel(label, namePresentation);
        }
    }

    /** Same as updateNameLabel. */
    protected void placeLabel(AbstractTextView label, ILabelPresentation namePresentation) {
        updateNameLabel(label, namePresentation);
    }

    /** Places the name label from the name presentation. */
    protected void layoutLabelPosition() {
        updateNameLabel(nameLabel, getPathPresentation().getNamePresentation());
    }

    /** Keeps one label per stereotype presentation of the link and shows each. */
    protected void updateCompartments() {
        List presentations = getPathPresentation().getStereotypePresentations();
        int count = presentations == null ? 0 : presentations.size();
        while (stereotypeLabels.size() > count) {
            detachChild((DiagramObject) stereotypeLabels.remove(stereotypeLabels.size() - 1));
        }
        while (stereotypeLabels.size() < count) {
            AbstractTextView label = ProjectContext.utilContext.createTextView();
            label.setShapeWidth(0.0f);
            label.setEditable(false);
            stereotypeLabels.add(label);
            attachChild(label);
        }
        for (int i = 0; i < count; i++) {
            ILabelPresentation sp = (ILabelPresentation) presentations.get(i);
            AbstractTextView label = (AbstractTextView) stereotypeLabels.get(i);
            if (label.getHolder() == null) {
                label.setHolder(new PresentationHolder(sp.getModel(), sp));
            }
            updateLabel(label, sp);
        }
    }

    /** The name shown for the element; subclasses override it. */
    protected String getDisplayName(UElement element) {
        return ((UModelElement) element).getNameString();
    }

    /** Names are taken from getDisplayName. */
    @Override
    protected String getElementName(UElement element) {
        return getDisplayName(element);
    }

    // ---- selection and geometry ----

    /** Selects or deselects the line. */
    public void setSelectedState(boolean flag) {
        super.setSelected(flag);
        if (linkElement != null) {
            linkElement.setSelected(flag);
        }
    }

    /** True when the user may resize the link's label box. */
    protected boolean isResizable() {
        return true;
    }

    /** Marks the view for redrawing after its geometry changed. */
    protected void updateBounds() {
        setDirty(true);
    }

    /** True when the rectangle meets the line or the name label; an empty one always does. */
    @Override
    public boolean intersects(Rectangle2d rect) {
        if (rect.isEmpty()) {
            return true;
        }
        return (linkElement != null && linkElement.intersects(rect))
                || (nameLabel != null && nameLabel.isShown() && nameLabel.intersects(rect));
    }
}
