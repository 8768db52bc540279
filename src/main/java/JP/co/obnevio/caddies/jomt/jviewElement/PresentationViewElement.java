package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

import unnamed.ModelEventListener;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.RectFigure;
import unnamed.ShapeBase;

/**
 * Base of the views of one presentation box. Subclasses that build their own figures use the
 * no-argument constructor. The other constructor builds a generic view: an outline shape the
 * subclass chooses (createOutline, layoutOutline), optional marks (createMarks, layoutMarks),
 * the name label and the stereotype texts, all re-laid out from the presentation on refresh.
 */
public abstract class PresentationViewElement extends StereotypeLabelView {

    /** The outline of generic views; null for views that build their own figures. */
    protected ShapeBase outline;

    private boolean autoResize = true;

    /**
     * A view whose subclass sets the holder and builds the figures.
     */
    protected PresentationViewElement() {
    }

    /**
     * A generic view of the presentation, built at once.
     *
     * @param presentation the presentation shown
     */
    protected PresentationViewElement(IUPresentation presentation) {
        // The holder must be set before refresh, which reads the presentation through it. Refresh
        // runs before subclass constructors finish, so subclass fields assigned in createMarks
        // must have no initialiser, or the initialiser would overwrite them.
        setHolder(new PresentationHolder(presentation.getModel(), presentation));
        refresh();
    }

    /** The presentation shown. */
    protected IJomtPresentation getJomtPresentation() {
        // Throws ClassCastException unless the holder is a PresentationHolder and its presentation
        // an IJomtPresentation.
        return (IJomtPresentation) ((PresentationHolder) getHolder()).getPresentation();
    }

    /** Sets whether the box follows the size of its text. */
    public void setAutoResize(boolean flag) {
        autoResize = flag;
    }

    /** Sets how far from the figures a point still hits; views with figures override it. */
    public void updateHitRange() {
        if (outline != null) {
            // Generic views accept points within 2 of the outline.
            outline.setHitRange(2);
        }
    }

    /** Re-lays the view out when its presentation changes. */
    @Override
    public void update(Observable o, Object arg) {
        // There is no relayout while the presentation is not valid.
        if (getJomtPresentation().isValid()) {
            refresh();
        }
    }

    // ---- the generic view ----

    /** The outline of the element; a plain rectangle unless the subclass chooses another. */
    protected ShapeBase createOutline() {
        return new RectFigure();
    }

    /** Fits the outline to the box. */
    protected void layoutOutline(ShapeBase shape, Rectangle2d box) {
        shape.setBounds(box.x, box.y, box.width, box.height);
    }

    /** Creates the marks drawn over the outline; the default has none. */
    protected void createMarks() {
    }

    /** Places the marks in the box; the default has none. */
    protected void layoutMarks(Rectangle2d box) {
    }

    /** Width of the name tab of a frame (combined fragment, interaction use). */
    protected static final double TAB_WIDTH = 50.0;

    /** Height of the name tab of a frame. */
    protected static final double TAB_HEIGHT = 18.0;

