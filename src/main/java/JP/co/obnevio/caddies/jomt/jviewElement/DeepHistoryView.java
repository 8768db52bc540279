/*
 * Draws a deep-history pseudostate as a filled boundary box, an invisible hit-test rectangle and
 * six two-point polylines, all sized from the presentation held in the view's PresentationHolder.
 * The constructor creates the figures before refresh runs, so every later method can dereference
 * them without null checks. refresh first recomputes depths, then reapplies styles and layers,
 * then recomputes geometry. The creators run only while their field is null, so repeated refreshes
 * reuse the same child figures and only move them.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.StyleUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

import unnamed.FigureListener;
import unnamed.PolylineFigure;
import unnamed.RectFigure;
import unnamed.BoundaryFigure;

public class DeepHistoryView extends StereotypeLabelView {
    private RectFigure historyMarker;
    private BoundaryFigure boundary;
    private PolylineFigure[] markerLines;
    private static final int sBoundaryLayer = 2;
    private static final int sMarkerLayer = 2;
    private static final int sMarkerline_Layer = 7;
    private static final int sTransFlag = 2;

    /**
     * The order matters: buildFigures must run before refresh, because refresh calls updateLayout,
     * and updateLayout calls setDepth on the boundary, the marker and each marker line without
     * checking for null.
     */
    public DeepHistoryView(IUPresentation iupresentation)
    {
        super();
        setUserObject(new PresentationHolder(iupresentation.getModel(), iupresentation));
        buildFigures();
        refresh();
    }

    /**
     * Observer callback; when the presentation reports itself invalid, the figures are left
     * untouched instead of being laid out from its values.
     */
    @Override
    public void update(Observable observable, Object arg) {
        IDeepHistoryPresentation ipres = (IDeepHistoryPresentation)((PresentationHolder)getUserObject()).getPresentation();
        if (!ipres.isValid()) return;
        refresh();
    }

    /**
     * updateLayout runs before buildFigures, so this relies on the figures already existing;
     * buildFigures here only re-runs applyStyles and applyLayers, since each creator skips figures
     * that are already built.
     */
    public void refresh()
    {
        setDepth(((IDeepHistoryPresentation)((PresentationHolder)getUserObject()).getPresentation()).getDepth());
        updateLayout();
        buildFigures();
        updateAll();
    }

    public void updateLayout()
    {
        int depth = getDepth();
        historyMarker.setDepth(depth-2);
        boundary.setDepth(depth-1);
        for(int i = 0; i < markerLines.length; ++i)
        {
            markerLines[i].setDepth(depth-3);
        }
    }

    /**
     * The boundary is created before the marker because createMarker registers the boundary as one
     * of the marker's listeners.
     */
    private void buildFigures()
    {
        createBoundary();
        createMarker();
        createMarkerLines();
        applyStyles();
        applyLayers();
    }

    /**
     * Six lines, each holding two reusable Pnt2d objects whose coordinates the layout methods
     * overwrite in place; indices 0 to 2 are placed by layoutMarkerLines and 3 to 5 by
     * layoutDiagonals.
     */
    private void createMarkerLines()
    {
        int arrayLength = 6;
        if(markerLines == null)
        {
            markerLines = new PolylineFigure[arrayLength];
            for(int i = 0; i < arrayLength; ++i)
            {
                markerLines[i] = new PolylineFigure();
                Pnt2d pnt2dArr[] =
                {
                    new Pnt2d(), new Pnt2d()
                };
                markerLines[i].setPoints(pnt2dArr);
                markerLines[i].setDepth(-2);
                markerLines[i].setDrawStyle(2);
                attachChild(markerLines[i]);
            }

        }
    }

    /**
     * The marker is a zero-width rectangle covering the whole element, with listeners for itself,
     * this view and the boundary; intersects uses it as the hit area.
     */
    private void createMarker()
    {
        PresentationHolder presholder = (PresentationHolder)getUserObject();
        int depth = ((IDeepHistoryPresentation)(IDeepHistoryPresentation)presholder.getPresentation()).getDepth();
        if(historyMarker == null)
        {
            historyMarker = new RectFigure();
            int transFlag = 0;
            transFlag |= 1;
            transFlag |= 4;
            historyMarker.setHitMask(transFlag);
            historyMarker.setUserObject(presholder);
            historyMarker.setDepth(depth-1);
            historyMarker.setShapeWidth(0.0F);
            historyMarker.addListener((FigureListener)historyMarker);
            historyMarker.addListener((FigureListener)this);
            historyMarker.addListener((FigureListener)boundary);
            attachChildChecked(historyMarker, true);
        }
    }

    private void createBoundary()
    {
        PresentationHolder presholder = (PresentationHolder)getUserObject();
        IDeepHistoryPresentation ipres = (IDeepHistoryPresentation)(IDeepHistoryPresentation)presholder.getPresentation();
        Pnt2d pnt2d = ipres.getLocation();
        int depth = ipres.getDepth();
        if(boundary == null)
        {
            boundary = new BoundaryFigure(pnt2d.x, pnt2d.y, ipres.getWidth(), ipres.getHeight());
            boundary.setUserObject(presholder);
            boundary.setFilled(false);
            boundary.setDepth(depth-2);
            boundary.setDrawStyle(2);
            attachChild(boundary);
        }
    }

    /**
     * Runs after createBoundary, so setFilled(true) here overrides the setFilled(false) set at
     * creation; the fill colour comes from the presentation's style.
     */
    @Override
    public void applyStyles()
    {
        PresentationHolder presholder = (PresentationHolder)getUserObject();
        IPseudoStatePresentation ipres = (IPseudoStatePresentation)presholder.getPresentation();
        boundary.setStyleMask(7);
        boundary.setFilled(true);
        boundary.setTextLayer(2);
        boundary.setFillColor(StyleUtil.getFillColorValue(ipres));
        historyMarker.setLineLayer(2);
        for(int i = 0; i < markerLines.length; ++i)
        {
            markerLines[i].setTextLayer(2);
        }
    }

    /**
     * Only the boundary and the marker get layers; the marker lines keep whatever layer they were
     * created with.
     */
    @Override
    public void applyLayers()
    {
        boundary.setLayer(2);
        historyMarker.setLayer(1);
    }

    public void updateAll()
    {
        layoutMarker();
        layoutBoundary();
        layoutMarkerLines();
        layoutDiagonals();
    }

    private void layoutDiagonals()
    {
        PresentationHolder presholder = (PresentationHolder)getUserObject();
        IDeepHistoryPresentation ipres = (IDeepHistoryPresentation)(IDeepHistoryPresentation)presholder.getPresentation();
        Pnt2d pnt2d = ipres.getLocation();
        double width = ipres.getWidth();
        double height = ipres.getHeight();
        Pnt2d pnt2darray[] = markerLines[3].getPoints();
        pnt2darray[0].set(pnt2d.x + 0.594D * width, pnt2d.y + height * 3D / 8D);
        pnt2darray[1].set(pnt2d.x + 0.739D * width, pnt2d.y + height * 11D / 24D);
        markerLines[3].setPoints(pnt2darray);
        markerLines[3].setVisible(true);
        pnt2darray = markerLines[4].getPoints();
        pnt2darray[0].set(pnt2d.x + 0.739D * width, pnt2d.y + height * 3D / 8D);
        pnt2darray[1].set(pnt2d.x + 0.594D * width, pnt2d.y + height * 11D / 24D);
        markerLines[4].setPoints(pnt2darray);
        markerLines[4].setVisible(true);
        pnt2darray = markerLines[5].getPoints();
        pnt2darray[0].set(pnt2d.x + width * 2D / 3D, pnt2d.y + height / 3D);
        pnt2darray[1].set(pnt2d.x + width * 2D / 3D, pnt2d.y + height / 2D);
        markerLines[5].setPoints(pnt2darray);
        markerLines[5].setVisible(true);
    }

    /**
     * Draws an H: verticals at x+w/4 and x+4w/9 from y+h/3 to y+2h/3, joined by a horizontal at
     * y+h/2. With location (0,0), width 36 and height 24, the verticals are at x=9 and x=16
     * spanning y 8 to 16, and the bar is at y=12.
     */
    private void layoutMarkerLines()
    {
        PresentationHolder presholder = (PresentationHolder)getUserObject();
        IDeepHistoryPresentation ipres = (IDeepHistoryPresentation)(IDeepHistoryPresentation)presholder.getPresentation();
        Pnt2d pnt2d = ipres.getLocation();
        double width = ipres.getWidth();
        double height = ipres.getHeight();
        Pnt2d pnt2darray[] = markerLines[0].getPoints();
        pnt2darray[0].set(pnt2d.x + width / 4D, pnt2d.y + height / 3D);
        pnt2darray[1].set(pnt2d.x + width / 4D, pnt2d.y + height * 2D / 3D);
        markerLines[0].setPoints(pnt2darray);
        markerLines[0].setVisible(true);
        pnt2darray = markerLines[1].getPoints();
        pnt2darray[0].set(pnt2d.x + 4D * width / 9D, pnt2d.y + height / 3D);
        pnt2darray[1].set(pnt2d.x + 4D * width / 9D, pnt2d.y + height * 2D / 3D);
        markerLines[1].setPoints(pnt2darray);
        markerLines[1].setVisible(true);
        pnt2darray = markerLines[2].getPoints();
        pnt2darray[0].set(pnt2d.x + width / 4D, pnt2d.y + height / 2D);
        pnt2darray[1].set(pnt2d.x + 4D * width / 9D, pnt2d.y + height / 2D);
        markerLines[2].setPoints(pnt2darray);
        markerLines[2].setVisible(true);
        markerLines[2].setVisible(true);
    }

    private void layoutBoundary()
    {
        PresentationHolder presholder = (PresentationHolder)getUserObject();
        IDeepHistoryPresentation ipres = (IDeepHistoryPresentation)(IDeepHistoryPresentation)presholder.getPresentation();
        Pnt2d pnt2d = ipres.getLocation();
        double width = ipres.getWidth();
        double height = ipres.getHeight();
        boundary.setLocation(pnt2d.x, pnt2d.y);
        boundary.setWidth(width);
        boundary.setHeight(height);
    }

    private void layoutMarker()
    {
        PresentationHolder presholder = (PresentationHolder)getUserObject();
        IDeepHistoryPresentation ipres = (IDeepHistoryPresentation)(IDeepHistoryPresentation)presholder.getPresentation();
        Pnt2d pnt2d = ipres.getLocation();
        double width = ipres.getWidth();
        double height = ipres.getHeight();
        historyMarker.setLocation(pnt2d.x, pnt2d.y);
        historyMarker.setWidth(width);
        historyMarker.setHeight(height);
    }

    /**
     * An empty rectangle counts as a hit whenever the marker exists; otherwise the test is
     * delegated to the full-size marker rectangle rather than to the boundary or the lines.
     */
    @Override
    public boolean intersects(Rectangle2d rect)
    {
        if(historyMarker == null)
        {
            return false;
        }
        if(!rect.isEmpty() && !historyMarker.intersects(rect))
        {
            return false;
        }
        return true;
    }
}
