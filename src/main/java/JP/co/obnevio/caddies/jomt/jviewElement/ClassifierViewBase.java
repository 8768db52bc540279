package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.HyperlinkUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.SystemSettings;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.awt.Font;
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
 * Base of the views of labelled boxes (classifiers, action states). It keeps the presentation,
 * the name label, a group figure covering the box (the hit area of the whole view), the name
 * shape of the icon-like notation and the hyperlink mark, and runs the layout:
 * refresh -> updateLayout -> initFigures, then the subclass lays its figures out and
 * completeLayout places the stereotype texts.
 */
public class ClassifierViewBase extends StereotypeLabelView {

    /** Size of the hyperlink mark. */
    private static final double LINK_ICON_SIZE = 15.0;

    /** The presentation shown. */
    protected ILabelPresentation presentation;

    /** The name label. */
    protected AbstractTextView nameLabel;

    /** The box of the icon-like notation; null while the box notation is shown. */
    protected RectFigure nameShape;

    /** A figure waiting to be detached when the box content is shown again; usually null. */
    protected DiagramObject pendingShape;

    /** Text views of inherited members. */
    protected List inheritedViews = new ArrayList(0);

    /** The hyperlink mark at the top-right corner; shown while the element has hyperlinks. */
    protected IconShape leftIcon;

    /** The hit area of the hyperlink mark. */
    protected RectFigure rightIcon;

    /** Covers the whole box; it is the view's hit area and the drawing area of icons. */
    protected RectFigure groupFigure;

    /** The frame of the stereotype icon of the icon notation; null when not shown. */
    private RectFigure iconFigure;

    /**
     * Builds the view of the presentation.
     *
     * @param presentation the presentation shown
     */
    public ClassifierViewBase(ILabelPresentation presentation) {
        // The presentation must be set before refresh, because the whole layout reads it.
        // Overrides called from refresh run before a subclass's constructor body.
        this.presentation = presentation;
        setOwner(new PresentationHolder(presentation.getModel(), presentation));
        setDepth(presentation.getDepth());
        refresh();
    }

    /** The presentation shown. */
    public ILabelPresentation getPresentation() {
        return presentation;
    }

    /** Rebuilds the view from the presentation. */
    public void refresh() {
        updateLayout();
    }

    /** Builds the figures and lays them out. */
    public void updateLayout() {
        // The depth is read again on each layout, so a changed presentation depth reaches the
        // view.
        setDepth(presentation.getDepth());
        initFigures();
        Pnt2d loc = presentation.getLocation();
        // initFigures must come first, because it creates groupFigure on the first layout.
        groupFigure.setBounds(loc.x, loc.y, presentation.getWidth(), presentation.getHeight());
        completeLayout();
    }

    /** Re-lays the view out when its presentation changes. */
    @Override
    public void update(Observable o, Object arg) {
        // A presentation that is no longer valid is not laid out again.
        if (presentation.isValid()) {
            refresh();
        }
    }

    /** Creates the figures the layout needs. */
    protected void initFigures() {
        // prepareFigures must run before registerFigures, which uses groupFigure.
        prepareFigures();
        ensureBaseFigures();
        registerFigures();
    }

    /** Brings the figures in line with the presentation before laying them out. */
    protected void updateState() {
        initFigures();
    }

    /** Creates the group figure and the hyperlink mark once. */
    protected void prepareFigures() {
        // Created on the first call only; later calls reuse it.
        if (groupFigure == null) {
            groupFigure = new RectFigure();
            groupFigure.setOwner(getOwner());
            // Filled with alpha 0 and line width 0, it draws nothing but still covers the whole
            // box.
            groupFigure.setFilled(true);
            groupFigure.setAlpha(0.0f);
            groupFigure.setLineWidth(0);
            attachChild(groupFigure);
        }
        if (leftIcon == null) {
            // The hyperlink icon must be an ImageIcon, or this cast throws.
            leftIcon = new IconShape(new ElementIconHolder((ImageIcon) IconSet.getHyperlinkIcon()));
            leftIcon.setOwner(getOwner());
            // Placed at the origin for now; updateIconPositions moves it.
            leftIcon.setBounds(0.0, 0.0, LINK_ICON_SIZE, LINK_ICON_SIZE);
            // A transparent box of the same size that serves as the mark's hit area.
            rightIcon = new RectFigure(0.0, 0.0, LINK_ICON_SIZE, LINK_ICON_SIZE);
            rightIcon.setOwner(getOwner());
            rightIcon.setFilled(true);
            rightIcon.setAlpha(0.0f);
            rightIcon.setLineWidth(0);
            attachChild(leftIcon);
            attachChild(rightIcon);
            // The mark shows only while hasHyperlinks is true.
            setDecorationsVisible(true);
        }
    }

