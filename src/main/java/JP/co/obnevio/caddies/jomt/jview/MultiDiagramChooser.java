package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import javax.swing.JFrame;

/**
 * Chooses diagrams of the project; for image export also matrices and, when use case
 * descriptions are supported, use cases.
 */
public class MultiDiagramChooser extends PrintChooserDialog {

    /**
     * @param owner the owner frame
     * @param withTables true to offer matrices besides diagrams
     * @param withUseCases true to offer use cases (their descriptions)
     */
    public MultiDiagramChooser(JFrame owner, boolean withTables, boolean withUseCases) {
        // Matrices are left out whenever withTables is false, even when they are instances of a
        // type asked for, because the exclusion is checked first.
        super(owner, collect(withUseCases ? new Class[] {UDiagram.class, UUseCase.class} : new Class[] {UDiagram.class},
                withTables ? null : UMatrixDiagram.class));
    }
}
