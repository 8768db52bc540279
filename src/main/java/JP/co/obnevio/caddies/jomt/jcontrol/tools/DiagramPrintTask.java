package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jview.DiagramCanvas;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.print.Printable;

import unnamed.Camera;

/**
 * Prints a diagram through a temporary editor of it: page by page when the job prints diagrams
 * over several pages, else the whole diagram fitted to one page.
 */
public class DiagramPrintTask extends PrintTask {

    /**
     * @param job the job
     * @param diagram the diagram
     */
    public DiagramPrintTask(PrintJob job, Object diagram) {
        super(job, diagram);
    }

    /** Opens a temporary editor of the diagram. */
    public void prepare() {
        // Only a diagram source gets an editor, and only once; a second prepare keeps the first
        // editor.
        if (source instanceof UDiagram && target == null) {
            target = new DiagramView2(new DiagramViewInfo((UDiagram) source, new Camera()), null, true);
        }
    }

    /** The canvas of the editor. */
    public Printable getPrintable() {
        if (!(target instanceof DiagramView2)) {
            return null;
        }
        DiagramCanvas canvas = ((DiagramView2) target).getDrawingPane();
        // Set on each call: without the multi-page setting the whole diagram is fitted to one
        // page, with it the canvas prints page by page.
        canvas.setFitToPage(!job.isMultiEnabled("basic.print.diagram.multi"));
        return canvas;
    }
}
