package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PartPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The create commands: attribute and operation next to a row of the property view, final state
 * and fork on a statechart diagram (inside the composite state under them), external part.
 */
public class CreateCommandsTest {

    static UStateChartDiagramImp diagram;
    static UCompositeState composite;

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                diagram = new UStateChartDiagramImp();
                es.add(diagram);
                new SimpleModelElement(es, diagram).setNamespace(ModelDiagrams.getRootModel());
                composite = new UCompositeStateImp();
                es.add(composite);
                CompositeStatePresentation cp = new CompositeStatePresentation();
                cp.setLocation(new Pnt2d(0, 0));
                es.add(cp);
                new SimpleDiagram(es, diagram).addPresentation(cp, composite);
                cp.setAutoResize(false);
                cp.setSize(300, 300);
                es.commitTransaction();
            }
        });
    }

    @Test
    public void finalStateGoesIntoTheCompositeUnderIt() throws Exception {
        CreateFinalStateCommand command = new CreateFinalStateCommand();
        FinalStatePresentation p = new FinalStatePresentation();
        p.setLocation(new Pnt2d(50, 50));
        command.setPresentation(p);
        command.setDiagram(diagram);
        String out = CommandTestSupport.run(command);
        assertNotNull(out, command.getFinalState());
        assertSame(composite, command.getFinalState().getContainer());
        assertSame(command.getFinalState(), p.getModel());
        assertTrue(diagram.getPresentations().contains(p));
        assertTrue(command.getFinalState().getNameString().length() > 0);
    }

    @Test
    public void fork() throws Exception {
        CreateForkCommand command = new CreateForkCommand();
        ForkPresentation p = new ForkPresentation();
        p.setLocation(new Pnt2d(400, 400));
        command.setPresentation(p);
        command.setDiagram(diagram);
        String out = CommandTestSupport.run(command);
        UPseudostate fork = command.getPseudostate();
        assertNotNull(out, fork);
        assertEquals(UPseudostateKind.FORK, fork.getKind());
        assertNull(fork.getContainer());
        assertSame(fork, p.getModel());
        assertTrue(diagram.getPresentations().contains(p));
    }

    @Test
    public void attributeAndOperationAfterTheRow() throws Exception {
        final UAttribute[] a = new UAttribute[1];
        final UOperation[] o = new UOperation[1];
        final UClass[] c = new UClass[1];
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                c[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Order");
                a[0] = new SimpleAttribute(es).createAttribute(c[0], null, "first");
                new SimpleAttribute(es).createAttribute(c[0], null, "last");
                o[0] = new SimpleOperation(es).createOperation(c[0], "op");
                es.commitTransaction();
            }
        });
        CreateAttributeFromPropViewCommand attr = new CreateAttributeFromPropViewCommand();
        attr.setTarget(a[0], false);
        String out = CommandTestSupport.run(attr);
        UAttribute made = (UAttribute) attr.getFeature();
        assertNotNull(out, made);
        assertEquals(Arrays.asList("first", made.getNameString(), "last"), names(c[0].getStructuralFeatures()));
        assertEquals(UVisibilityKind.PRIVATE, made.getVisibility());

        CreateMethodFromPropViewCommand op = new CreateMethodFromPropViewCommand();
        op.setTarget(o[0], false);
        out = CommandTestSupport.run(op);
        UOperation madeOp = (UOperation) op.getFeature();
        assertNotNull(out, madeOp);
        assertEquals(Arrays.asList("op", madeOp.getNameString()), names(c[0].getBehavioralFeatures()));
        assertEquals(1, madeOp.getParameters().size());
    }

    @Test
    public void externalPartReusesAnExistingRole() throws Exception {
        final UClass[] car = new UClass[1];
        final UAssociationEnd[] driver = new UAssociationEnd[1];
        final ClassifierPresentation carBox = new ClassifierPresentation();
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                car[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Car");
                UClass d = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Driver");
                driver[0] = new SimpleAssociationEnd(es).createExternalPart(ModelDiagrams.getRootModel(), car[0], d);
                new SimpleModelElement(es, driver[0]).setName("driver");
                es.add(carBox);
                new SimpleDiagram(es, diagram).addPresentation(carBox, car[0]);
                es.commitTransaction();
            }
        });
        CreateExternalPartCommand command = new CreateExternalPartCommand();
        command.setTargetPresentation(carBox);
        command.setDiagram(diagram);
        PartPresentation part = new PartPresentation();
        command.setPresentation(part);
        // The user keeps "existing role" in the first dialog and the one role in the second.
        CommandTestSupport.runAnsweringOk(command, 2);
        assertSame(driver[0], command.getCreatedProperty());
        assertSame(driver[0], part.getModel());
    }

    private static List names(List elements) {
        List names = new ArrayList();
        for (Object e : elements) {
            names.add(((UModelElement) e).getNameString());
        }
        return names;
    }
}