    /** True when the element has hyperlinks and the settings show their marks. */
    protected boolean hasHyperlinks() {
        // A null model gives false before HyperlinkUtil is called.
        return presentation.getModel() != null
                && SystemSettings.getBoolean("hyperlink.diagram_icon_visibility")
                && HyperlinkUtil.getHyperlinks(presentation.getModel()).size() > 0;
    }

    /** Creates the stereotype texts once. */
    protected void ensureBaseFigures() {
        if (stereotypeFigures == null) {
            createStereotypeFigures();
        }
    }

    /** The group figure tells itself and this view of its activation. */
    protected void registerFigures() {
        // This runs on every layout; the two listeners are detached before being added again.
        groupFigure.detach(groupFigure);
        groupFigure.detach(this);
        // Both groupFigure and this view must be ModelEventListeners, or the casts throw.
        groupFigure.addListener((ModelEventListener) groupFigure);
        groupFigure.addListener((ModelEventListener) this);
    }

    /** Places the stereotype texts and marks the view for redrawing. */
    protected void completeLayout() {
        // The stereotype texts are placed before the view is marked dirty, so the redraw shows
        // them in place.
        refreshLabels();
        notifyLayoutChanged();
    }

    /** Syncs the stereotype texts with the presentation and places them. */
    protected void refreshLabels() {
        updateStereotypes(null);
        layoutStereotypes();
    }

    /** Same as refreshLabels. */
    protected void updateLabels() {
        refreshLabels();
    }

    /** Marks the view as changed, so the next paint redraws it. */
    protected void notifyLayoutChanged() {
        setDirty(true);
    }

    /** Sets the layers of the figures; subclasses with figures override it. */
    public void setFigureLayers() {
        // Layer 1 ends up as the stereotype depth, through setLabelDepth.
        setLabelLayer(1);
    }

    /** Removes the shapes of the box; subclasses with shapes override it. */
    protected void clearShapes() {
    }

    /** True when the user may resize the view. */
    protected boolean isResizable() {
        return true;
    }

    /** Enables or disables the group figure as the view's hit area. */
    protected void setShapeEnabled(boolean flag) {
        // Creating the figures first lets this be called before the first layout.
        prepareFigures();
        groupFigure.setEnabled(flag);
        groupFigure.setSelectable(flag);
    }

    /** Sets the depth of the hyperlink mark and of the icon. */
    protected void setAttachmentDepth(int depth) {
        // Needs prepareFigures to have run. For depth 10 the marks go to 8 and the icon frame to
        // 9.
        leftIcon.setDepth(depth - 2);
        rightIcon.setDepth(depth - 2);
        if (iconFigure != null) {
            iconFigure.setDepth(depth - 1);
        }
    }

    /** Sets the depth of the stereotype texts. */
    protected void setLabelDepth(int depth) {
        setStereotypeDepth(depth);
    }

    /** Same as setLabelDepth. */
    protected void setLabelLayer(int layer) {
        setLabelDepth(layer);
    }

    /** Sets the text and line layers of the stereotype texts. */
    protected void setLabelModes(int textLayer, int lineLayer) {
        // When stereotypeFigures is null, nothing is done.
        for (int i = 0; stereotypeFigures != null && i < stereotypeFigures.size(); i++) {
            // Every stereotype figure must be an AbstractTextView.
            AbstractTextView figure = (AbstractTextView) stereotypeFigures.get(i);
            figure.setTextLayer(textLayer);
            figure.setLineLayer(lineLayer);
        }
    }

    /** Same as setLabelModes. */
    protected void setDepthAndLayer(int textLayer, int lineLayer) {
        setLabelModes(textLayer, lineLayer);
    }

    /** True when the stereotype has an icon and the icon notation is chosen. */
    protected boolean isIconNotation() {
        return NotationUtil.isIconNotationAvailable(presentation.getModel());
    }

    /**
     * Lays the icon notation out: a frame for the icon over the box, the name label centred
     * under it.
     */
    protected void layoutIcon() {
        clearShapes();
        Pnt2d loc = presentation.getLocation();
        // Its depth is set only when it is created; setAttachmentDepth moves it later.
        if (iconFigure == null) {
            iconFigure = new RectFigure();
            iconFigure.setOwner(getOwner());
            iconFigure.setDepth(getDepth() - 1);
            attachChild(iconFigure);
        }
        iconFigure.setBounds(loc.x, loc.y, presentation.getWidth(), presentation.getHeight());
        nameLabel.setText(presentation.getLabel());
        nameLabel.setFont(getNameFont());
        // The label sits under the box: for loc.y 100 and height 40 it starts at y 140.
        nameLabel.setBounds(loc.x, loc.y + presentation.getHeight(), presentation.getWidth(),
                presentation.getLabelHeight());
    }

