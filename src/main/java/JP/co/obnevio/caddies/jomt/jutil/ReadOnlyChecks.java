package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import com.change_vision.judebiz.model.BusinessDiagramUtil;

/**
 * Which diagrams the community edition ("J") can show but not edit, besides the ER, flowchart and
 * data-flow diagrams JomtUtil.isDiagramReadOnly tests itself.
 */
public class ReadOnlyChecks {

    /**
     * True for a CRUD matrix diagram and for a business diagram.
     */
    public static boolean isReadOnlyDiagram(UDiagram diagram) {
        // A null diagram is not a UMatrixDiagram, so it still reaches
        // BusinessDiagramUtil.isBusinessDiagram.
        return diagram instanceof UMatrixDiagram || BusinessDiagramUtil.isBusinessDiagram(diagram);
    }
}
