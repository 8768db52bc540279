/*
 * Tests the commands that edit a class diagram's model. A diagram is built once per class: box A
 * at 20 with the attributes first and second, box B at 400, and an association line between them.
 * All tests share it, so a change made by one test stays for the rest. endAt maps a box to its
 * association end, and at maps it to the line's point at that box; the commands take that point
 * and change the end nearest to it. The last test opens the editor, selects things by clicking and
 * runs commands on the selection.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;

import java.util.Arrays;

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
    static ClassifierPresentation aBox;
    static ClassifierPresentation bBox;
    static AssociationPresentation line;

    @BeforeClass
    public static void makeDiagram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.edit(es -> {
            diagram = CommandTestSupport.classDiagram(es, "Classes");
            aBox = CommandTestSupport.box(es, diagram, "A", 20);
            bBox = CommandTestSupport.box(es, diagram, "B", 400);
            new SimpleAttribute(es).createAttribute((UClass) aBox.getModel(), null, "first");
            new SimpleAttribute(es).createAttribute((UClass) aBox.getModel(), null, "second");
            line = CommandTestSupport.line(es, diagram, aBox, bBox);
        });
    }

    /** The end of the association at the class of the box. */
    static UAssociationEnd endAt(ClassifierPresentation box) {
        // Ends are matched by the identity of their type against the box's model element; null
        // when the box's class is on neither end.
        for (Object end : ((UAssociation) line.getModel()).getConnections()) {
            if (((UAssociationEnd) end).getType() == box.getModel()) {
                return (UAssociationEnd) end;
            }
        }
        return null;
    }

    /** The point of the line at the box. */
    static Pnt2d at(ClassifierPresentation box) {
        // The line was made from aBox to bBox, so the first outer point is taken for A. Any other
        // box gets the last point.
        Pnt2d[] pts = line.getOuterPoints();
        return new Pnt2d(box == aBox ? pts[0] : pts[pts.length - 1]);
    }

    @Test
    public void multiplicityOfTheNearEnd() throws Exception {
        SetMultiplicityCommand c = new SetMultiplicityCommand();
        c.setPresentations(new IUPresentation[] {line});
        // The anchor lies at B's end, so only B's end gets 0..*, and A's end is checked to be
        // unchanged.
        c.setAnchorPoint(at(bBox));
        c.setArgument("0..*");
        String out = CommandTestSupport.run(c);
        assertEquals(out, new UMultiplicity("0..*"), endAt(bBox).getMultiplicity());
        assertNotEquals(new UMultiplicity("0..*"), endAt(aBox).getMultiplicity());

        c = new SetMultiplicityCommand();
        c.setPresentations(new IUPresentation[] {line});
        c.setAnchorPoint(at(bBox));
        // The argument "None" leaves the multiplicity unknown rather than setting a range.
        c.setArgument("None");
        CommandTestSupport.run(c);
        assertTrue(endAt(bBox).getMultiplicity().isUnknown());
    }

    @Test
    public void navigabilityOfTheNearEnd() throws Exception {
        SetNavigableTypeCommand nav = new SetNavigableTypeCommand();
        nav.setPresentation(line);
        // Both navigability commands locate A's end by the click point at A.
        nav.setClickPoint(at(aBox));
        String out = CommandTestSupport.run(nav);
        assertEquals(out, "navigable", endAt(aBox).getNavigableType());

        SetNonNavigableTypeCommand non = new SetNonNavigableTypeCommand();
        non.setPresentation(line);
        non.setClickPoint(at(aBox));
        CommandTestSupport.run(non);
        assertEquals("non navigable", endAt(aBox).getNavigableType());
    }

    @Test
    public void aggregationOnOneEndOnly() throws Exception {
        aggregate(bBox, UAggregationKind.COMPOSITE);
        assertEquals(UAggregationKind.COMPOSITE, endAt(bBox).getAggregation());
        // Setting aggregation on A's end resets B's end: COMPOSITE on B reads NONE once A is
        // AGGREGATE.
        aggregate(aBox, UAggregationKind.AGGREGATE);
        assertEquals(UAggregationKind.AGGREGATE, endAt(aBox).getAggregation());
        assertEquals(UAggregationKind.NONE, endAt(bBox).getAggregation());
    }

    static void aggregate(ClassifierPresentation box, UAggregationKind kind) throws Exception {
        ModifyAggregationCommand c = new ModifyAggregationCommand();
        // Unlike the other commands here, this one is given the entity store explicitly.
        c.setEntityStore(CommandTestSupport.store());
        c.setPresentation(line);
        c.setClickPoint(at(box));
        c.setAggregationKind(kind);
        CommandTestSupport.run(c);
    }

    @Test
    public void defaultNameAndMoveDownInTheEditor() throws Exception {
        DiagramView2 view = CommandTestSupport.open(diagram, null);
        ClassifierPresentation[] nameless = new ClassifierPresentation[1];
        // The box has an empty name and lies at 200, between A and B. A one-element array holds it
        // because the lambda cannot assign a local.
        CommandTestSupport.edit(es -> nameless[0] = CommandTestSupport.box(es, diagram, "", 200));
        CommandTestSupport.click(view, nameless[0].getCenterX(), nameless[0].getCenterY());
        // With no argument, SetNameCommand gives the selected element the default name "Name".
        String out = CommandTestSupport.run(new SetNameCommand());
        assertEquals(out, "Name", nameless[0].getModel().getNameString());

        // A click on the first line of the attribute's text.
        Object first = ((UClass) aBox.getModel()).getStructuralFeatures().get(0);
        Rectangle2d row = null;
        // Of the element list's diagram objects, the one whose holder refers to the first
        // attribute and that is visible with a non-zero width gives the row. If several match, the
        // last one wins.
        for (Object o : view.getElementList().getElements()) {
            DiagramObject d = (DiagramObject) o;
            if (d.getUserObject() instanceof PresentationHolder && ((PresentationHolder) d.getUserObject()).getElement() == first
                    && d.isVisible() && d.getBounds().width > 0) {
                row = d.getBounds();
            }
        }
        // Four pixels below the row's top lands on the attribute's first line of text, so the
        // attribute is selected rather than the class.
        CommandTestSupport.click(view, row.getCenterX(), row.y + 4);
        // Moving the first attribute one place down swaps the two features, giving second, first.
        out = CommandTestSupport.run(new DgmEditorMoveDownCommand());
        assertEquals(out, Arrays.asList("second", "first"),
            CommandTestSupport.names(((UClass) aBox.getModel()).getStructuralFeatures()));
    }
}
