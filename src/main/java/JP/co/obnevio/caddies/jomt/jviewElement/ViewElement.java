package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.HyperlinkUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.SystemSettings;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.DiagramObject;
import unnamed.ElementIconHolder;
import unnamed.IconShape;
import unnamed.ModelEventListener;
import unnamed.RectFigure;

/**
 * Base of the views of named boxes (components, artifacts, ER entities, sequence objects). It
 * keeps the presentation, a container figure covering the box (the view's hit area), the name
 * figures the subclasses create, the hyperlink icon and the icon-notation replacement, and runs
 * the layout: refresh -> layoutAndDraw -> refreshView -> updateLayout -> layout -> initFigures
 * -> initialize -> createElements -> createFigures. Each subclass overrides the step its
 * version starts from.
 */
public class ViewElement extends StereotypeLabelView {

    /** Size of the hyperlink icon. */
    private static final double LINK_ICON_SIZE = 15.0;

    /** The presentation shown. */
    protected ILabelPresentation presentation;

    /** The presentation shown, under the name some subclasses use. */
    protected ILabelPresentation viewPresentation;

    /** The name label of views that create one. */
    protected AbstractTextView nameLabel;

    /** The name label of views that create one. */
    protected AbstractTextView nameFigure;

    /** The name label of views that create one. */
    protected AbstractTextView nameText;

    /** A text box of views that create one. */
    protected AbstractTextView textBox;

    /** Covers the whole box: the view's hit area and frame. */
    protected RectFigure containerFigure;

    /** Same figure as containerFigure. */
    protected RectFigure frameFigure;

    /** The drawing of the icon notation, shown instead of the normal figures. */
    protected DiagramObject replacementFigure;

    /** A figure waiting to be removed when the normal figures are shown again; usually null. */
    protected DiagramObject pendingFigure;

    /** An alternative figure of views that create one; usually null. */
    protected DiagramObject alternateFigure;

    /** A handle figure of views that create one; usually null. */
    protected DiagramObject handleFigure;

    /** The hyperlink icon; null while the element has no hyperlink. */
    protected IconShape linkIcon;

    /** The hit area of the hyperlink icon. */
    protected RectFigure linkIconRect;

    /** Runs the last layout step. */
    protected final LayoutHelper layoutHelper = new LayoutHelper();

    private boolean alternateMode = false;

    private boolean depthFlag = false;

    private int labelInsetX;

    private int labelInsetY;

    private int offsetX;

    private int offsetY;

    private int shadowLayer;

    /**
     * Builds the view of the presentation.
     *
     * @param presentation the presentation shown
     */
    public ViewElement(ILabelPresentation presentation) {
        // Both fields hold the same presentation, so subclasses can use either name.
        this.presentation = presentation;
        this.viewPresentation = presentation;
        // The holder must exist before refresh(), because prepareFigures and prepareParts use
        // getHolder() as the owner of new figures.
        setHolder(createObjectModel());
        setDepth(presentation.getDepth());
        // refresh() runs from the constructor, so overrides reached from here run before the
        // subclass's field initializers and constructor body.
        refresh();
    }

    /** The holder of the view: its presentation and the presentation's model. */
    protected PresentationHolder createObjectModel() {
        return new PresentationHolder(presentation.getModel(), presentation);
    }

    // ---- the layout steps ----

    /** Rebuilds the view from the presentation. */
    public void refresh() {
        layoutAndDraw();
    }

    /** Lays the view out and marks it for redrawing. */
    public void layoutAndDraw() {
        refreshView();
        setDirty(true);
    }

    /** Rebuilds the figures and lays them out. */
    public void refreshView() {
        updateLayout();
    }

    /** Lays the view out. */
    public void updateLayout() {
        layout();
    }

    /** Creates the figures and places the stereotype texts and the hyperlink icon. */
    public void layout() {
        // The depth is read again on every layout, so a depth change of the presentation shows on
        // the next refresh.
        setDepth(presentation.getDepth());
        // This must come before setBounds: on the first layout it is what creates containerFigure.
        initFigures();
        Pnt2d loc = presentation.getLocation();
        containerFigure.setBounds(loc.x, loc.y, presentation.getWidth(), presentation.getHeight());
        finishLayout();
    }

