package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import unnamed.Camera;
import unnamed.DiagramObject;
import unnamed.ElementList;
import unnamed.PrintableProvider;
import unnamed.RenderRequest;
import unnamed.ScaledGraphics2D;

/**
 * The component a diagram editor paints its element list on, through the list's camera: the
 * root figures, the traced objects highlighted and the preview figures of the editing mode.
 * It also paints the diagram for image export and prints it, one page per tile of the page's
 * imageable area.
 */
public class DiagramCanvas extends JComponent implements PrintableProvider, PageCounter, Printable {

    private static final Color TRACE_COLOR = new Color(0, 120, 215);

    private final ElementList list;

    /** Layers attached besides the list's roots, painted after them. */
    private final List attached = new ArrayList();

    private int totalPages;

    private boolean fitToPage;

    /** Background gradation type: 0 a plain background, otherwise white fading into it downwards. */
    private int gradation;

    /**
     * @param list the element list the canvas paints
     */
    public DiagramCanvas(ElementList list) {
        this.list = list;
        setOpaque(true);
        setBackground(Color.WHITE);
        setFocusable(true);
    }

    /**
     * @return a camera that shows the area from (originX, originY) at zoom 1
     */
    public static Camera createCamera(double originX, double originY, double imageWidth, double imageHeight) {
        return new Camera(originX, originY, 1.0);
    }

    /**
     * Paints the layer with the diagram, unless the list already holds it.
     *
     * @param layer a root layer of figures
     */
    public void attach(DiagramObject layer) {
        // Null and already attached layers are ignored, so a layer is never painted twice from
        // here.
        if (layer != null && !attached.contains(layer)) {
            attached.add(layer);
            repaint();
        }
    }

    /** This canvas. */
    public JComponent getComponent() {
        return this;
    }

    /** This canvas, the printable of the diagram. */
    public Object getPrintable() {
        return this;
    }

    /** Sets the number of pages of the whole print job. */
    public void setTotalPages(int total) {
        this.totalPages = total;
    }

    /** Sets whether printing shrinks the whole diagram onto one page instead of tiling it. */
    public void setFitToPage(boolean fit) {
        this.fitToPage = fit;
    }

    /** Sets the background gradation type (0: plain background). */
    public void setGradation(int type) {
        this.gradation = type;
        repaint();
    }

    /** The size of the diagram at the camera's zoom. */
    @Override
    public Dimension getPreferredSize() {
        // With no bounds the size is 1 by 1. Otherwise it is rounded up plus a 20-pixel margin: if
        // toViewX gives 790.4, the width is 791 + 20 = 811.
        Rectangle2D bounds = getDiagramBounds();
        Camera camera = list.getCamera();
        if (bounds == null) {
            return new Dimension(1, 1);
        }
        return new Dimension((int) Math.ceil(camera.toViewX(bounds.getMaxX())) + 20,
                (int) Math.ceil(camera.toViewY(bounds.getMaxY())) + 20);
    }

