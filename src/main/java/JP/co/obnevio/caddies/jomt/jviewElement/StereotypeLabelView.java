package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.util.ResourceProperties;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.factory.ViewElementFactory;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;

import unnamed.DiagramObject;
import unnamed.GraphicsState;
import unnamed.PresentationColor;
import unnamed.RenderListener;
import unnamed.RenderRequest;
import unnamed.RenderState;
import unnamed.SelectionEvent;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/**
 * Abstract diagram view for a labelled element that keeps one text child per visible stereotype,
 * listed in stereotypeFigures in the same order as the presentation's visible stereotypes.
 */
public abstract class StereotypeLabelView extends DiagramObject implements Observer {
    protected AbstractTextView labelFigure;
    protected List stereotypeFigures;
    private static ResourceProperties resources = JudeResources.getJudeProps();

    protected boolean highlighted = false;

    public abstract void update(Observable o, Object arg);

    public AbstractTextView getLabelFigure() {
        return labelFigure;
    }

    public void updateView() { update(null, null); }

    public void layoutView() { updateView(); }

    public void setHighlighted(boolean b) {
        highlighted = b;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Does nothing unless highlighted; otherwise each shown text child carrying flag i is made
     * active and emphasized.
     */
    public void activateChildren(int i) {
            if (!highlighted) {
                return;
            }


            List children = getChildren();
            for (int j = 0; j < children.size(); j++) {
                if (((DiagramObject) children.get(j)).hasFlag(i)) {
                    if (children.get(j) instanceof AbstractTextView){
                        AbstractTextView child = (AbstractTextView) children.get(j);
                        if (child.isShown()) {
                            child.setActive(true);

                            child.setEmphasized(true);
                    }
                }
            }
        }
    }

    /**
     * Same as activateChildren but only sets children active, leaving emphasis untouched.
     */
    public void markChildren(int i) {
            if (!highlighted) {
                return;
            }
            List children = getChildren();
            for (int j = 0; j < children.size(); j++) {
                if (((DiagramObject) children.get(j)).hasFlag(i)) {
                    if (children.get(j) instanceof AbstractTextView){
                        AbstractTextView child = (AbstractTextView) children.get(j);

                        if (child.isShown()) {
                            child.setActive(true);
                        }
                    }
                }
            }
    }

    public static PresentationColor getBackgroundColor() {
        return COLOR_TABLE[COLOR_SLOT_BACKGROUND];
    }

    /**
     * Each flag doubles the previous one so they can be combined with bitwise OR: ACTIVE is 1,
     * HIDDEN is 16, DRAGGING is 1024. CACHED sits far above these at bit 30.
     */
    public static final int FLAG_ACTIVE = 1;
    public static final int FLAG_SELECTED = FLAG_ACTIVE * 2;
    public static final int FLAG_HIGHLIGHT = FLAG_SELECTED * 2;
    public static final int FLAG_FOCUS = FLAG_HIGHLIGHT * 2;
    public static final int FLAG_HIDDEN = FLAG_FOCUS * 2;
    public static final int FLAG_LOCKED = FLAG_HIDDEN * 2;
    public static final int FLAG_MOVABLE = FLAG_LOCKED * 2;
    public static final int FLAG_RESIZABLE = FLAG_MOVABLE * 2;
    public static final int FLAG_VISIBLE = FLAG_RESIZABLE * 2;
    public static final int FLAG_EDITABLE = FLAG_VISIBLE * 2;
    public static final int FLAG_DRAGGING = FLAG_EDITABLE * 2;
    public static final int FLAG_CACHED = 0x40000000;


    public static final int COLOR_SLOT_BACKGROUND = 0;
    public static final int COLOR_SLOT_1 = 1;
    public static final int COLOR_SLOT_2 = 2;
    public static final int COLOR_SLOT_3 = 3;
    public static final int COLOR_SLOT_4 = 4;
    public static final int COLOR_SLOT_5 = 5;
    public static final int COLOR_SLOT_6 = 6;
    public static final int COLOR_SLOT_7 = 7;
    public static final int COLOR_SLOT_8 = 8;
    public static final int COLOR_SLOT_9 = 9;
    public static final int COLOR_SLOT_10 = 10;
    public static final int COLOR_SLOT_11 = 11;
    public static final int COLOR_SLOT_12 = 12;
    public static final int COLOR_SLOT_13 = 13;
    public static final int COLOR_SLOT_14 = 14;
    public static final int COLOR_SLOT_15 = 15;

    /**
     * Sixteen slots indexed by the COLOR_SLOT constants; slot 15 is never assigned in this class
     * and stays null.
     */
    public static final PresentationColor[] COLOR_TABLE = new PresentationColor[16];

    protected static final double DEFAULT_GAP_X = 15.0;
    protected static final double DEFAULT_GAP_Y = 15.0;

    static {
        COLOR_TABLE[COLOR_SLOT_1] = ViewElementFactory.defaultColor();
        COLOR_TABLE[COLOR_SLOT_2] = ViewElementFactory.colorForSlot2();
        COLOR_TABLE[COLOR_SLOT_11] = ViewElementFactory.colorForSlot11();
        COLOR_TABLE[COLOR_SLOT_3] = ViewElementFactory.colorForSlot3();
        COLOR_TABLE[COLOR_SLOT_4] = ViewElementFactory.colorForSlot4();
        COLOR_TABLE[COLOR_SLOT_5] = ViewElementFactory.colorForSlot5();
        COLOR_TABLE[COLOR_SLOT_6] = ViewElementFactory.colorForSlot6();
        COLOR_TABLE[COLOR_SLOT_7] = ViewElementFactory.colorForSlot7();
        COLOR_TABLE[COLOR_SLOT_8] = ViewElementFactory.colorForSlot8();
        COLOR_TABLE[COLOR_SLOT_9] = ViewElementFactory.colorForSlot9();
        COLOR_TABLE[COLOR_SLOT_10] =ViewElementFactory.colorForSlot10() ;
        // Slot 12 is written twice below, so only the later value is kept.
        COLOR_TABLE[COLOR_SLOT_12] = ViewElementFactory.createColor(255,255,153);
        COLOR_TABLE[COLOR_SLOT_13] = ViewElementFactory.createColor(255,204,255);
        COLOR_TABLE[COLOR_SLOT_14] = ViewElementFactory.createColor(204,255,255);
        COLOR_TABLE[COLOR_SLOT_12] = ViewElementFactory.createColor(153,204,255);

        // The background comes from three decimal strings in the resources; if any key is missing,
        // the default colour is used. A non-numeric value throws NumberFormatException, which is
        // not caught here.
        if ( resources == null ) {
                COLOR_TABLE[COLOR_SLOT_BACKGROUND] = ViewElementFactory.defaultColor();
        } else {
            try{
                String R = resources.getString("jude.background_red");
                String G = resources.getString("jude.background_green");
                String B = resources.getString("jude.background_blue");
                PresentationColor cp = ViewElementFactory.createColor(
	                    Integer.parseInt(R),
	                    Integer.parseInt(G),
	                    Integer.parseInt(B));
                COLOR_TABLE[COLOR_SLOT_BACKGROUND] = cp;
            }catch(MissingResourceException e){
                COLOR_TABLE[COLOR_SLOT_BACKGROUND] = ViewElementFactory.defaultColor();
            }
        }


        setDefaultFlags(16);
        setDefaultMargin(5.0, 5.0);
    }

    /**
     * Rebinds the figure's model first, so the element lookup below reads the holder for this
     * presentation. A null presentation, a hidden one or an empty label hides the figure and makes
     * it unselectable.
     */
    protected void updateLabel(AbstractTextView figure, ILabelPresentation presentation) {
        updateLabelModel(figure, presentation);
        if (presentation != null && presentation.getVisibility() && !presentation.getLabel().equals("")) {

                figure.setVisible(true);
                figure.setSelectable(true);
                figure.setText(presentation.getLabel());
                UElement model =((PresentationHolder)figure.getModel()).getElement();

		// Only model elements supply a name; any other element falls back to the label text.
		if  (model instanceof UModelElement) {
			figure.setElementName(getElementName( model ) );
		} else {
			figure.setElementName(presentation.getLabel());
		}
                figure.setFont(presentation.getFont());

                figure.setRect(presentation.getRect());

        } else {
            figure.setVisible(false);
            figure.setSelectable(false);
        }
    }

    /**
     * Builds a new holder only when the presentation has changed, keeping the element taken from
     * the current holder.
     */
    protected void updateLabelModel(AbstractTextView figure, ILabelPresentation presentation) {
            UElement model =((PresentationHolder)figure.getModel()).getElement();
        if( ((PresentationHolder)figure.getModel()).getPresentation() != presentation )
                    figure.setModel(new PresentationHolder(model, presentation));
    }

    @Override
    public void paint(RenderRequest g,
                      RenderState state,
                      RenderListener proxy)  {

        // The mode is saved before any change, so batched redraw can restore it when painting
        // ends.
        int reset = GraphicsState.getMode();

        if (usesBatchedRedraw()) {
            GraphicsState.setMode(0);
        }
        // A children-only pass returns early when nothing is dirty and the pass is not forced. In
        // that case the listener is not notified and the graphics mode is not restored.
        if (state.isChildrenOnly()) {
            if (!state.isForced() && getDirtyAreas().isEmpty()) {
                return;
            }
            // Only the shown children inside the clip are drawn
            for (int i = 0; i < getChildViews().size(); i++) {
                DiagramObject child = (DiagramObject)getChildViews().get(i);
                if (child.isShown() &&
                    (!g.hasClip() ||
                     (g.hasClip() && child.intersects(g.getClip())))) {
                        child.draw(g);
                        painted = true;
                }
            }
            if (proxy != null) {
                proxy.renderFinished(state);
            }
        }
        else {
            super.paint(g,state,proxy);
        }
        if (usesBatchedRedraw()) {
            GraphicsState.setMode(reset);
        }
    }

    protected boolean usesBatchedRedraw() {
        return false;
    }

    protected List getChildViews() {
        return getChildren();
    }

    /**
     * A null model means the presentation's own model is used instead; stereotype rows are kept
     * left-aligned with halign 1.
     */
    protected void updateStereotypes(UModelElement model) {
        IUPresentation presentation = ((PresentationHolder)getModel()).getPresentation();
        if (model == null) {
            model = presentation.getModel();
        }
        syncStereotypeFigures(model, presentation, 1);
    }

    protected void resetStereotypeRows() {
        refreshStereotypes(1);
    }

    protected void refreshStereotypes(int halign) {
        IUPresentation presentation = ((PresentationHolder)getModel()).getPresentation();
        UModelElement model = presentation.getModel();
        syncStereotypeFigures(model, presentation, halign);
    }

    // Adds or removes figures so that there is one per visible stereotype
    private void syncStereotypeFigures(UModelElement element, IUPresentation pres, int halign) {
        List stereotypes = pres.getVisibleStereotypes();

        if (stereotypeFigures == null) {
            stereotypeFigures = new ArrayList(0);
        }

        int currentRows = stereotypeFigures.size();
        if (stereotypes.size() < currentRows) {
            for (int i = 0; i < currentRows - stereotypes.size(); i++) {
                removeChild((DiagramObject)stereotypeFigures.get(currentRows -1 - i));
                stereotypeFigures.remove(currentRows -1 - i);

            }
        } else if (stereotypes.size() > currentRows) {
            for (int i = 0; i < stereotypes.size() - currentRows; i++) {
                AbstractTextView child = ViewElementFactory.createTextView();

                child.setPadding(0.0f);
                child.setHorizontalAlignment(halign);
                child.setLayer(-3);
                int flags = getStereotypeFlags();
                child.setFlags(flags);
                child.setPrintable(isStereotypeVisible());
                child.setMaxLines(1);
                // Only presentations whose notation type is neither 1 nor 2 take the current
                // highlight state.
                if (isLabelNotation(pres)) {
                    child.setActive(isHighlighted());
                    child.setEmphasized(isHighlighted());
                }
                stereotypeFigures.add(child);
                addChild((DiagramObject)child);

            }
        }

        // Every figure is rebound to the stereotype at its index, even when the count has not
        // changed.
        assignStereotypeModels(element, pres);
    }

    protected boolean isStereotypeVisible() {
        return true;
    }

    /**
     * New stereotype figures are movable and cached, which gives a flag value of 64 | 0x40000000.
     */
    protected int getStereotypeFlags() {
        int flags = 0;
        flags |= FLAG_MOVABLE;
        flags |= FLAG_CACHED;
        return flags;
    }

    protected void assignStereotypeModels(UModelElement element, IUPresentation pres) {
        for (int i=0; i < stereotypeFigures.size(); i++) {
                UStereotype stereotype = (UStereotype)pres.getVisibleStereotypes().get(i);
                AbstractTextView figure = (AbstractTextView)stereotypeFigures.get(i);
                figure.setModel(new PresentationHolder(stereotype, pres));
        }
    }

    protected void setStereotypeLayer(int layer) {
        for (int i=0; i < stereotypeFigures.size(); i++) {
            AbstractTextView figure = (AbstractTextView)stereotypeFigures.get(i);
            figure.setLayer(layer);
        }
    }

    protected void setStereotypeOffset(int xOffset, int yOffset) {
        for (int i=0; i < stereotypeFigures.size(); i++) {
            AbstractTextView figure = (AbstractTextView)stereotypeFigures.get(i);
            figure.setOffsetX(xOffset);
            figure.setOffsetY(yOffset);
        }
    }

    protected void setStereotypeFlag(int flag) {
        for (int i=0; i < stereotypeFigures.size(); i++) {
            AbstractTextView figure = (AbstractTextView)stereotypeFigures.get(i);
            figure.setStateFlags(flag);
        }
    }

    /**
     * Casts the model's element to UModelElement, so any other element type throws
     * ClassCastException here.
     */
    protected void updateStereotypeLabels() {
        UModelElement e = (UModelElement)((PresentationHolder)getModel()).getElement();
        updateStereotypeText(e);
    }

    /**
     * Requires stereotypeFigures to be no longer than the visible stereotype list, which holds
     * right after syncStereotypeFigures. Rows are stacked one label height apart with no gap: with
     * height 12, row 2 starts at startY + 24.
     */
    protected void updateStereotypeText(UModelElement e) {
        PresentationHolder holder = (PresentationHolder)getModel();

        if (e == null || !(holder.getPresentation() instanceof ILabelPresentation) ){
            return;
        }
        List stereotypes =  holder.getPresentation().getVisibleStereotypes();
        for (int i=0; i < stereotypeFigures.size(); i++) {
            UStereotype stereotype = (UStereotype)stereotypes.get(i);
            AbstractTextView figure = (AbstractTextView)stereotypeFigures.get(i);
            if (getLabelPresentation().getStereotypeVisibility()) {
                figure.setVisible(true);
                StringBuffer sb = new StringBuffer();
                sb.append("<<");
                sb.append(stereotype.getNameString());
                sb.append(">>");
                figure.setText(sb.toString());
                figure.setElementName(stereotype.getNameString());
                figure.setFont(getLabelPresentation().getFont());
                double x = stereotypeX(stereotype);
                double y = stereotypeStartY() +  (i * (((ILabelPresentation)holder.getPresentation()).getLabelHeight() + 0.0));
                double w = stereotypeWidth(stereotype);
                double h = ((ILabelPresentation)holder.getPresentation()).getLabelHeight();
                figure.setBounds(x,y,w,h);
            }else{
                figure.setVisible(false);
                figure.setSelectable(false);
                figure.setPrintable(false);
                figure.setActive(false);
            }

        }
    }

    /**
     * Leaves a 10-unit inset on each side, matching the x offset from stereotypeX.
     */
    protected double stereotypeWidth(UStereotype stereotype) {
        return getLabelPresentation().getWidth() - 20.0;
    }

    protected double stereotypeX(UStereotype stereotype) {
        return getLabelPresentation().getLocation().x + 10.0;
    }

    /**
     * Rows begin 4 units below the top of the label.
     */
    protected double stereotypeStartY() {
        return getLabelPresentation().getLocation().y + 4.0;
    }

    /**
     * Measures the text with the same guillemet-style wrapper that updateStereotypeText draws, so
     * the width matches the rendered row.
     */
    protected double stereotypeTextWidth(UStereotype stereotype) {
        StringBuffer sb = new StringBuffer();
        sb.append("<<");
        sb.append(stereotype.getNameString());
        sb.append(">>");
        return TextMetrics.getStringWidth(getLabelPresentation().getFont(), sb.toString());
    }

    protected void setStereotypeVisibility(boolean visibility) {
        for (int i=0; i < stereotypeFigures.size(); i++) {
            AbstractTextView figure = (AbstractTextView)stereotypeFigures.get(i);
            figure.setVisible(visibility);
            figure.setSelectable(visibility);
            figure.setPrintable(visibility);
        }
    }

    protected ILabelPresentation getLabelPresentation() {
        return (ILabelPresentation)((PresentationHolder)getModel()).getPresentation();
    }

	protected String getElementName( UElement element ) {
		return ( ( UModelElement ) element ).getNameString();
	}

        /**
         * True only for Jomt presentations whose notation type is neither 1 nor 2.
         */
        private boolean isLabelNotation(IUPresentation presentation) {
            if ( presentation instanceof IJomtPresentation) {
                int type = ((IJomtPresentation)presentation).getNotationType();
                if (type != 1 && type != 2) {
                    return true;
               }
           }
           return false;
       }

    // ---- hooks and helpers shared by the views ----

    /** Style of render requests that print or export diagrams. */
    public static final int RENDER_STYLE = RenderRequest.STYLE_PRINT;

    /** The colour table, under the name some views use. */
    protected static final PresentationColor[] colorTable = COLOR_TABLE;

    /** The colour table, under the name some views use. */
    protected static final PresentationColor[] lineColors = COLOR_TABLE;

    /** The colour table, under the name some views use. */
    protected static final PresentationColor[] J = COLOR_TABLE;

    private boolean topmost = false;

    private boolean overlay = false;

    private int painterMode = 0;

    /** Applies the presentation's styles to the figures; views with styles override it. */
    public void updateStyle() {
    }

    /** Same as updateStyle, under the name some views override. */
    public void updateStyles() {
    }

    /** Applies the presentation's styles to the figures; views with styles override it. */
    public void applyStyle() {
    }

    /** Applies the presentation's styles to the figures; views with styles override it. */
    public void applyStyles() {
    }

    /** Applies the display options to the figures; views with such options override it. */
    public void applyDisplayStyle() {
    }

    /** Applies the line styles to the figures; views with lines override it. */
    public void applyLineStyles() {
    }

    /** Applies the line styles to the figures; views with lines override it. */
    public void updateLineStyles() {
    }

    /** Applies the line widths to the figures; views with lines override it. */
    public void updateLineWidths() {
    }

    /** Applies the colours to the figures; views with colours override it. */
    public void updateColors() {
    }

    /** Applies the line colour to the figures; views with lines override it. */
    public void updateLineColor() {
    }

    /** Applies the line colours to the figures; views with lines override it. */
    public void updateLineColors() {
    }

    /** Applies the fill colour to the figures; views with a fill override it. */
    public void updateFillColor() {
    }

    /** Applies the figure styles; views with styled figures override it. */
    public void updateFigureStyles() {
    }

    /** Sets the figures' depths from the view depth; views with figures override it. */
    public void updateLayers() {
    }

    /** Sets the figures' depths from the view depth; views with figures override it. */
    public void applyLayers() {
    }

    /** Lays the figures out; views with figures override it. */
    public void applyLayout() {
    }

    /** Updates the label from the presentation; labelled views override it. */
    public void updateLabel() {
    }

    /** True when the rectangle meets this view; same as intersectsRect. */
    @Override
    public boolean intersects(Rectangle2d rect) {
        return intersectsRect(rect);
    }

    /** True when the rectangle meets this view; views override it with their own shapes. */
    public boolean intersectsRect(Rectangle2d rect) {
        return super.intersects(rect);
    }

    /** Applies a selection change heard from an attached figure; the default shows the shadow. */
    public void applyState(SelectionEvent event) {
        super.handleModelEvent(event);
    }

    /** Passes a selection change on to applyState. */
    @Override
    public void handleModelEvent(SelectionEvent event) {
        applyState(event);
    }

    /** Adds a view element as a child. */
    public void addElement(DiagramObject element) {
        attachChild(element);
    }

    /** Same as getDepth. */
    public int getDepthValue() {
        return getDepth();
    }

    /** Sets whether the view stays above the other views. */
    public void setTopmost(boolean flag) {
        topmost = flag;
    }

    /** Sets whether the view is drawn as an overlay. */
    public void setOverlay(boolean flag) {
        overlay = flag;
    }

    /** Sets how the view's figures are painted. */
    public void setPainterMode(int mode) {
        painterMode = mode;
    }

    /** Same as attachChildChecked. */
    public void addShape(DiagramObject figure, boolean checked) {
        attachChildChecked(figure, checked);
    }

    /** Same as attachChildChecked. */
    public void addChildFigure(DiagramObject figure, boolean checked) {
        attachChildChecked(figure, checked);
    }

    /** Same as attachChildChecked. */
    public void installFigure(DiagramObject figure, boolean checked) {
        attachChildChecked(figure, checked);
    }

    /** Adds a text figure as a child. */
    public void addTextItem(DiagramObject text) {
        attachChild(text);
    }

    /** Creates one text figure per visible stereotype. */
    protected void createStereotypeFigures() {
        resetStereotypeRows();
    }

    /** Sets the stereotype texts and lays them out. */
    protected void layoutStereotypes() {
        if (stereotypeFigures == null) {
            createStereotypeFigures();
        }
        updateStereotypeLabels();
    }

    /** Sets the depth of every stereotype text. */
    protected void setStereotypeDepth(int depth) {
        if (stereotypeFigures != null) {
            setStereotypeLayer(depth);
        }
    }

    /** Sets the line width of every stereotype text. */
    protected void setStereotypeLineWidth(int width) {
        for (int i = 0; stereotypeFigures != null && i < stereotypeFigures.size(); i++) {
            ((AbstractTextView) stereotypeFigures.get(i)).setLineWidth(width);
        }
    }

    /** Sets the pen width and the selected pen width of every stereotype text. */
    protected void setStereotypePenWidths(int penWidth, int selectionPenWidth) {
        for (int i = 0; stereotypeFigures != null && i < stereotypeFigures.size(); i++) {
            AbstractTextView figure = (AbstractTextView) stereotypeFigures.get(i);
            figure.setPenWidth(penWidth);
            figure.setSelectionPenWidth(selectionPenWidth);
        }
    }

    /** True when the view may be selected. */
    public boolean isSelectionEnabled() {
        return isSelectable();
    }

    /** Same as isSelectionEnabled. */
    public boolean isSelectionAllowed() {
        return isSelectionEnabled();
    }

    /** The presentation the view shows. */
    public IUPresentation getPresentation() {
        return ((PresentationHolder) getModel()).getPresentation();
    }

    /** Selects or deselects the label and the stereotype texts. */
    public void setLabelsSelected(boolean flag) {
        if (labelFigure != null) {
            labelFigure.setSelected(flag);
        }
        for (int i = 0; stereotypeFigures != null && i < stereotypeFigures.size(); i++) {
            ((DiagramObject) stereotypeFigures.get(i)).setSelected(flag);
        }
    }

    /** True once the view has built its figures. */
    protected boolean isInitialized() {
        return getUserObject() != null && !getChildren().isEmpty();
    }

    /** Same as isSelected. */
    protected boolean isSelectedState() {
        return isSelected();
    }

    /** Shows a selection change on the label and stereotype texts. */
    protected void updateSelectionState(boolean flag) {
        setLabelsSelected(flag);
    }
}