    /** Creates the figures. */
    protected void initFigures() {
        initialize();
    }

    /** Creates the figures. */
    protected void initialize() {
        createElements();
    }

    /** Creates the figures. */
    protected void createElements() {
        createFigures();
    }

    /** Creates the container, the stereotype texts and the hyperlink icon. */
    protected void createFigures() {
        prepareFigures();
        createSubFigures();
        createExtraFigures();
    }

    /** Rebuilds the view when its presentation changes. */
    @Override
    public void update(Observable o, Object arg) {
        // An invalid presentation is not laid out; the view keeps its last figures.
        if (presentation.isValid()) {
            refresh();
        }
    }

    /** Places the stereotype texts and the hyperlink icon. */
    protected void finishLayout() {
        layoutSubFigures();
        layoutIcons();
        setDirty(true);
    }

    /** Same as finishLayout. */
    protected void finishUpdate() {
        finishLayout();
    }

    /** Same as finishLayout. */
    protected void refreshLabel() {
        finishLayout();
    }

    // ---- figures ----

    /** Creates the container once: a clear filled rectangle listening to itself and the view. */
    protected void prepareFigures() {
        // The container is created only once, so the settings below apply only to the first call.
        // Later changes go through setLineWidth and the other setters.
        if (containerFigure == null) {
            containerFigure = new RectFigure();
            containerFigure.setOwner(getHolder());
            containerFigure.setFilled(true);
            // It is filled but fully transparent and has no line, so it draws nothing yet still
            // takes clicks anywhere inside the box.
            containerFigure.setAlpha(0.0f);
            containerFigure.setLineWidth(0);
            containerFigure.addListener((ModelEventListener) containerFigure);
            containerFigure.addListener((ModelEventListener) this);
            // This is an alias, not a second figure: a change through either field affects both.
            frameFigure = containerFigure;
            attachChild(containerFigure);
        }
    }

    /** Same as prepareFigures. */
    protected void createContainerFigure() {
        prepareFigures();
    }

    /** Creates the stereotype texts once. */
    protected void createSubFigures() {
        if (stereotypeFigures == null) {
            createStereotypeFigures();
        }
    }

    /** Creates or removes the hyperlink icon as the element has hyperlinks or not. */
    protected void createExtraFigures() {
        prepareParts();
    }

    /** The stereotype texts and the hyperlink icon. */
    protected void createNotationFigures() {
        createSubFigures();
        createExtraFigures();
    }

    /**
     * Shows the hyperlink icon while the element has hyperlinks and icons are on in the
     * settings; removes it otherwise.
     */
    protected void prepareParts() {
        // The null check on the model comes first, so HyperlinkUtil is never given a null model.
        boolean show = presentation.getModel() != null
                && SystemSettings.getBoolean("hyperlink.diagram_icon_visibility")
                && HyperlinkUtil.getHyperlinks(presentation.getModel()).size() > 0;
        // Only these two transitions create or remove the icon. Any other state leaves it alone,
        // so repeated layouts never add a second icon.
        if (show && linkIcon == null) {
            linkIcon = new IconShape(new ElementIconHolder((ImageIcon) IconSet.getHyperlinkIcon()));
            linkIcon.setOwner(getHolder());
            linkIconRect = new RectFigure();
            linkIconRect.setOwner(getHolder());
            attachChild(linkIcon);
            attachChild(linkIconRect);
        } else if (!show && linkIcon != null) {
            detachChild(linkIcon);
            detachChild(linkIconRect);
            // Clearing both fields makes layoutIcons skip the icon, and lets a later call create
            // it again.
            linkIcon = null;
            linkIconRect = null;
        }
    }

