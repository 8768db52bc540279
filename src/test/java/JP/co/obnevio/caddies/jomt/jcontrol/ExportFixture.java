package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.matrix.MatrixUtilities;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.matrix.simpleMatrix.SimpleMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.*;
import java.awt.image.BufferedImage;
import javax.swing.SwingUtilities;

/**
 * The small model the image and print tests export: the program started with its main window
 * (CommandTestSupport.start: without the licence check, messages kept from the screen), an ER
 * diagram with one entity, a CRUD matrix (function "Register" x that entity, value "CR") and a
 * use case with a summary in its description.
 */
public final class ExportFixture {

    public static UDiagram erDiagram;
    public static UMatrixDiagram matrix;
    public static UUseCase useCase;

    private ExportFixture() {
    }

    /** Starts the program and builds the model, once per JVM. */
    public static void build() throws Exception {
        // Static state: later calls return the model as earlier tests left it, changes included.
        if (erDiagram != null) {
            return;
        }
        CommandTestSupport.start();
        // The model is built on the event thread, and the caller waits for it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                erDiagram = CommandTestSupport.newERDiagram();
                CreateEREntityCommand ent = new CreateEREntityCommand();
                ent.setDiagram(erDiagram);
                EREntityPresentation p = new EREntityPresentation();
                ent.setPresentation(p);
                ent.execute();
                // The create command gives the presentation its new entity.
                EREntity entity = (EREntity) p.getModel();

                JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
                // All store edits, from the class to the tagged value, go in one transaction.
                es.beginTransaction();
                final UModel root = ModelDiagrams.getRootModel();
                UClass function = new SimpleClass(es).createClass(root, "Register");
                MatrixUtilities.createMatrixValue(es, entity, function, "CR");
                IUPresentation[] cols = {MatrixUtilities.createHeaderCellPresentation(es, entity, 0)};
                IUPresentation[] rows = {MatrixUtilities.createHeaderCellPresentation(es, function, 1)};
                IUPresentation[] values = MatrixUtilities.createValueCellPresentationsInDemo(es, cols, rows);
                // A one-by-one matrix: the function as its row and the entity as its column, with
                // one value cell.
                matrix = (UMatrixDiagram) new SimpleMatrixDiagram(es).createDiagram(root, rows, cols, values);
                new SimpleModelElement(es, matrix).setName("CRUD");
                useCase = (UUseCase) new SimpleClassifier(es) {
                    UClassifier make() {
                        return createClassifier(new UUseCaseImp(), root, "Order goods");
                    }
                }.make();
                new SimpleModelElement(es, useCase).setTaggedValue("uc.summary", "The customer orders goods");
                es.commitTransaction();
            }
        });
    }

    /** The number of pixels that are neither white nor transparent. */
    public static int inkedPixels(BufferedImage image) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                // Counts a pixel whose alpha is above 0x80 and whose colour is not pure white.
                // 0xff000000 counts; 0xffffffff and 0x40000000 do not, nor does an alpha of
                // exactly 0x80.
                if ((argb >>> 24) > 0x80 && (argb & 0xffffff) != 0xffffff) {
                    n++;
                }
            }
        }
        return n;
    }
}
