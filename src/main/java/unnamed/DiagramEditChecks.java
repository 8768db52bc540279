package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Whether a diagram may be edited.
 */
public class DiagramEditChecks {

    /** Returns true unless the project is read-only or the diagram is (or is missing). */
    public static boolean isEditable(UDiagram diagram) {
        // A null diagram counts as not editable, and the project's read-only flag overrides the
        // diagram's own.
        return diagram != null && !diagram.isReadOnly() && !ProjectContext.isReadOnly();
    }
}