    /** Places the hyperlink icon at the top-right corner of the box. */
    protected void layoutIcons() {
        if (linkIcon == null || linkIconRect == null) {
            return;
        }
        Pnt2d loc = presentation.getLocation();
        // The icon sits 5 in from the right edge and 5 down. For example, a box at x 100 with
        // width 200 gives x = 100 + 200 - 15 - 5 = 280, so the icon spans 280 to 295.
        double x = loc.x + presentation.getWidth() - LINK_ICON_SIZE - 5.0;
        double y = loc.y + 5.0;
        linkIcon.setBounds(x, y, LINK_ICON_SIZE, LINK_ICON_SIZE);
        linkIconRect.setBounds(x, y, LINK_ICON_SIZE, LINK_ICON_SIZE);
        // The hit rectangle has no visible line; only the icon is seen.
        linkIconRect.setLineWidth(0);
    }

    /** Places the stereotype texts. */
    protected void layoutSubFigures() {
        layoutStereotypes();
    }

    /** Same as layoutSubFigures. */
    protected void updateCompartments() {
        layoutSubFigures();
    }

    /** Stereotype texts start at the label top. */
    @Override
    protected double stereotypeStartY() {
        return getLabelTop();
    }

    /** The top of the label area, 4 below the top of the box. */
    protected double getLabelTop() {
        return presentation.getLocation().y + 4.0;
    }

    /** The top of the box content, under the stereotypes. */
    protected double getContentTop() {
        // For example, a box at y 50 with stereotype height 12 gives a content top of 50 + 4 + 12
        // = 66.
        return getLabelTop() + presentation.getStereotypesHeight();
    }

    /** Syncs the stereotype texts with the stereotypes of the given classifier. */
    protected void applyClassifier(UClassifier classifier) {
        updateStereotypes(classifier);
    }

    /** Places the stereotype texts of the given classifier. */
    protected void updateClassifierFigures(UClassifier classifier) {
        updateStereotypeText(classifier);
    }

    /** Shows the stereotype texts as the presentation says. */
    protected void updateFigureState() {
        // No stereotype figures exist until createSubFigures has run.
        if (stereotypeFigures != null) {
            setStereotypeVisibility(presentation.getStereotypeVisibility());
        }
    }

    /** Sets the layers of the figures; subclasses with figures override it. */
    public void setFigureLayers() {
        setBaseLayer(1);
    }

    /** Places the name label; subclasses with a name label override it. */
    protected void updateLabelLayout() {
        finishLayout();
    }

    /** Resets the visibility of the figures; subclasses with more figures override it. */
    protected void resetFigureFlags() {
        setContentVisible(false);
    }

    /** Removes a figure. */
    protected void removeChildFigure(DiagramObject figure) {
        detachChild(figure);
    }

    // ---- visibility ----

