/*
 * Draws a component instance as a filled box with a wrapped "name : classifier" label, stereotype
 * labels and an optional diagram-hyperlink icon. A settings flag chooses the notation: either two
 * small rectangles straddling the left edge, or a small glyph of a body and two tabs in the
 * top-right corner. The constructor wraps the presentation in a PresentationHolder and then runs
 * createFigures and refresh. refresh is also reached from update (only for valid presentations)
 * and from setSelected. It re-runs createFigures, then updateFigures, which sets bounds from the
 * presentation's location and size, and finally updateDiagramIcons. Most children are created once
 * behind null checks and reused, but the diagram icon pair is rebuilt on every pass.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.ModelEventListener;
import unnamed.PresentationColor;
import unnamed.ElementIconHolder;
import unnamed.IconShape;
import unnamed.RectFigure;

public class ComponentInstanceFigure extends StereotypeLabelView {
    private RectFigure rootFigure;

    private RectFigure leftIndicator;

    private RectFigure rightIndicator;

    /**
     * Horizontal inset of the label and leftward shift of the side rectangles; for example
     * location x 100 gives label x 110 and side rectangles at x 90.
     */
    private static final double OFFSET = 10D;

    private static final int MARGIN = 2;

    private static final int INTERVAL = 2;

    private static final int LABEL_ALIGN = 7;

    private static final int VALUE_PEN_WIDTH = 2;

    private static final int ICON_WIDTH = 20;

    private static final int ICON_HEIGHT = 10;

    private static final int ICON_OFFSET = 10;

    private static final boolean VISIBLE = false;

    private RectFigure iconFigure;

    private RectFigure iconBody;

    private RectFigure iconTopTab;

    private RectFigure iconBottomTab;

    private IconShape diagramIcon;

    private RectFigure diagramIconFigure;

    private static final double DIAGRAM_ICON_WIDTH = 15D;

    private static final double DIAGRAM_ICON_HEIGHT = 15D;

    private static final int GLYPH_WIDTH = 16;

    private static final int GLYPH_HEIGHT = 16;

    private static final int GLYPH_MARGIN = 5;

    private static final int GLYPH_BODY_WIDTH = 12;

    private static final int GLYPH_BODY_HEIGHT = 14;

    private static final int GLYPH_TAB_INSET = 3;

    private static final int GLYPH_TAB_ADJUST = 1;

    private static final int GLYPH_TAB_WIDTH = 6;

    private static final int GLYPH_TAB_HEIGHT = 3;

    private static final int GLYPH_MARGIN_BODY = 1;

    private static final int GLYPH_MARGIN_TAB_TOP = 4;

    private static final int GLYPH_MARGIN_TAB_BOTTOM = 9;

    /**
     * Set to true when the glyph notation is chosen; in the shown code it is never reset, and it
     * gates layoutIcon in updateFigures.
     */
    private boolean legacyNotation = false;

    /**
     * The same presentation the holder carries, kept typed here so the diagram icon methods can
     * read location and width directly.
     */
    private IComponentInstancePresentation presentation;

    public ComponentInstanceFigure(IUPresentation presentation) {
        this.presentation = (IComponentInstancePresentation) presentation;
        PresentationHolder holder = new PresentationHolder(presentation.getModel(),presentation);
        setModel(holder);
        setDepth(((IJomtPresentation) presentation).getDepth());
        setOverlay(false);

        createFigures();
        refresh();
    }

    @Override
    public void setSelected(boolean isSelect) {
        // Selection is recorded on the root box, then the whole figure is rebuilt so the new state
        // is drawn.
        rootFigure.setSelected(isSelect);
        refresh();
    }

    public void refresh() {
        PresentationHolder holder = (PresentationHolder) getModel();
        IComponentInstancePresentation pre = (IComponentInstancePresentation) holder.getPresentation();
        setDepth(pre.getDepth());

        // Existing children are reused, but the notation setting and hyperlink list are read
        // again, so changes to them show up on the next refresh.
        createFigures();
        updateFigures();
        updateDiagramIcons();
    }

    @Override
    public void update(Observable o, Object arg) {
        PresentationHolder holder = (PresentationHolder) getModel();
        IComponentInstancePresentation pre = (IComponentInstancePresentation) holder.getPresentation();
        if(!pre.isValid()) {
            return;
        }
        refresh();
    }

    private void createFigures() {
        createRootFigure();
        createLeftIndicator();
        createRightIndicator();
        createLabelFigure();
        createStereotypeFigures();
        updateColors();
        updateLineWidths();
        // Depths are assigned here before the diagram icons are rebuilt on the next line, so the
        // basic depths are in place when the glyph path later overrides some of them.
        layoutFigures();
        createDiagramIcons();
        // without the UML 1.4 notation the component icon is drawn instead of the side rectangles
        if (!ProjectContext.settings.getBoolean(
        "basic.show_with_uml14_notation")) {
            // Glyph parts are built only on this path, which is what makes the null check in
            // showBasicNotation necessary.
            legacyNotation = true;
            createUml14Figures();
        } else {
            showBasicNotation();
        }
    }

    private void createUml14Figures() {
        createIconFigure();
        createIconBodyFigure();
        createIconTopTab();
        createIconBottomTab();
        showUml14Notation();
        updateIconColors();
        updateIconLineWidths();
        layoutIconFigures();
    }

    private void showBasicNotation() {
        leftIndicator.setVisible(true);
        rightIndicator.setVisible(true);

        // Only iconFigure is tested because the glyph parts are always created together in
        // createUml14Figures.
        if (iconFigure != null) {
            iconBody.setVisible(false);
            iconTopTab.setVisible(false);
            iconBottomTab.setVisible(false);
        }
    }

    /**
     * Only called after the glyph parts are created; iconFigure itself stays hidden and only
     * serves as the frame that layoutIcon positions the parts against.
     */
    private void showUml14Notation() {
        leftIndicator.setVisible(false);
        rightIndicator.setVisible(false);

        iconBody.setVisible(true);
        iconTopTab.setVisible(true);
        iconBottomTab.setVisible(true);
    }

    private void createLabelFigure() {
        // Created once; the fixed depth -2 here is replaced by the depth-relative value in
        // layoutFigures.
        if (labelFigure == null) {
            labelFigure = ProjectContext.utilContext.createLabel();
            labelFigure.setWordWrap(true);
            labelFigure.setTextAlignment(1);
            labelFigure.setModel(getModel());
            labelFigure.setDepth(-2);
            labelFigure.setFillAlpha(0.0F);

            int flag = 0 | 0x40 | 0x80;
            labelFigure.setRenderFlags(flag);

            // The label listens to model events raised through the root box.
            rootFigure.addListener((ModelEventListener) labelFigure);
            addFigure(labelFigure);
        }

    }

    private void createRightIndicator() {
        if (rightIndicator == null) {
            int flag = 0 | 4 | 1;
            rightIndicator = new RectFigure();
            rightIndicator.setRenderFlags(flag);

            rightIndicator.setFilled(true);
            rightIndicator.setDepth(-2);

            rightIndicator.setPadding(2);

            // The side rectangles are children of the root box rather than of the view, so they
            // are added to rootFigure.
            rootFigure.addFigure(rightIndicator);
        }
    }

    private void createLeftIndicator() {
        if (leftIndicator == null) {
            int flag = 0 | 4 | 1;
            leftIndicator = new RectFigure();
            leftIndicator.setRenderFlags(flag);

            leftIndicator.setFilled(true);
            leftIndicator.setDepth(-2);

            leftIndicator.setPadding(2);

            rootFigure.addFigure(leftIndicator);
        }
    }

    private void createRootFigure() {
        PresentationHolder holder = (PresentationHolder) getModel();
        // createFigures calls this first because the side rectangles and glyph parts are all added
        // into rootFigure.
        if (rootFigure == null) {
            int flag = 0 | 4 | 1;
            rootFigure = new RectFigure();
            rootFigure.setRenderFlags(flag);
            rootFigure.setFilled(true);
            rootFigure.setModel(holder);
            rootFigure.setDepth(-1);

            rootFigure.setPadding(VALUE_PEN_WIDTH);
            // Both the box itself and this view listen to the box's model events.
            rootFigure.addListener((ModelEventListener) rootFigure);
            rootFigure.addListener((ModelEventListener) this);
            addFigure(rootFigure);
        }
    }

    private void createIconFigure() {
        if (iconFigure == null) {
            int flag = 0 | 4 | 1;

            iconFigure = new RectFigure();
            iconFigure.setRenderFlags(flag);

            iconFigure.setFilled(true);

            iconFigure.setDepth(-2);
            // Glyph parts start hidden and only showUml14Notation reveals the body and tabs.
            iconFigure.setVisible(false);

            rootFigure.addFigure(iconFigure);
        }
    }
    private void createIconBodyFigure() {
        if (iconBody == null) {
            int flag = 0 | 4 | 1;

            iconBody = new RectFigure();
            iconBody.setRenderFlags(flag);

            iconBody.setFilled(true);

            iconBody.setDepth(-2);
            iconBody.setVisible(false);

            rootFigure.addFigure(iconBody);
        }
    }
    private void createIconTopTab() {
        if (iconTopTab == null) {
            int flag = 0 | 4 | 1;

            iconTopTab = new RectFigure();
            iconTopTab.setRenderFlags(flag);

            iconTopTab.setFilled(true);

            iconTopTab.setDepth(-2);
            iconTopTab.setVisible(false);

            rootFigure.addFigure(iconTopTab);
        }
    }
    private void createIconBottomTab() {
        if (iconBottomTab == null) {
            int flag = 0 | 4 | 1;

            iconBottomTab = new RectFigure();
            iconBottomTab.setRenderFlags(flag);

            iconBottomTab.setFilled(true);

            iconBottomTab.setDepth(-2);
            iconBottomTab.setVisible(false);

            rootFigure.addFigure(iconBottomTab);
        }
    }

    @Override
    public void updateColors() {

        IComponentInstancePresentation node = (IComponentInstancePresentation) ((PresentationHolder) getModel()).getPresentation();

        rootFigure.setPenWidth(VALUE_PEN_WIDTH);
        // The box, the side rectangles and the glyph parts all use the same fill color from the
        // presentation style.
        rootFigure.setFillColor(PresentationStyles.getFillColorValue(node));

        // select pen
        rootFigure.setSelectionPenWidth(2);
        rootFigure.setLabelAlignment(LABEL_ALIGN);

        // left indicator
        leftIndicator.setPenWidth(VALUE_PEN_WIDTH);
        leftIndicator.setFillColor(PresentationStyles.getFillColorValue(node));

        // right indicator
        rightIndicator.setPenWidth(VALUE_PEN_WIDTH);
        rightIndicator.setFillColor(PresentationStyles.getFillColorValue(node));

        // name label
        labelFigure.setPenWidth(VALUE_PEN_WIDTH);
        PresentationColor labelColor = PresentationStyles.getFontColorValue(node);
        // A null font color leaves the label's current color in place.
        if (labelColor != null) {
            labelFigure.setFontColor(labelColor);
        }
        labelFigure.setSelectionPenWidth(2);

        // stereotypes labels
        setStereotypePenWidths(VALUE_PEN_WIDTH, 2);
    }
    private void updateIconColors() {

        IComponentInstancePresentation node = (IComponentInstancePresentation) ((PresentationHolder) getModel()).getPresentation();

        iconBody.setPenWidth(VALUE_PEN_WIDTH);
        iconBody.setFillColor(PresentationStyles.getFillColorValue(node));

        iconTopTab.setPenWidth(VALUE_PEN_WIDTH);
        iconTopTab.setFillColor(PresentationStyles.getFillColorValue(node));

        iconBottomTab.setPenWidth(VALUE_PEN_WIDTH);
        iconBottomTab.setFillColor(PresentationStyles.getFillColorValue(node));
    }

    @Override
    public void updateLineWidths() {
        // The outer box gets line width 3 and every inner part gets 1.
        rootFigure.setLineWidth(3);
        labelFigure.setLineWidth(1);
        leftIndicator.setLineWidth(1);
        rightIndicator.setLineWidth(1);

        setStereotypeLineWidth(1);
    }

    private void updateIconLineWidths() {
        iconBody.setLineWidth(1);
        iconTopTab.setLineWidth(1);
        iconBottomTab.setLineWidth(1);
    }

    public void layoutFigures() {
        // Layers relative to the view depth, for example depth 0 gives box -1, side rectangles,
        // label and stereotypes -2, and diagram icons -1 when they exist.
        int depth = getDepth();
        rootFigure.setDepth(depth - 1);
        leftIndicator.setDepth(depth - 2);
        rightIndicator.setDepth(depth - 2);
        labelFigure.setDepth(depth - 2);
        setStereotypeDepth(depth - 2);
        applyDepth(depth -1);
    }
    private void layoutIconFigures() {
        // Runs after layoutFigures on the glyph path and pushes the label and stereotypes one more
        // level down; for example depth 0 gives body -2 and tabs, label and stereotypes -3.
        int depth = getDepth();
        iconBody.setDepth(depth - 2);
        iconTopTab.setDepth(depth - 3);
        iconBottomTab.setDepth(depth - 3);
        labelFigure.setDepth(depth - 3);
        setStereotypeDepth(depth - 3);
    }

    StringBuffer textBuffer = new StringBuffer();

    public void updateFigures() {
        // The box is placed first; the glyph is laid out only under the glyph notation, and all
        // other positions come straight from the presentation.
        layoutRoot();
        layoutLeftIndicator();
        layoutRightIndicator();
        layoutStereotypes();
        layoutLabel();
        if(legacyNotation){
            layoutIcon();
        }

    }

    private void layoutLabel() {

        IComponentInstancePresentation node = (IComponentInstancePresentation) ((PresentationHolder) getModel()).getPresentation();
        Pnt2d point = node.getLocation();

        labelFigure.setLabel(node.getLabel());
        String labelText = getLabelText();
        labelFigure.setText(labelText);

        labelFigure.setFont(node.getFont());

        // Example: location (100,50), width 120, stereotypes height 15 gives label x 110, y
        // 50+4+15 = 69 and width 100, leaving a 10-unit inset on each side.
        double labelX = point.x + OFFSET;
        double labelY =
          point.y + (MARGIN + INTERVAL) + node.getStereotypesHeight();
        double labelWidth = node.getWidth() - 20.0;
        double labelHeight = node.getLabelHeight();

        labelFigure.setBounds(labelX, labelY, labelWidth, labelHeight);
        labelFigure.setVisible(true);
    }

    /**
     * Top of the bounds plus the 4-unit gap used above the stereotypes, the same gap layoutLabel
     * adds.
     */
    protected double getTopOffset() {
        return getBounds().getMinY() + (MARGIN + INTERVAL);
    }

    private void layoutRightIndicator() {

        IComponentInstancePresentation node = (IComponentInstancePresentation) ((PresentationHolder) getModel()).getPresentation();
        Pnt2d point = node.getLocation();

        double rightX = point.x - OFFSET;
        // The two 10-high rectangles and the 10 gap between them form a 30-high stack that is
        // centred vertically; for height 70, adjust is 20, so this one starts at y+40 and the left
        // one at y+20.
        double adjust = (node.getHeight() - 20.0 - 10.0) / 2.0;
        double rightY = point.y + adjust + OFFSET + OFFSET;

        rightIndicator.setBounds(rightX, rightY, 20.0, 10.0);
    }

    private void layoutLeftIndicator() {

        IComponentInstancePresentation node = (IComponentInstancePresentation) ((PresentationHolder) getModel()).getPresentation();
        Pnt2d point = node.getLocation();

        // At x minus 10 with width 20, each side rectangle straddles the box's left edge by half
        // its width.
        double leftX = point.x - OFFSET;
        double adjust = (node.getHeight() - 20.0 - 10.0) / 2.0;
        double leftY = point.y + adjust;

        leftIndicator.setBounds(leftX, leftY, 20.0, 10.0);
    }

    private void layoutRoot() {

        IComponentInstancePresentation node = (IComponentInstancePresentation) ((PresentationHolder) getModel()).getPresentation();
        Pnt2d point = node.getLocation();

        rootFigure.setBounds(point.x, point.y, node.getWidth(), node.getHeight());
        // Padding is reapplied on every layout pass, not just at creation.
        rootFigure.setPadding(2);
    }
    private void layoutIcon() {

        IComponentInstancePresentation node = (IComponentInstancePresentation) ((PresentationHolder) getModel()).getPresentation();
        Pnt2d point = node.getLocation();

        // Example: location (100,50), width 120 gives a 16x16 frame at (199,55); body
        // (202,56,12x14), top tab (200,59,6x3), bottom tab (200,64,6x3), so the tabs stick out 2
        // units left of the body.
        double iconX = point.x + (node.getWidth() - GLYPH_WIDTH
          - GLYPH_MARGIN);
        double iconY = point.y + GLYPH_MARGIN;
        double iconWidth = GLYPH_WIDTH;
        double iconHeight = GLYPH_HEIGHT;

        iconFigure.setBounds(iconX, iconY, iconWidth, iconHeight);
        iconBody.setBounds(iconFigure.getX() + GLYPH_TAB_INSET, iconFigure.getY()
          + GLYPH_MARGIN_BODY, GLYPH_BODY_WIDTH, GLYPH_BODY_HEIGHT);
        iconTopTab.setBounds(iconFigure.getX() + GLYPH_TAB_ADJUST, iconFigure.getY()
          + GLYPH_MARGIN_TAB_TOP, GLYPH_TAB_WIDTH, GLYPH_TAB_HEIGHT);
        iconBottomTab.setBounds(iconFigure.getX() + GLYPH_TAB_ADJUST, iconFigure.getY()
          + GLYPH_MARGIN_TAB_BOTTOM, GLYPH_TAB_WIDTH, GLYPH_TAB_HEIGHT);

    }

    private void createDiagramIcons() {

        // Any previous icon pair is removed first so repeated refreshes do not stack duplicates.
        if (diagramIcon != null)
            removeFigure(diagramIcon);

        if (diagramIconFigure != null)
            removeFigure(diagramIconFigure);

        List list = ModelHelper.getHyperlinkedDiagrams(presentation);

        boolean isVisible =
          ProjectContext.settings.getBoolean("hyperlink.diagram_icon_visibility");

        // An icon is shown only when at least one diagram is hyperlinked and the visibility
        // setting is on.
        if (list.size() > 0 && isVisible) {

            ElementIconHolder iconholder = new ElementIconHolder(
              (ImageIcon) IconSet.getDiagramIcon());

            diagramIcon = new IconShape(iconholder);

            addFigure(diagramIcon);

            diagramIconFigure = new RectFigure();

            addFigure(diagramIconFigure);

        }

    }
    private void updateDiagramIcons() {
        if (diagramIcon != null && diagramIconFigure != null) {
            // Places the icon just outside the top-right corner: location (100,50), width 120
            // gives (220,35), so the 15x15 icon's bottom edge meets the box's top edge.
            diagramIcon.setLocation(presentation.getLocation().x
              + presentation.getWidth(), presentation.getLocation().y
              - DIAGRAM_ICON_WIDTH);
            diagramIcon.setWidth(DIAGRAM_ICON_WIDTH);
            diagramIcon.setHeight(DIAGRAM_ICON_HEIGHT);

            diagramIcon.setRenderFlags(512);

            diagramIconFigure.setLocation(presentation.getLocation().x
              + presentation.getWidth(), presentation.getLocation().y
              - DIAGRAM_ICON_WIDTH);
            diagramIconFigure.setWidth(DIAGRAM_ICON_WIDTH);
            diagramIconFigure.setHeight(DIAGRAM_ICON_HEIGHT);

            // A transparent rectangle over the icon, marked as a hyperlink area and carrying the
            // model, receives clicks on the icon.
            diagramIconFigure.setFillAlpha(0.0F);

            diagramIconFigure.setRenderFlags(512);
            diagramIconFigure.setHyperlinkArea(true);
            diagramIconFigure.setOverlay(true);
            diagramIconFigure.setModel(getModel());
        }
    }
    private void applyDepth(int depth){
        // Depth is applied only when both icon objects exist.
        if (diagramIcon != null && diagramIconFigure != null) {
            diagramIcon.setDepth(depth);
            diagramIconFigure.setDepth(depth);
        }
    }

    private String getLabelText() {
        // "<instance name> : <first classifier name>"
        PresentationHolder holder = (PresentationHolder) getModel();
        UElement ue = holder.getModelElement();
        // Example: instance "inst" typed by "Server" gives "inst : Server"; with no classifiers it
        // gives "inst : ", and any other element gives an empty string.
        if (ue instanceof UComponentInstance) {
            UComponentInstance instance = (UComponentInstance) ue;
            String name = instance.getNameString() + " : ";
            List classifiers = instance.getAllClassifiers();
            if (classifiers != null && !classifiers.isEmpty()) {
                UClassifier classifier = (UClassifier) classifiers.get(0);
                name = name + classifier.getNameString();
            }
            return name;
        } else {
            return "";
        }
    }
}
