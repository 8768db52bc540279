package JP.co.obnevio.caddies.jomt.jviewElement;

/**
 * Base of the label views drawn inside a shape (a parallelogram, ...). The subclass builds the
 * shape and lays it out in updateGeometry.
 */
public abstract class LabelFigure extends AbstractViewElement {

    /** Lays the shape out from the presentation. */
    public abstract void updateGeometry();

    /** Same as updateGeometry. */
    @Override
    public void refresh() {
        updateGeometry();
    }

    /** Sets whether a label takes room inside the shape; the shapes override it. */
    public void setHasLabel(boolean value) {
    }

    /** Sets how the shape is filled; the shapes override it. */
    public void setShapeFillType(int type) {
    }
}
