package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.awt.Font;

import unnamed.BoundaryFigure;
import unnamed.ShapeBase;
import unnamed.TextFigure;

/**
 * View of a shallow history state: a circle with an H in it.
 */
public class ShallowHistoryView extends PresentationViewElement {

    private TextFigure letter;

    /**
     * @param presentation the presentation shown
     */
    public ShallowHistoryView(IRectPresentation presentation) {
        super(presentation);
    }

    /** The circle. */
    @Override
    protected ShapeBase createOutline() {
        return new BoundaryFigure();
    }

    /** The letter H. */
    @Override
    protected void createMarks() {
        letter = new TextFigure();
        letter.setOwner(getHolder());
        letter.setText("H");
        // Not selectable, so selection goes through the outline.
        letter.setSelectable(false);
        attachChild(letter);
    }

    /** The H is centred in the circle, sized to it. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        // 60% of the shorter side, truncated, and at least 6. A 20 by 20 circle gets 12.
        int size = (int) Math.max(6, Math.min(box.width, box.height) * 0.6);
        letter.setFont(new Font("Dialog", Font.BOLD, size));
        // Measured after the font is set, so the width matches the new size.
        Rectangle2d text = new Rectangle2d(letter.getShape().getBounds2D());
        // Centred across by the measured width. The y lies 0.35 of the size below the centre.
        letter.setLocation(box.getCenterX() - text.width / 2.0, box.getCenterY() + size * 0.35);
        letter.setTextColor(outline.getLineColor());
        letter.setDepth(getDepth() - 2);
    }

    /** A history state shows no name. */
    @Override
    protected boolean showsLabel() {
        return false;
    }
}