    /** Creates the border of a frame's name tab, owned by this view. */
    protected PolylineFigure createTab() {
        // Four points that layoutTab replaces. Owned by this view, like the outline.
        PolylineFigure tab = new PolylineFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()});
        tab.setOwner(getHolder());
        attachChild(tab);
        return tab;
    }

    /**
     * Puts the tab at the top left of the box, closing with a cut corner.
     *
     * @return the height of the tab
     */
    protected double layoutTab(PolylineFigure tab, Rectangle2d box) {
        // Both are clamped to the box. The bottom line stops 5 short of the right edge and cuts up
        // 5 diagonally, so a 50 by 18 tab turns at x + 45.
        double w = Math.min(TAB_WIDTH, box.width);
        double h = Math.min(TAB_HEIGHT, box.height);
        tab.setPoints(new Pnt2d[] {new Pnt2d(box.x, box.y + h), new Pnt2d(box.x + w - 5.0, box.y + h),
            new Pnt2d(box.x + w, box.y + h - 5.0), new Pnt2d(box.x + w, box.y)});
        // Reads outline, so call this only after refresh has created it.
        tab.setLineColor(outline.getLineColor());
        tab.setDepth(getDepth() - 2);
        return h;
    }

    /** True when the view shows the name label. */
    protected boolean showsLabel() {
        return true;
    }

    /** The text of the name label. */
    protected String getLabelText() {
        IJomtPresentation p = getJomtPresentation();
        // Label presentations supply their own text; others fall back to the name.
        return p instanceof ILabelPresentation ? ((ILabelPresentation) p).getLabel() : p.getName();
    }

    /** Where the name label goes: under the stereotypes, 5 in from the sides. */
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        IJomtPresentation p = getJomtPresentation();
        // 4 below the top, plus the stereotypes' height. The width is never negative: a box 100
        // wide gives 90.
        double top = box.y + 4.0;
        double height = 15.0;
        if (p instanceof ILabelPresentation) {
            top += ((ILabelPresentation) p).getStereotypesHeight();
            height = ((ILabelPresentation) p).getLabelHeight();
        }
        return new Rectangle2d(box.x + 5.0, top, Math.max(0.0, box.width - 10.0), height);
    }

    /** The alignment of the name label: AbstractTextView.CENTER unless overridden. */
    protected int getLabelAlignment() {
        return AbstractTextView.CENTER;
    }

    /** Creates the figures once, then lays everything out from the presentation. */
    public void refresh() {
        IJomtPresentation p = getJomtPresentation();
        int depth = p.getDepth();
        setDepth(depth);
        // Figures are created on the first refresh only, so createOutline and createMarks run once
        // per view. Later calls only lay out.
        if (outline == null) {
            outline = createOutline();
            outline.setOwner(getHolder());
            // The outline notifies itself and this view. The label added below listens to it too.
            outline.addListener((ModelEventListener) outline);
            outline.addListener((ModelEventListener) this);
            attachChild(outline);
            createMarks();
        }
        // Must come after the outline exists, since the label listens to it. No label figure is
        // ever made when showsLabel is false.
        if (labelFigure == null && showsLabel()) {
            labelFigure = ProjectContext.utilContext.createTextView();
            labelFigure.setOwner(getHolder());
            labelFigure.setShapeWidth(0.0f);
            outline.addListener((ModelEventListener) labelFigure);
            attachChild(labelFigure);
        }
        Pnt2d loc = p.getLocation();
        Rectangle2d box = new Rectangle2d(loc.x, loc.y, p.getWidth(), p.getHeight());
        layoutOutline(outline, box);
        // Filled on every refresh. SwimlaneView clears it again in layoutMarks, which runs later.
        outline.setFilled(true);
        PresentationColor fill = PresentationStyles.getFillColorValue(p);
        // A null style colour leaves the current colour in place.
        if (fill != null) {
            outline.setFillColor(fill);
        }
        PresentationColor line = PresentationStyles.getLineColorValue(p);
        if (line != null) {
            outline.setLineColor(line);
        }
        // At least 1, so a width of 0 from the style still draws. TerminationView sets 0
        // afterwards in layoutMarks.
        outline.setLineWidth(Math.max(1, PresentationStyles.getLineWidth(p)));
        // Outline at depth - 1; label, marks and stereotypes at depth - 2.
        outline.setDepth(depth - 1);
        // After the colours, since marks copy the outline's line colour.
        layoutMarks(box);
        if (labelFigure != null) {
            String text = getLabelText();
            // Hidden when the presentation is invisible or the text is null or empty. A hidden
            // label is also not selectable.
            boolean visible = p.getVisibility() && text != null && text.length() > 0;
            labelFigure.setVisible(visible);
            labelFigure.setSelectable(visible);
            if (visible) {
                labelFigure.setText(text);
                labelFigure.setElementName(p.getName());
                if (p instanceof ILabelPresentation) {
                    labelFigure.setFont(((ILabelPresentation) p).getFont());
                }
                labelFigure.setTextAlign(getLabelAlignment());
                labelFigure.setBounds(getLabelBounds(box));
                PresentationColor font = PresentationStyles.getFontColorValue(p);
                if (font != null) {
                    labelFigure.setTextColor(font);
                }
            }
            // The depth is set even while the label is hidden.
            labelFigure.setDepth(depth - 2);
        }
        // Only label presentations carry stereotypes.
        if (p instanceof ILabelPresentation) {
            updateStereotypes(null);
            updateStereotypeLabels();
            setStereotypeLayer(depth - 2);
        }
        // Last, so overrides see the finished layout and can overwrite what refresh set.
        updateStyle();
        updateHitRange();
        setDirty(true);
    }

    /** True when the rectangle meets the outline or the label; an empty one always does. */
    @Override
    public boolean intersects(Rectangle2d rect) {
        // An empty rectangle always counts as a hit.
        if (rect.isEmpty()) {
            return true;
        }
        // A hidden label is not tested.
        return (outline != null && outline.intersects(rect))
                || (labelFigure != null && labelFigure.isShown() && labelFigure.intersects(rect));
    }
}
