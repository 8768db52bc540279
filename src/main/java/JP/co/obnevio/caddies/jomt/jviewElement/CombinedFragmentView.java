package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.GraphicsState;
import unnamed.PolylineFigure;

/**
 * View of a combined fragment: an open frame with the operator in a pentagon at its top left,
 * split across by a dashed line at the top of each operand after the first.
 */
public class CombinedFragmentView extends PresentationViewElement {

    private PolylineFigure tab;

    private List dividers;

    /**
     * @param presentation the presentation shown
     */
    public CombinedFragmentView(ICombinedFragmentPresentation presentation) {
        super(presentation);
    }

    /** The border of the tab. */
    @Override
    protected void createMarks() {
        tab = createTab();
        // Starts empty; layoutMarks grows or shrinks it to one divider per operand offset.
        dividers = new ArrayList();
    }

    /** The frame is not filled; the tab closes with a cut corner; the dividers cross the frame. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        outline.setFilled(false);
        layoutTab(tab, box);
        // The offsets are measured from the top of the box, and each must be a Double.
        List offsets = ((ICombinedFragmentPresentation) getJomtPresentation()).getOperandOffsets();
        // Extra dividers are removed from the end before any are added, so afterwards both lists
        // have the same size and index alike.
        while (dividers.size() > offsets.size()) {
            removeChild((PolylineFigure) dividers.remove(dividers.size() - 1));
        }
        while (dividers.size() < offsets.size()) {
            PolylineFigure divider = new PolylineFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
            divider.setOwner(getHolder());
            divider.setLineType(GraphicsState.LINE_DASHED);
            attachChild(divider);
            dividers.add(divider);
        }
        for (int i = 0; i < dividers.size(); i++) {
            // For box.y 100 and an offset of 40 the divider is at y 140.
            double y = box.y + ((Double) offsets.get(i)).doubleValue();
            PolylineFigure divider = (PolylineFigure) dividers.get(i);
            divider.setPoints(new Pnt2d[] {new Pnt2d(box.x, y), new Pnt2d(box.x + box.width, y)});
            // The colour is copied on each layout, so the dividers follow the outline colour.
            divider.setLineColor(outline.getLineColor());
            // Dividers go two below the view's depth.
            divider.setDepth(getDepth() - 2);
        }
    }

    /** The label goes in the tab. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        // Insets of 3 left, 2 top, 8 across and 4 down. If a box 50 wide is narrower than
        // TAB_WIDTH, the label is 42 wide.
        return new Rectangle2d(box.x + 3.0, box.y + 2.0, Math.min(TAB_WIDTH, box.width) - 8.0, TAB_HEIGHT - 4.0);
    }

    /** The label starts at the left of the tab. */
    @Override
    protected int getLabelAlignment() {
        return AbstractTextView.LEFT;
    }
}
