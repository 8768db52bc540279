/*
 * Draws a composite state as a filled box with rounded corners. The box holds a stereotype area, a
 * name label, a horizontal separator and one text row for each entry, do and exit action and each
 * internal transition, with an optional hyperlink icon at the top right corner. The constructor
 * and refresh both run createFigures, which builds missing child figures once and resyncs the
 * action rows with the model. layoutContents then places every child from the presentation's
 * location, width and height. update reruns refresh only while the presentation reports itself
 * valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.BoxFigure;
import unnamed.DiagramObject;
import unnamed.ElementIconHolder;
import unnamed.IconShape;
import unnamed.ModelEventListener;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.RectFigure;

public class CompositeStateFigure extends StereotypeLabelView {
    protected BoxFigure nameFigure;

    /**
     * One text figure per action row; the figure at index i stands for the i-th element that
     * collectActions returns and the i-th entry of getAllActionInfos.
     */
    protected List actionFigures = new ArrayList(0);

    protected PolylineFigure separatorLine;
    private static final boolean DEFAULT_FLAG = false;
    /**
     * Horizontal margin on each side of the label and action rows, so their width is the state
     * width minus 20.
     */
    private static final double INSET = 10.0;
    private static final int SMALL_GAP = 2;
    private static final int BORDER_WIDTH = 2;
    private static final int ACTION_GAP = 7;

    private static final int MIN_GAP = 2;

    /**
     * The hyperlink icon and expandMark are created together and rebuilt on every createFigures
     * pass.
     */
    private IconShape hyperlinkIcon;
    private RectFigure expandMark;
    private final static double HYPERLINK_SIZE = 15.0;
    private final static double ICON_SIZE = 15.0;

    /**
     * Other methods cast getOwner() back to PresentationHolder and its presentation to
     * ICompositeStatePresentation, so the owner must stay a holder of such a presentation. refresh
     * runs createFigures a second time, which finds the figures already built and only resyncs
     * them.
     */
    public CompositeStateFigure(IUPresentation presentation) {
        PresentationHolder ownerPresentation = new PresentationHolder(
                presentation.getModel(), presentation);
        setOwner(ownerPresentation);

        setDepth(((IJomtPresentation) presentation).getDepth());
        setActivatable(false);
        createFigures();
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is kept on the name box rather than on this figure; refresh then lays the
        // children out again.
        nameFigure.setSelected(selected);
        refresh();
    }

    public void refresh() {
        setStereotypeVisibility(true);

        setDepth(((ICompositeStatePresentation) (((PresentationHolder) getOwner())
                .getPresentation())).getDepth());
        createFigures();
        layoutContents();
        positionHyperlinkIcon();
    }

    @Override
    public void update(Observable o, Object a) {
        // Skips the whole rebuild while the presentation reports itself invalid.
        if (!((ICompositeStatePresentation) ((PresentationHolder) getOwner())
                .getPresentation()).isValid()) {
            return;
        }
        refresh();
    }

    private void createFigures() {
        // The name box must exist first, because initLabel registers the label as a listener on
        // it. The label and separator must exist before updateStyle, updateLayers and updateDepths
        // touch them.
        initNameFigure();
        initLabel();
        resetStereotypeRows();
        initSeparator();
        initHyperlinkIcon();
        // The action element list is rebuilt on each pass. syncActionFigures sizes the rows by
        // getAllActionInfos but reads owners from this list by index, so both must have the same
        // length.
        List actionList = new ArrayList(1);
        collectActions((UCompositeState) (((PresentationHolder) getOwner())
                                          .getModel()), actionList);
        syncActionFigures(actionList);
        updateStyle();
        updateLayers();
        updateDepths();
    }

    private void syncActionFigures(final List actionList) {
        ICompositeStatePresentation cp = (ICompositeStatePresentation)
                                         ((PresentationHolder) getOwner()).getPresentation();
        int presentationCount = cp.getAllActionInfos().size();
        int figureCount = actionFigures.size();
        // Removing from the end keeps lower indices stable. For example, with 4 figures and 2
        // infos, indices 3 and then 2 are detached and removed.
        if (presentationCount < figureCount) {
            // drop surplus figures from the end
            for (int i = 0; i < figureCount - presentationCount; i++) {
                detachChild((DiagramObject) actionFigures.get(
                        figureCount - 1 - i));
                actionFigures.remove(figureCount - 1 - i);
            }
        } else if (presentationCount > figureCount) {
            // New rows all get the same flags, layers and zero line width, and are attached as
            // children of this figure.
            int textFlag = 0 | 0x40 | 0x40000000;
            for (int i = 0; i < presentationCount - figureCount; i++) {
                AbstractTextView actionFigure = ProjectContext.utilContext.createLabelFigure();
                actionFigures.add(actionFigure);
                attachChild(actionFigure);
                actionFigure.setDepth(-2);
                actionFigure.setShapeWidth(0.0F);
                actionFigure.setLayer(1);
                actionFigure.setTextLayer(2);
                actionFigure.setLineLayer(2);
                actionFigure.setFlags(textFlag);
            }
        }

        // Each row gets a fresh owner that pairs its own action element with the state
        // presentation.
        for (int i = 0; i < actionFigures.size(); i++) {
            UModelElement actionModel = (UModelElement) actionList.get(i);
            ((AbstractTextView) actionFigures.get(i)).setOwner(
                    new PresentationHolder(actionModel, cp));
        }
    }

    private void initSeparator() {
        // The separator is built once with two placeholder points; layoutContents moves them.
        if (separatorLine == null) {
            Pnt2d[] points = new Pnt2d[2];
            points[0] = new Pnt2d();
            points[1] = new Pnt2d();
            separatorLine = new PolylineFigure();
            separatorLine.setPoints(points);
            separatorLine.setDepth(-2);
            this.attachChild(separatorLine);
        }
    }

    private void initLabel() {
        // The label is built once and shares the state's owner, so its text comes from the same
        // presentation.
        if (labelFigure == null) {
            labelFigure = ProjectContext.utilContext.createLabelFigure();
            labelFigure.setTextAlign(1);
            labelFigure.setOwner(getOwner());
            labelFigure.setDepth(-2);
            labelFigure.setShapeWidth(0.0F);

            int textFlag = 0 | 0x40 | 0x80;
            labelFigure.setFlags(textFlag);
            nameFigure.addListener((ModelEventListener) labelFigure);
            this.attachChild(labelFigure);
        }
    }

    private void initHyperlinkIcon() {
        // Any previous icon and mark are detached before a new pair is made, so repeated refreshes
        // never stack icons. A new pair is attached only when there is at least one hyperlink and
        // the diagram icon setting is on.
        if (hyperlinkIcon != null) this.detachChild(hyperlinkIcon);
        if (expandMark != null) this.detachChild(expandMark);
        List links = ModelHelper.collectHyperlinks(
            ((ICompositeStatePresentation) ((PresentationHolder) getOwner()).getPresentation()));
        boolean showIcon = ProjectContext.settings
            .getBoolean("hyperlink.diagram_icon_visibility");
        if (links.size() > 0 && showIcon) {
            ElementIconHolder iconHolder = new ElementIconHolder(
                    (ImageIcon) IconSet.getHyperlinkIcon());
            hyperlinkIcon = new IconShape(iconHolder);
            this.attachChild(hyperlinkIcon);
            expandMark = new RectFigure();
            this.attachChild(expandMark);
        }
    }

    private void initNameFigure() {
        PresentationHolder ph = (PresentationHolder) getOwner();
        // The name box is built once. It listens to itself and also notifies this figure, which is
        // how edits on the box reach this figure.
        if (nameFigure == null) {
            int textFlag = 0 | 4 | 1;
            nameFigure = new BoxFigure();
            nameFigure.setFlags(textFlag);
            nameFigure.setFilled(true);
            nameFigure.setOwner(ph);
            nameFigure.setDepth(-1);
            nameFigure.setBorderStyle(2);
            nameFigure.addListener((ModelEventListener) nameFigure);
            nameFigure.addListener((ModelEventListener) this);
            this.attachChild(nameFigure);
        }
    }

    /**
     * Order is entry, do, exit, then internal transitions, and null actions are skipped. A list
     * position therefore does not fix the kind of action; layoutContents relies on
     * getAllActionInfos using the same order.
     */
    private void collectActions(UCompositeState cs, List actionList) {
        if (cs.getEntry() != null) {
            actionList.add(cs.getEntry());
        }
        if (cs.getDoActivity() != null) {
            actionList.add(cs.getDoActivity());
        }
        if (cs.getExit() != null) {
            actionList.add(cs.getExit());
        }
        actionList.addAll(cs.getInternalTransition());
    }

    @Override
    public void updateStyle() {
        ICompositeStatePresentation p = (ICompositeStatePresentation)
                                        ((PresentationHolder) getOwner()).getPresentation();
        // Fill colour comes from the presentation style. A null font colour leaves the label's
        // current colour in place.
        nameFigure.setTextLayer(2);
        
        nameFigure.setFillColor(JP.co.obnevio.caddies.jomt.jmodel.
                                PresentationStyles.getFillColorValue(p));
        nameFigure.setLineLayer(2);
        // ACTION_GAP (7) serves as the corner radius of the box.
        nameFigure.setCornerRadius(ACTION_GAP);
        
        setStereotypeOffset(SMALL_GAP, SMALL_GAP);
        
        labelFigure.setTextLayer(2);
        labelFigure.setLineLayer(2);
        PresentationColor fontColor =
            JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles.getFontColorValue(p);
        
        if (fontColor != null) {
            labelFigure.setTextColor(fontColor);
        }
        for (int i = 0; i < actionFigures.size(); i++) {
            AbstractTextView af = (AbstractTextView) actionFigures.get(i);
            
            af.setTextLayer(2);
            af.setLineLayer(2);
        }
        
        separatorLine.setTextLayer(2);
    }

    @Override
    public void updateLayers() {
        // The name box sits on layer 3, while the label, stereotypes and action rows sit on layer
        // 1.
        nameFigure.setLayer(3);
        labelFigure.setLayer(1);
        setStereotypeFlag(1);
        for (int i = 0; i < actionFigures.size(); i++) {
            AbstractTextView actionFigure = (AbstractTextView) actionFigures.get(i);
            actionFigure.setLayer(1);
        }
    }

    public void updateDepths() {
        // Depths are set relative to this figure's order. For example, order 10 gives the box
        // depth 9; the label, stereotypes, separator and rows depth 8; and the hyperlink icon and
        // mark depth 10.
        int myDepth = this.getOrder();

        nameFigure.setDepth(myDepth - 1);
        labelFigure.setDepth(myDepth - 2);
        setStereotypeLayer(myDepth - 2);
        separatorLine.setDepth(myDepth - 2);
        for (int i = 0; i < actionFigures.size(); i++) {
            AbstractTextView actionFigure = (AbstractTextView) actionFigures.get(i);
            actionFigure.setDepth(myDepth - 2);
        }
        setHyperlinkDepth(myDepth);
    }

    private void setHyperlinkDepth(int d) {
        if (hyperlinkIcon == null || expandMark == null) return;
        hyperlinkIcon.setDepth(d);
        expandMark.setDepth(d);
    }

    private void positionHyperlinkIcon() {
        ICompositeStatePresentation p = (ICompositeStatePresentation)
            ((PresentationHolder) getOwner()).getPresentation();
        if (hyperlinkIcon == null || expandMark == null) return;
        // placed just above the top right corner of the state
        hyperlinkIcon.setPosition(p.getLocation().x + p.getWidth(),
                                  p.getLocation().y - HYPERLINK_SIZE);
        hyperlinkIcon.setWidth(HYPERLINK_SIZE);
        hyperlinkIcon.setHeight(HYPERLINK_SIZE);
        hyperlinkIcon.setFlags(512);
        expandMark.setPosition(p.getLocation().x + p.getWidth(),
                               p.getLocation().y - HYPERLINK_SIZE);
        expandMark.setWidth(HYPERLINK_SIZE);
        expandMark.setHeight(HYPERLINK_SIZE);
        expandMark.setShapeWidth(0.0F);
        expandMark.setFlags(512);
        expandMark.setSelectable(true);
        expandMark.setActivatable(true);
        expandMark.setOwner(getOwner());
    }

    public void layoutContents() {
        PresentationHolder ph = (PresentationHolder) getOwner();
        ICompositeStatePresentation p = (ICompositeStatePresentation)
                                        ph.getPresentation();
        Pnt2d location = p.getLocation();
        double w = p.getWidth();
        double h = p.getHeight();

        nameFigure.setVisible(true);
        nameFigure.setSelectable(true);
        // The name box covers the full bounds of the state.
        nameFigure.setBounds(location.x, location.y, w, h);
        nameFigure.setActivatable(true);

        updateStereotypeLabels();

        labelFigure.setText(p.getLabel());
        labelFigure.setSecondaryText(p.getLabel());
        labelFigure.setFont(p.getFont());
        // The label starts 10 in from the left and 5 below the top, plus the stereotype height.
        double x = location.x + INSET;
        double y = location.y + 5.0 +
                   p.getStereotypesHeight();

        double width = w - INSET * 2;
        double height = p.getLabelHeight();

        labelFigure.setBounds(x, y, width, height);

        // The separator goes at whichever is lower: 3 below the label, or half the box height. For
        // example, with top 0, no stereotypes, label height 15 and box height 100, the values are
        // 23 against 50, so the separator goes at 50.
        y = Math.max(y + height + 3.0, location.y + nameFigure.getHeight() / 2.0);
        Pnt2d[] points = separatorLine.getPoints();
        points[0].set(location.x, y);
        points[1].set(location.x + w, y);
        separatorLine.setPoints(points);
        separatorLine.setVisible(true);

        // Action rows start 3 below the separator.
        y += 3.0;

        if (p.getAllActionVisibility()) {
            List actionList = new ArrayList(1);
            collectActions((UCompositeState) ph.getModel(), actionList);

            List actionInfoList = p.getAllActionInfos();
            // Rows are paired with infos by index, which depends on syncActionFigures having made
            // one figure per info.
            for (int i = 0; i < actionInfoList.size(); i++) {
                String[] actionArray = (String[]) actionInfoList.get(i);
                AbstractTextView af = (AbstractTextView) actionFigures.get(i);
                String actionStr = CompositeStatePresentation.
                                   getDummyDrawingActionStr(actionArray);
                // A null display string skips the row without advancing y. Its figure keeps
                // whatever text and visibility it had before.
                if (actionStr != null) {
                    af.setText(actionStr);
                    // actionArray[0] holds the kind. An entry, exit or do action that is not a
                    // transition uses actionArray[2] as its secondary text; everything else
                    // repeats the display string.
                    if (actionArray[0] != null
                        && (actionArray[0].equals("entry")
                            || actionArray[0].equals("exit")
                            || actionArray[0].equals("do"))
                        && (!(actionList.get(i) instanceof UTransition))) {
                        af.setSecondaryText(actionArray[2]);
                    } else {
                        af.setSecondaryText(actionStr);
                    }
                    af.setFont(p.getFont());
                    af.setVisible(true);
                    af.setSelectable(true);
                    af.setActivatable(true);

                    // Each row has the label's width and height and moves y down by one label
                    // height.
                    af.setBounds(x, y, width, height);
                    y += p.getLabelHeight();
                }
            }
        } else {
            // When actions are hidden, the separator and every row are hidden, deselected and made
            // unselectable.
            separatorLine.setVisible(false);
            for (int i = 0; i < actionFigures.size(); i++) {
                DiagramObject figure = (DiagramObject) actionFigures.get(i);
                figure.setVisible(false);
                figure.setSelectable(false);
                figure.setActivatable(false);
                figure.setSelected(false);
            }
        }
    }
}