    /** Paints the diagram through the list's camera. */
    @Override
    protected void paintComponent(Graphics g) {
        // The copy keeps transform, paint and stroke changes out of Swing's graphics, and finally
        // disposes it even if painting throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            // Fades from white at the top to the background color at the bottom edge.
            if (gradation != 0) {
                g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), getBackground()));
            } else {
                g2.setColor(getBackground());
            }
            // Filled before the camera is applied, so the whole component is covered in pixel
            // coordinates.
            g2.fillRect(0, 0, getWidth(), getHeight());
            Camera camera = list.getCamera();
            applyCamera(g2, camera);
            ScaledGraphics2D sg = new ScaledGraphics2D(g2);
            RenderRequest request = new RenderRequest(sg, camera);
            paintRoots(request);
            g2.setColor(TRACE_COLOR);
            // The width is divided by zoom so the outline stays 2 pixels on screen: at zoom 4 it
            // is 0.5 diagram units.
            g2.setStroke(new BasicStroke((float) (2 / camera.getZoom())));
            // Traced outlines go over the roots; objects without bounds are skipped.
            for (Iterator it = list.getTrace().iterator(); it.hasNext();) {
                Object o = it.next();
                Rectangle2d b = o instanceof DiagramObject ? ((DiagramObject) o).getBounds() : null;
                if (b != null) {
                    g2.draw(b);
                }
            }
            // Preview figures are drawn last, above the diagram and the trace.
            for (Iterator it = list.getFigures().iterator(); it.hasNext();) {
                Object o = it.next();
                if (o instanceof DiagramObject) {
                    ((DiagramObject) o).draw(request);
                }
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Paints the diagram for output: only printable objects, seen through the camera.
     *
     * @param g the graphics of the image or page
     * @param camera maps the diagram onto the graphics
     * @param area the diagram area painted
     */
    public void paintDiagram(ScaledGraphics2D g, Camera camera, Rectangle2d area) {
        Graphics2D g2 = g.getGraphics2D();
        // The camera is applied to the caller's graphics, so the old transform is put back
        // afterwards.
        AffineTransform old = g2.getTransform();
        applyCamera(g2, camera);
        RenderRequest request = new RenderRequest(g, camera);
        request.setStyle(RenderRequest.STYLE_PRINT);
        request.setClip(area);
        paintRoots(request);
        g2.setTransform(old);
    }

    /** The number of pages the diagram takes at zoom 1 on the page format. */
    public int getPageCount(PageFormat format) {
        Rectangle2D bounds = getDiagramBounds();
        // A fitted or empty diagram always takes one page.
        if (bounds == null || fitToPage) {
            return 1;
        }
        // For example, a 1000 by 700 diagram on a 468 by 648 imageable area takes 3 columns times
        // 2 rows, so 6 pages.
        return columns(bounds, format) * rows(bounds, format);
    }

    /**
     * Prints one tile of the diagram at zoom 1: tiles run left to right, then top to bottom. When
     * fitted to the page, the one page holds the whole diagram, shrunk if it is larger.
     */
    public int print(Graphics g, PageFormat format, int pageIndex) {
        // NO_SUCH_PAGE tells the printing system there are no more pages.
        if (pageIndex >= getPageCount(format)) {
            return NO_SUCH_PAGE;
        }
        Rectangle2D bounds = getDiagramBounds();
        // An empty diagram still prints one blank page.
        if (bounds == null) {
            return PAGE_EXISTS;
        }
        double width = format.getImageableWidth();
        double height = format.getImageableHeight();
        double zoom = 1.0;
        double left = bounds.getX();
        double top = bounds.getY();
        if (fitToPage) {
            // Only shrinks, never enlarges: a diagram 936 wide on a 468-wide page gets zoom 0.5.
            zoom = Math.min(1.0, Math.min(width / bounds.getWidth(), height / bounds.getHeight()));
        } else {
            int columns = columns(bounds, format);
            // Tiles run across first: with 3 columns, page 4 is column 1 of row 1, so left moves
            // by one page width and top by one page height.
            left += (pageIndex % columns) * width;
            top += (pageIndex / columns) * height;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(format.getImageableX(), format.getImageableY());
            // The clip keeps the neighbouring tiles' content out of the page margins.
            g2.clip(new Rectangle2D.Double(0, 0, width, height));
            // The area is in diagram units, so at zoom 0.5 it covers twice the page width.
            paintDiagram(new ScaledGraphics2D(g2), new Camera(left, top, zoom),
                    new Rectangle2d(left, top, width / zoom, height / zoom));
        } finally {
            g2.dispose();
        }
        return PAGE_EXISTS;
    }

    private static int columns(Rectangle2D bounds, PageFormat format) {
        // At least one column even for a zero-width diagram; a partly filled tile still counts as
        // one.
        return Math.max(1, (int) Math.ceil(bounds.getWidth() / format.getImageableWidth()));
    }

    private static int rows(Rectangle2D bounds, PageFormat format) {
        return Math.max(1, (int) Math.ceil(bounds.getHeight() / format.getImageableHeight()));
    }

    /** The union of the root figures' bounds, null when nothing has bounds. */
    private Rectangle2D getDiagramBounds() {
        // Starts from the first figure that has bounds; figures without bounds add nothing.
        Rectangle2d result = null;
        for (Iterator it = roots().iterator(); it.hasNext();) {
            Rectangle2d b = ((DiagramObject) it.next()).getBounds();
            if (b != null) {
                if (result == null) {
                    result = new Rectangle2d(b);
                } else {
                    result.add(b);
                }
            }
        }
        return result;
    }

    /** The objects of the list whose parent is not in the list, then the attached layers. */
    private List roots() {
        List elements = list.getElements();
        Set all = new HashSet(elements);
        List result = new ArrayList();
        for (Iterator it = elements.iterator(); it.hasNext();) {
            DiagramObject d = (DiagramObject) it.next();
            // Only objects without a parent in the list are roots, so an object whose parent is
            // listed is not drawn from here.
            if (d.getParent() == null || !all.contains(d.getParent())) {
                result.add(d);
            }
        }
        for (Iterator it = attached.iterator(); it.hasNext();) {
            Object layer = it.next();
            // A layer that is already in the list is not added a second time.
            if (!all.contains(layer)) {
                result.add(layer);
            }
        }
        return result;
    }

    private void paintRoots(RenderRequest request) {
        for (Iterator it = roots().iterator(); it.hasNext();) {
            ((DiagramObject) it.next()).draw(request);
        }
    }

    /**
     * Scale then translate maps a diagram x to (x - left) * zoom, which puts the camera's left-top
     * corner at the origin.
     */
    private static void applyCamera(Graphics2D g2, Camera camera) {
        g2.scale(camera.getZoom(), camera.getZoom());
        g2.translate(-camera.getLeft(), -camera.getTop());
    }
}