    /** Shows or hides the name figures and the stereotype texts. */
    protected void setContentVisible(boolean visible) {
        // A view may create none, some or all of these; null entries are skipped.
        AbstractTextView[] names = {nameLabel, nameFigure, nameText};
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                names[i].setVisible(visible);
            }
        }
        if (stereotypeFigures != null) {
            // Making the content visible shows the stereotypes only if the presentation also
            // allows them. Hiding it always hides them.
            setStereotypeVisibility(visible && presentation.getStereotypeVisibility());
        }
    }

    /** Same as setContentVisible. */
    protected void setCompartmentsVisible(boolean visible) {
        setContentVisible(visible);
    }

    /** Shows or hides the container and the content. */
    protected void setChildrenVisible(boolean visible) {
        if (containerFigure != null) {
            containerFigure.setVisible(visible);
        }
        setContentVisible(visible);
    }

    /** Shows the container as the hit area of the box. */
    protected void enableBoxCompartments() {
        prepareFigures();
        // prepareFigures guarantees containerFigure is not null here.
        containerFigure.setVisible(true);
        containerFigure.setSelectable(true);
    }

    /** Same as enableBoxCompartments. */
    protected void showLifelineFigure() {
        enableBoxCompartments();
    }

    /** Hides every figure of the view. */
    protected void hideFigures() {
        // This hides every child, including the container and the hyperlink icon.
        for (int i = 0; i < getChildren().size(); i++) {
            ((DiagramObject) getChildren().get(i)).setVisible(false);
        }
    }

    /** Same as hideFigures. */
    protected void hideElements() {
        hideFigures();
    }

    /** Same as hideFigures. */
    protected void hideAll() {
        hideFigures();
    }

    /** Sets the drop shadow of the container. */
    protected void setShadowVisible(boolean visible) {
        if (containerFigure != null) {
            containerFigure.setShadowWidth(visible ? 2 : 0);
        }
    }

    /** Lets the name label be edited or not. */
    public void setReadOnly(boolean flag) {
        if (nameLabel != null) {
            nameLabel.setEditable(!flag);
        }
    }

    // ---- icon notation ----

    /** True while the icon notation is shown, or when the stereotype has an icon to show. */
    protected boolean isAlternateMode() {
        // While the stereotype's icon notation is available this stays true, even after
        // setAlternateMode(false).
        return alternateMode || isUml14Notation();
    }

    /** Sets whether the icon notation is shown. */
    protected void setAlternateMode(boolean flag) {
        alternateMode = flag;
    }

    /** True when the stereotype has an icon and the icon notation is chosen. */
    protected boolean isUml14Notation() {
        return NotationUtil.isIconNotationAvailable(presentation.getModel());
    }

    /** True when the presentation shows its icon instead of the box. */
    protected boolean isCollapsedForm() {
        return presentation.getIconID() != null;
    }

    /**
     * Shows the icon notation: the other figures are hidden, a frame for the icon covers the box
     * and the name label sits under it.
     */
    protected void showAlternate() {
        // Everything is hidden first; then the icon frame and the name are shown again below.
        hideFigures();
        alternateMode = true;
        Pnt2d loc = presentation.getLocation();
        // The icon frame is created only once and reused by later calls.
        if (replacementFigure == null) {
            RectFigure icon = new RectFigure();
            icon.setOwner(getHolder());
            // One under the view's depth.
            icon.setDepth(getDepth() - 1);
            replacementFigure = icon;
            attachChild(icon);
        }
        replacementFigure.setVisible(true);
        ((RectFigure) replacementFigure).setBounds(loc.x, loc.y, presentation.getWidth(), presentation.getHeight());
        // nameLabel is preferred; nameText is never used for the icon notation.
        AbstractTextView name = nameLabel != null ? nameLabel : nameFigure;
        if (name != null) {
            name.setVisible(true);
            name.setText(presentation.getLabel());
            name.setFont(presentation.getFont());
            // The name goes just under the box. For example, a box at y 50 with height 40 puts the
            // label top at 90.
            name.setBounds(loc.x, loc.y + presentation.getHeight(), presentation.getWidth(),
                    presentation.getLabelHeight());
        }
    }

    /** Same as showAlternate. */
    protected void initializeGraphics() {
        showAlternate();
    }

    /** Same as showAlternate. */
    protected void layoutCollapsed() {
        showAlternate();
    }

    // ---- depths and styles ----

    /** The depth the parts are placed under. */
    protected int getLayerDepth() {
        return getDepth();
    }

    /** Same as getLayerDepth. */
    protected int getBaseDepth() {
        return getLayerDepth();
    }

    /** Same as setDepth. */
    protected void setElementDepth(int depth) {
        setDepth(depth);
    }

    /** Same as setDepth. */
    protected void setDepthIndex(int depth) {
        setDepth(depth);
    }

    /** Sets the depth of the stereotype texts. */
    protected void setLabelDepth(int depth) {
        setStereotypeDepth(depth);
    }

    /** Same as setLabelDepth. */
    protected void setDepthOrder(int depth) {
        setLabelDepth(depth);
    }

    /** Sets the depth of the stereotype texts and the hyperlink icon. */
    protected void setFigureDepth(int depth) {
        setLabelDepth(depth);
        setIconDepth(depth);
    }

    /** Sets the depth of the hyperlink icon and the icon notation two under the given depth. */
    protected void setTopDepth(int depth) {
        // For example, depth 10 puts the hyperlink icon at 8 and the icon notation at 9.
        setIconDepth(depth - 2);
        if (replacementFigure != null) {
            replacementFigure.setDepth(depth - 1);
        }
    }

    /** Same as setTopDepth. */
    protected void setLayerDepth(int depth) {
        setTopDepth(depth);
    }

    private void setIconDepth(int depth) {
        // Checking linkIcon alone is enough: linkIconRect is created and removed together with it.
        if (linkIcon != null) {
            linkIcon.setDepth(depth);
            linkIconRect.setDepth(depth);
        }
    }

    /** Sets the layer of the stereotype texts. */
    protected void setBaseLayer(int layer) {
        if (stereotypeFigures != null) {
            setStereotypeLayer(layer);
        }
    }

    /** Sets the text layer of the stereotype texts. */
    protected void configureLayers() {
        // stereotypeFigures is checked for null on every pass; null means no iterations.
        for (int i = 0; stereotypeFigures != null && i < stereotypeFigures.size(); i++) {
            ((AbstractTextView) stereotypeFigures.get(i)).setTextLayer(2);
        }
    }

    /** Sets the styles of the figures; subclasses with styled figures override it. */
    public void configureStyle() {
        setSubLineType(0);
    }

    /** Sets the depths of the figures from the view depth. */
    public void configureDepth() {
        setFigureDepth(getDepth() - 2);
    }

    /** Sets the dash of the stereotype texts' frames. */
    protected void setSubLineType(int type) {
        for (int i = 0; stereotypeFigures != null && i < stereotypeFigures.size(); i++) {
            ((AbstractTextView) stereotypeFigures.get(i)).setLineType(type);
        }
    }

    /** Sets the line width of the container frame. */
    protected void setLineWidth(int frameWidth, int hitWidth) {
        // prepareFigures ensures containerFigure exists before it is changed.
        prepareFigures();
        containerFigure.setLineWidth(frameWidth);
        containerFigure.setHitRange(hitWidth);
    }

    /** Sets the insets of the label. */
    protected void setLabelInsets(int x, int y) {
        labelInsetX = x;
        labelInsetY = y;
        // The insets are stored even when there is no name label yet.
        if (nameLabel != null) {
            nameLabel.setHorizontalInset(x);
            nameLabel.setVerticalInset(y);
        }
    }

    /** Sets the offset of the labels. */
    protected void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /** Sets the layer of the drop shadow. */
    protected void setShadowLayer(int layer) {
        shadowLayer = layer;
    }

    /** Sets whether the depths follow the lifeline layout. */
    protected void setDepthFlag(boolean flag) {
        depthFlag = flag;
    }

    // ---- selection ----

    /** The holder of the view. */
    public Object getReference() {
        return getHolder();
    }

    /** The selected figures of the view. */
    protected List getSelection() {
        List result = new ArrayList();
        // Only direct children are checked.
        for (int i = 0; i < getChildren().size(); i++) {
            DiagramObject child = (DiagramObject) getChildren().get(i);
            if (child.isSelected()) {
                result.add(child);
            }
        }
        return result;
    }

    /** True when the diagram lets the user edit the members; views are highlighted then. */
    protected boolean isPublicAttributeShown() {
        return isHighlighted();
    }

    /** True when the hyperlink icon overlaps the box corner: while stereotypes are shown. */
    protected boolean isIconOffset() {
        // Both conditions must hold: stereotypes are shown and at least one stereotype is visible.
        return presentation.getStereotypeVisibility() && !presentation.getVisibleStereotypes().isEmpty();
    }

    /** Sets the view's own depth hook; subclasses order their figures in it. */
    public void setZOrder() {
        setFigureDepth(getDepth() - 2);
    }

    /** Marks the view for redrawing. */
    protected void markDirty() {
        setDirty(true);
    }

    /** Runs the last layout step of the view. */
    protected class LayoutHelper {

        /** Same as finishLayout. */
        public void finish() {
            // This calls the outer view's finishLayout, so subclass overrides apply.
            finishLayout();
        }
    }
}
