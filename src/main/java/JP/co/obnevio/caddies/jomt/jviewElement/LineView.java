/*
 * Draws a line presentation as a single arrow figure from its start point to its end point. The
 * constructor sets the holder, and initialize creates the figure once and applies style and
 * layout. refreshLine reloads the depth, the end points, the pattern, the arrows and the line
 * style from the presentation. Observer updates reach refreshLine only while the presentation is
 * valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;

import java.util.Observable;

import unnamed.ArrowFigure;
import unnamed.ModelEventListener;

public class LineView extends StereotypeLabelView {

    /**
     * Created on the first initialize call and kept after that; adjustLayer, applyStyle and the
     * other appliers dereference it, so they need initialize to have run first.
     */
    private ArrowFigure lineFigure;

    public LineView(ILinePresentation i) {
        // The holder must be set first, because initialize and every applier read the presentation
        // through it; the model slot is left null.
        setHolder(new PresentationHolder(null, i));
        setDepth(i.getDepth());

        initialize();
        // initialize has just created lineFigure, so refreshLine's adjustLayer call before its own
        // initialize call finds the figure.
        refreshLine();
    }

    private static final int DEFAULT_LINE_WIDTH = 2;
    private static final int DEFAULT_LAYER = 7;
    public void initialize() {
        ILinePresentation l = (ILinePresentation)
                                     ((PresentationHolder) getHolder()).getPresentation();
        int depth = l.getDepth();
        Pnt2d[] pp = {l.getStartLocation(), l.getEndLocation()};
        // The null guard lets refreshLine call initialize on every update without creating a
        // second figure or adding it again.
        if (lineFigure == null) {
            lineFigure = new ArrowFigure();
            lineFigure.setPoints(pp);

            applyLineGeometry();
            // The arrow figure is registered as its own listener and this view as another, so a
            // model event sent to the figure goes to both.
            lineFigure.setFlags(0 | 1 | 0x100);
            // The figure sits one level below the view's depth; for example, a presentation depth
            // of 5 gives the figure depth 4.
            lineFigure.setDepth(depth - 1);
            lineFigure.setHolder(getHolder());
            lineFigure.setSelectable(true);
            lineFigure.addListener((ModelEventListener) lineFigure);
            lineFigure.addListener((ModelEventListener) this);

            addFigure(lineFigure, true);
        }

        applyStyle();
        applyLayout();
    }

    public void applyLineGeometry() {
        ILinePresentation l = (ILinePresentation)
                                     ((PresentationHolder) getHolder()).getPresentation();
        lineFigure.setLineKind(5);
        lineFigure.setPattern(PresentationStyles.getLinePattern(l));
        lineFigure.setArrowType(0, PresentationStyles.getStartArrowType(l));
        lineFigure.setArrowType(1, PresentationStyles.getEndArrowType(l));
    }

    @Override
    public void applyStyle() {
        ILinePresentation l = (ILinePresentation)
                                     ((PresentationHolder) getHolder()).getPresentation();
        lineFigure.setLineWidth(DEFAULT_LINE_WIDTH);
        lineFigure.setLabelMode(PresentationStyles.getLabelMode(l));
        lineFigure.setLayer(DEFAULT_LAYER);
    }

    @Override
    public void applyLayout() {
        lineFigure.setLabelMode(3);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!((ILinePresentation) ((PresentationHolder) getHolder()).getPresentation()).isValid()) {
            return;
        }
        refreshLine();
    }

    public void refreshLine() {
        ILinePresentation l = (ILinePresentation)
                                     ((PresentationHolder) getHolder()).getPresentation();
        setDepth(l.getDepth());
        // adjustLayer runs before initialize here, so it depends on the constructor having already
        // created lineFigure.
        adjustLayer();
        initialize();

        Pnt2d[] pp = {l.getStartLocation(), l.getEndLocation()};
        // The end points are set again on every refresh, because initialize sets them only when it
        // creates the figure.
        lineFigure.setPoints(pp);

        applyLineGeometry();
        applyArrowStyle();
    }

   
    public void adjustLayer() {
        int depth = getDepth();
        lineFigure.setDepth(depth - 1);
    }

    public void applyArrowStyle() {
        ILinePresentation l = (ILinePresentation)
                                     ((PresentationHolder) getHolder()).getPresentation();
        lineFigure.setLineStyle(PresentationStyles.getLineStyle(l));
    }

    @Override
    public boolean intersects(Rectangle2d r) {
        // An empty rectangle is reported as a hit before the figure is checked, and a view without
        // a figure never matches.
        if (r.isEmpty()) {
            return true;
        }
        if (lineFigure == null) {
            return false;
        }

        if (lineFigure.intersects(r)) {
            return true;
        }
        return false;
    }

}
