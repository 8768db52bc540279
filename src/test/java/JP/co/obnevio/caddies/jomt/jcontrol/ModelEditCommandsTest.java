package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DiagramObject;

/**
 * The commands that edit the model of a class diagram: multiplicity, navigability and
 * aggregation of the association end nearest the point clicked, the default name of a new
 * element, and moving the attribute selected in the editor one place down.
 */
public class ModelEditCommandsTest {

    static UDiagram diagram;
    static UClass a;
    static UClass b;
    static ClassifierPresentation aBox;
    static ClassifierPresentation bBox;
    static UAssociation assoc;
    static AssociationPresentation line;

    @BeforeClass
    public static void makeDiagram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                SimpleDiagram sd = new SimpleDiagram(es);
                diagram = sd.createDiagram(ModelDiagrams.getRootModel());
                sd.setDiagramType("Class Diagram");
                sd.setName("Classes");
                a = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "A");
                b = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "B");
                new SimpleAttribute(es).createAttribute(a, null, "first");
                new SimpleAttribute(es).createAttribute(a, null, "second");
                assoc = new SimpleAssociationEnd(es).createExternalPart(ModelDiagrams.getRootModel(), a, b)
                    .getAssociation();
                aBox = box(sd, a, 20);
                bBox = box(sd, b, 400);
                line = new AssociationPresentation();
                line.setSourcePresentation(aBox);
                line.setTargetPresentation(bBox);
                sd.addPresentation(line, assoc);
                es.commitTransaction();
            }
        });
    }

    static ClassifierPresentation box(SimpleDiagram sd, UClass c, double x) {
        ClassifierPresentation p = new ClassifierPresentation();
        sd.addPresentation(p, c);
        p.setLocation(new Pnt2d(x, 40));
        return p;
    }

    static UAssociationEnd endAt(UClass type) {
        for (Iterator it = assoc.getConnections().iterator(); it.hasNext();) {
            UAssociationEnd end = (UAssociationEnd) it.next();
            if (end.getType() == type) {
                return end;
            }
        }
        return null;
    }

    /** A point on the line next to the class box. */
    static Pnt2d nearBox(ClassifierPresentation box) {
        Pnt2d[] pts = line.getOuterPoints() != null ? line.getOuterPoints() : line.getAllPoints();
        Pnt2d p = box == aBox ? pts[0] : pts[pts.length - 1];
        return new Pnt2d(p.x, p.y);
    }

    @Test
    public void multiplicityOfTheNearEnd() throws Exception {
        SetMultiplicityCommand c = new SetMultiplicityCommand();
        c.setPresentations(new IUPresentation[] {line});
        c.setAnchorPoint(nearBox(bBox));
        c.setArgument("0..*");
        String out = CommandTestSupport.run(c);
        assertEquals(out, new UMultiplicity("0..*"), endAt(b).getMultiplicity());
        assertFalse(new UMultiplicity("0..*").equals(endAt(a).getMultiplicity()));

        c = new SetMultiplicityCommand();
        c.setPresentations(new IUPresentation[] {line});
        c.setAnchorPoint(nearBox(bBox));
        c.setArgument("None");
        CommandTestSupport.run(c);
        assertTrue(endAt(b).getMultiplicity().isUnknown());
    }

    @Test
    public void navigabilityOfTheNearEnd() throws Exception {
        SetNavigableTypeCommand nav = new SetNavigableTypeCommand();
        nav.setPresentation(line);
        nav.setClickPoint(nearBox(aBox));
        String out = CommandTestSupport.run(nav);
        assertEquals(out, "navigable", endAt(a).getNavigableType());

        SetNonNavigableTypeCommand non = new SetNonNavigableTypeCommand();
        non.setPresentation(line);
        non.setClickPoint(nearBox(aBox));
        CommandTestSupport.run(non);
        assertEquals("non navigable", endAt(a).getNavigableType());
    }

    @Test
    public void aggregationOnOneEndOnly() throws Exception {
        ModifyAggregationCommand c = new ModifyAggregationCommand();
        c.setEntityStore(CommandTestSupport.store());
        c.setPresentation(line);
        c.setClickPoint(nearBox(bBox));
        c.setAggregationKind(UAggregationKind.COMPOSITE);
        String out = CommandTestSupport.run(c);
        assertEquals(out, UAggregationKind.COMPOSITE, endAt(b).getAggregation());

        c = new ModifyAggregationCommand();
        c.setEntityStore(CommandTestSupport.store());
        c.setPresentation(line);
        c.setClickPoint(nearBox(aBox));
        c.setAggregationKind(UAggregationKind.AGGREGATE);
        CommandTestSupport.run(c);
        assertEquals(UAggregationKind.AGGREGATE, endAt(a).getAggregation());
        assertEquals(UAggregationKind.NONE, endAt(b).getAggregation());
    }

    @Test
    public void defaultNameAndMoveDownInTheEditor() throws Exception {
        DiagramView2 view = CommandTestSupport.open(diagram);
        final UClass[] nameless = new UClass[1];
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                nameless[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "");
                box(new SimpleDiagram(es, diagram), nameless[0], 200);
                es.commitTransaction();
            }
        });
        CommandTestSupport.click(view, (ClassifierPresentation) nameless[0].getPresentations().get(0), false);
        String out = CommandTestSupport.run(new SetNameCommand());
        assertEquals(out, "Name", nameless[0].getNameString());

        UAttribute first = (UAttribute) a.getStructuralFeatures().get(0);
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                CommandTestSupport.paint(CommandTestSupport.currentView().getElementList().getComponent());
            }
        });
        Rectangle2d row = figureOf(view, first).getBounds();
        // The first line of the attribute's text.
        CommandTestSupport.click(view, row.getCenterX(), row.y + 4, false);
        out = CommandTestSupport.run(new DgmEditorMoveDownCommand());
        assertEquals(out, Arrays.asList("second", "first"),
            Arrays.asList(((UAttribute) a.getStructuralFeatures().get(0)).getNameString(),
                ((UAttribute) a.getStructuralFeatures().get(1)).getNameString()));
    }

    /** Returns the figure of the editor that shows the element. */
    static DiagramObject figureOf(DiagramView2 view, UElement element) {
        for (Iterator it = view.getElementList().getElements().iterator(); it.hasNext();) {
            DiagramObject o = (DiagramObject) it.next();
            if (o.U() instanceof PresentationHolder && ((PresentationHolder) o.U()).getElement() == element
                    && o.isVisible() && o.getBounds() != null && o.getBounds().width > 0) {
                return o;
            }
        }
        fail("no figure of " + element);
        return null;
    }
}
