package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramCanvas;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import unnamed.EmfTransferable;
import unnamed.PrintableProvider;
import unnamed.ScaledGraphics2D;
import unnamed.ShapeBase;

/**
 * Copies the diagram of the current diagram editor (its selected presentations, or all of them)
 * to the system clipboard as an enhanced metafile, drawn as the EMF export draws it (the diagram
 * popup's item).
 */
public class CopyDiagramAsEmfCommand extends JudeToEmfCommand {

    /** Draws the diagram and puts the metafile on the clipboard; without an editor, nothing. */
    public void execute() {
        DiagramView2 view = ProjectContext.diagramView == null ? null : ProjectContext.diagramView.getCurrentView();
        if (view == null) {
            return;
        }
        // The view's element list must be a PrintableProvider whose component is the
        // DiagramCanvas.
        DiagramCanvas diagram = (DiagramCanvas) ((PrintableProvider) view.getViewElementList()).getComponent();
        Rectangle2D imageArea = adjustBounds(PresentationGeometry.computeBounds(getPresentationsFor(view, diagram)));
        // Drawing starts at the left and top bounds of the area, and the image takes the padded
        // size of that area.
        double originX = PresentationGeometry.leftBound(imageArea);
        double originY = PresentationGeometry.topBound(imageArea);
        int imageWidth = PresentationGeometry.paddedWidth(imageArea);
        int imageHeight = PresentationGeometry.paddedHeight(imageArea);
        BufferedImage image = createImage(imageWidth, imageHeight);
        Graphics2D g2d = createGraphics(imageArea, image, null);
        // The view's grid and icon display are changed for the drawing and set back by
        // setHyperlinkIcons and applyGridVisibility after painting.
        applyGridWhenVisible(view);
        hideIconImages(view);
        ShapeBase shapeBase = (ShapeBase) view.getRootElement().getFigure().getFrame();
        fillBackground(shapeBase, g2d, imageWidth, imageHeight);
        diagram.paintDiagram(new ScaledGraphics2D(g2d), createViewRegion(originX, originY, imageWidth, imageHeight),
            new Rectangle2d(originX, originY, imageWidth, imageHeight));
        setHyperlinkIcons(view, shapeBase);
        applyGridVisibility(view);
        // Only the graphics are disposed; the image is still encoded afterwards.
        g2d.dispose();
        EmfTransferable contents = new EmfTransferable(new ByteArrayInputStream(toEmf(image)));
        // The transferable is also passed as the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
    }
}
