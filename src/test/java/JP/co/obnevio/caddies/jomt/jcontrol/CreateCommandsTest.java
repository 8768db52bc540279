/*
 * Runs the create commands directly against a statechart diagram that is set up once for the
 * class, and checks where each new element lands in the model. The setup adds a diagram to the
 * root model and a composite state drawn at (0, 0) with a fixed size of 300 by 300. A point inside
 * that square therefore falls in the composite, and a point outside it does not. Each test
 * configures a command with its presentation or target and runs it on the event thread through
 * CommandTestSupport. It then inspects the command's result, the presentation's model and the
 * store, using the text the run printed as the assertion message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PartPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The create commands: attribute and operation after a row of the property view (as Enter in
 * its table makes them), final state and fork on a statechart diagram (inside the composite
 * state under them), external part.
 */
public class CreateCommandsTest {

    /**
     * Shared by all the tests: the fork and final state tests add their presentations to it, and
     * the external part test draws the Car box on it.
     */
    static UStateChartDiagramImp diagram = new UStateChartDiagramImp();
    /**
     * Drawn as the square from (0, 0) to (300, 300); the state tests check their containers
     * against it.
     */
    static UCompositeState composite = new UCompositeStateImp();

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.edit(es -> {
            es.add(diagram);
            new SimpleModelElement(es, diagram).setNamespace(ModelDiagrams.getRootModel());
            es.add(composite);
            CompositeStatePresentation cp = new CompositeStatePresentation();
            new SimpleDiagram(es, diagram).addPresentation(cp, composite);
            cp.setLocation(new Pnt2d(0, 0));
            // With auto resize off, the size set next is kept instead of one computed by the
            // presentation, so the square stays 300 by 300.
            cp.setAutoResize(false);
            cp.setSize(300, 300);
        });
    }

    @Test
    public void finalStateGoesIntoTheCompositeUnderIt() throws Exception {
        CreateFinalStateCommand command = new CreateFinalStateCommand();
        FinalStatePresentation p = new FinalStatePresentation();
        // (50, 50) lies inside the composite's 300 by 300 square, so the command should place the
        // state in it.
        p.setLocation(new Pnt2d(50, 50));
        command.setPresentation(p);
        command.setDiagram(diagram);
        String out = CommandTestSupport.run(command);
        assertSame(out, composite, command.getFinalState().getContainer());
        assertSame(command.getFinalState(), p.getModel());
        assertTrue(diagram.getPresentations().contains(p));
        // The test gives no name, so the command names the new state itself; only a non-empty name
        // is required.
        assertTrue(command.getFinalState().getNameString().length() > 0);
    }

    @Test
    public void forkOutsideAnyComposite() throws Exception {
        CreateForkCommand command = new CreateForkCommand();
        ForkPresentation p = new ForkPresentation();
        // (400, 400) lies beyond the composite's square, so the fork gets no container.
        p.setLocation(new Pnt2d(400, 400));
        command.setPresentation(p);
        command.setDiagram(diagram);
        // The fork is read back from the store as the UPseudostate that the run added.
        UPseudostate fork = CommandTestSupport.added(UPseudostate.class, () -> CommandTestSupport.run(command));
        assertEquals(UPseudostateKind.FORK, fork.getKind());
        assertNull(fork.getContainer());
        assertSame(fork, p.getModel());
        assertTrue(diagram.getPresentations().contains(p));
    }

    @Test
    public void attributeAndOperationAfterTheRow() throws Exception {
        UClass[] c = new UClass[1];
        Object[] rows = new Object[2];
        CommandTestSupport.edit(es -> {
            c[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Order");
            // The attributes are first and last in that order; rows[0] is first, so a feature
            // inserted after that row falls between them.
            rows[0] = new SimpleAttribute(es).createAttribute(c[0], null, "first");
            new SimpleAttribute(es).createAttribute(c[0], null, "last");
            rows[1] = new SimpleOperation(es).createOperation(c[0], "op");
        });
        CreateAttributeFromPropViewCommand attr = new CreateAttributeFromPropViewCommand();
        attr.setTarget((UAttribute) rows[0], false);
        String out = CommandTestSupport.run(attr);
        UAttribute made = (UAttribute) attr.getFeature();
        // Expected order: first, the new attribute, last. The new feature goes right after the
        // row, not at the end of the list.
        assertEquals(out, Arrays.asList("first", made.getNameString(), "last"), CommandTestSupport.names(c[0].getStructuralFeatures()));
        // The new attribute defaults to private visibility.
        assertEquals(UVisibilityKind.PRIVATE, made.getVisibility());

        CreateMethodFromPropViewCommand op = new CreateMethodFromPropViewCommand();
        op.setTarget((UOperation) rows[1], false);
        out = CommandTestSupport.run(op);
        UOperation madeOp = (UOperation) op.getFeature();
        assertEquals(out, Arrays.asList("op", madeOp.getNameString()), CommandTestSupport.names(c[0].getBehavioralFeatures()));
        // The new operation comes with exactly one parameter, although the test gave none.
        assertEquals(1, madeOp.getParameters().size());
    }

    @Test
    public void externalPartReusesAnExistingRole() throws Exception {
        UAssociationEnd[] driver = new UAssociationEnd[1];
        ClassifierPresentation carBox = new ClassifierPresentation();
        CommandTestSupport.edit(es -> {
            UClass car = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Car");
            UClass d = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Driver");
            // Car already has a role towards Driver, named driver, which the command finds when it
            // asks for a role.
            driver[0] = new SimpleAssociationEnd(es).createExternalPart(ModelDiagrams.getRootModel(), car, d);
            new SimpleModelElement(es, driver[0]).setName("driver");
            new SimpleDiagram(es, diagram).addPresentation(carBox, car);
        });
        CreateExternalPartCommand command = new CreateExternalPartCommand();
        command.setTargetPresentation(carBox);
        command.setDiagram(diagram);
        PartPresentation part = new PartPresentation();
        command.setPresentation(part);
        // The user keeps "existing role" in the first dialog and the one role in the second.
        // no new role in the store: the part shows the existing one
        assertNull(CommandTestSupport.added(UAssociationEnd.class, () -> CommandTestSupport.runAnsweringOk(command, 2, null)));
        // The very same role object, not a new end that merely has the same name.
        assertSame(driver[0], part.getModel());
    }
}