    /** Removes the icon of the icon notation. */
    protected void removeIcon() {
        if (iconFigure != null) {
            detachChild(iconFigure);
            iconFigure = null;
        }
    }

    /** Makes sure the name shape of the icon-like notation exists before a stereotype view is set. */
    protected void clearStereotypeFigure() {
        // Any pending figure is detached before the name shape is ensured.
        if (pendingShape != null) {
            detachChild(pendingShape);
            pendingShape = null;
        }
        // Created once, transparent like groupFigure, one below the view's depth.
        if (nameShape == null) {
            nameShape = new RectFigure();
            nameShape.setOwner(getOwner());
            nameShape.setFilled(true);
            nameShape.setAlpha(0.0f);
            nameShape.setLineWidth(0);
            nameShape.setDepth(getDepth() - 1);
            nameShape.addListener((ModelEventListener) nameShape);
            nameShape.addListener((ModelEventListener) this);
            attachChild(nameShape);
        }
    }

    /** Shows or hides the name shape and the name label. */
    protected void setNameVisible(boolean visible) {
        // The subclass must have created nameLabel before this is called.
        clearStereotypeFigure();
        nameShape.setVisible(visible);
        nameShape.setSelectable(visible);
        nameLabel.setVisible(visible);
    }

    /** The top of the box content, under the stereotypes. */
    protected double getContentTop() {
        // For loc.y 100 and a stereotypes height of 20 the content starts at y 120.
        return presentation.getLocation().y + presentation.getStereotypesHeight();
    }

    /** Hides the members of the box; subclasses with members override hideContent. */
    protected void hideMembers() {
        hideContent();
    }

    /** Hides the box content; subclasses with content override it. */
    protected void hideContent() {
    }

    /** The font of the name. */
    protected Font getNameFont() {
        return presentation.getFont();
    }

    /** True when the classifier has template parameters. */
    protected boolean hasTemplateParameters() {
        return false;
    }

    /** True when the model has no attributes and no operations. */
    protected boolean isEmptyClassifier() {
        // A model that is not a classifier counts as empty.
        if (!(presentation.getModel() instanceof UClassifier)) {
            return true;
        }
        UClassifier classifier = (UClassifier) presentation.getModel();
        return classifier.getStructuralFeatures().isEmpty() && classifier.getBehavioralFeatures().isEmpty();
    }

    /** Places the hyperlink mark just outside the top-right corner of the box. */
    protected void updateIconPositions() {
        Pnt2d loc = presentation.getLocation();
        // Both figures share the spot so that the hit area matches the mark. For loc (100, 50) and
        // width 80 they sit at (180, 35), on the box top.
        leftIcon.setLocation(loc.x + presentation.getWidth(), loc.y - LINK_ICON_SIZE);
        rightIcon.setLocation(loc.x + presentation.getWidth(), loc.y - LINK_ICON_SIZE);
    }

    /** Lays the hyperlink mark out and shows it while the element has hyperlinks. */
    protected void layoutDecorations() {
        prepareFigures();
        updateIconPositions();
        setDecorationsVisible(true);
    }

    /** Shows the hyperlink mark when visible is true and the element has hyperlinks. */
    protected void setDecorationsVisible(boolean visible) {
        // false always hides the mark; true still needs hyperlinks. Selectability follows, so a
        // hidden mark cannot be hit.
        boolean shown = visible && hasHyperlinks();
        leftIcon.setVisible(shown);
        rightIcon.setVisible(shown);
        rightIcon.setSelectable(shown);
    }

    /** Sets the depth of the hyperlink mark. */
    protected void setDecorationZOrder(int z) {
        leftIcon.setZOrder(z);
        rightIcon.setZOrder(z);
    }

    /** Sets the depth of the group figure. */
    protected void setOverlayZOrder(int z) {
        groupFigure.setZOrder(z);
    }

    /** The depth the view's figures are placed under. */
    protected int getBaseZOrder() {
        return getDepth();
    }

    /** True when the diagram lets the user edit this view; views are highlighted then. */
    protected boolean isEditable() {
        return isHighlighted();
    }

    /** The selected figures of the view. */
    protected List getSelectedItems() {
        List result = new ArrayList();
        // Only direct children are looked at.
        for (int i = 0; i < getChildren().size(); i++) {
            DiagramObject child = (DiagramObject) getChildren().get(i);
            if (child.isSelected()) {
                result.add(child);
            }
        }
        return result;
    }
}
