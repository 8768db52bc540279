/*
 * Builds small diagrams directly in the current project's store, draws them as the editor draws
 * them and checks the pixels along with what a click picks. startProgram starts the program once
 * and keeps the current project's store and project model namespace in static fields; each test
 * creates its own diagram under that root. Drawing puts a DiagramViewElement in an ElementList,
 * paints the list's canvas at scale 1 onto a 400 by 240 white image, and answers pixel questions
 * (white, inked) and pick queries. Most tests build their elements in one store transaction,
 * commit it, and only then create and paint the Drawing, so the view is built from the finished
 * diagram. The last test registers the view as a store listener to check that the view follows
 * later changes.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateEREntityCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateIdentifyingERRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramCanvas;
import JP.co.obnevio.caddies.jomt.jview.RootViewElement;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AssociationView;
import unnamed.Camera;
import unnamed.DiagramObject;
import unnamed.ElementList;
import unnamed.PresentationColor;
import unnamed.RoundRectFigure;
import unnamed.ScaledGraphics2D;

/**
 * Diagrams drawn as the editor and the image export draw them: a DiagramViewElement built from
 * the diagram, held by the element list of the editor, painted by its canvas into an image;
 * points are picked as the editing modes pick them (ElementList.findElements, then
 * DiagramMode.pickBestTarget, then the figure's presentation holder).
 */
public class DiagramRenderingTest {

    /**
     * The current project's store, shared by every test; the elements each test adds stay in it.
     */
    static JomtEntityStore es;
    /**
     * The project model namespace that owns every diagram and class the tests create.
     */
    static UNamespace root;

    @BeforeClass
    public static void startProgram() throws Exception {
        // The program is started on the event thread and waited for before the store is read.
        SwingUtilities.invokeAndWait(() -> Main.start(true));
        // Read after the start, when the program has made a current project.
        es = ProjectContext.projectModel.getCurrentProject().doc;
        root = ModelDiagrams.getProjectModel(es);
    }

    /** The diagram in an editor's element list; paint() draws it as the image export does. */
    static class Drawing {
        /**
         * The view element built from the diagram; tests query it with findViews.
         */
        final DiagramViewElement view;
        /**
         * Holds the view as an editor does; its component is the canvas that paints the diagram,
         * and findElements and the selection are read from it.
         */
        final ElementList list = new ElementList(new Camera());
        /**
         * Set by paint; white and inked read it, so paint must run before either of them.
         */
        BufferedImage image;

        Drawing(UDiagram diagram) {
            // The view is built from the diagram's state at this point.
            view = new DiagramViewElement(diagram);
            list.add(new RootViewElement(view, null));
        }

        /**
         * Each call paints onto a new image, so nothing from an earlier paint is left over.
         */
        Drawing paint() {
            image = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            // The background is filled white first, so any pixel the diagram leaves untouched
            // reads as 0xffffff.
            g.fillRect(0, 0, 400, 240);
            ((DiagramCanvas) list.getComponent()).paintDiagram(new ScaledGraphics2D(g),
                    new Camera(0, 0, 1), new Rectangle2d(0, 0, 400, 240));
            // Releases the Graphics2D once the diagram has been drawn.
            g.dispose();
            return this;
        }

        boolean white(double x, double y) {
            // getRGB returns the alpha byte as well, so it is masked off: a white pixel reads
            // 0xffffffff, and masking gives 0xffffff.
            return (image.getRGB((int) Math.round(x), (int) Math.round(y)) & 0xffffff) == 0xffffff;
        }

        /** A dark pixel (mean below 150, a half-covered line pixel is 128) within a pixel of (x, y). */
        boolean inked(double x, double y) {
            // Checks the 3 by 3 block around the rounded point, so (x, y) must lie at least one
            // pixel inside the image, since getRGB throws for points outside it.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    int rgb = image.getRGB((int) Math.round(x) + dx, (int) Math.round(y) + dy);
                    // Compares the channel sum with 450: mid grey (128, 128, 128) sums to 384 and
                    // counts as ink, light grey (160, 160, 160) sums to 480 and does not.
                    if (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 3 * 150) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The presentation a click at (x, y) selects, or null. */
        IUPresentation pick(double x, double y) {
            // A 5 by 5 rectangle centred on the point: for x = 100 it covers 98 to 102.
            List found = list.findElements(new Rectangle((int) x - 2, (int) y - 2, 5, 5), 0, true);
            // Among the figures found, pickBestTarget chooses the one an editing mode would pick;
            // it returns null when nothing is found.
            DiagramObject best = DiagramMode.pickBestTarget(found);
            if (best == null) {
                return null;
            }
            // The chosen figure's user object is its presentation holder, which leads back to the
            // model presentation.
            return ((PresentationHolder) best.getUserObject()).getPresentation();
        }
    }

    /**
     * Adds a class box at the point to the diagram; it must run inside a store transaction, and
     * every caller opens one first. No size is set here, so the box keeps its own default size.
     */
    static ClassifierPresentation box(UDiagram d, UClass c, double x, double y) {
        ClassifierPresentation p = new ClassifierPresentation();
        p.setLocation(new Pnt2d(x, y));
        // The presentation is added to the store before it is placed on the diagram.
        es.add(p);
        new SimpleDiagram(es, d).addPresentation(p, c);
        return p;
    }

    @Test
    public void classesWithAnAssociationAreDrawnAndPicked() throws Exception {
        es.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(es);
        UDiagram d = sd.createDiagram(root);
        sd.setDiagramType("Class Diagram");
        UClass order = new SimpleClass(es).createClass(root, "Order");
        // One attribute and one operation, so the box has both compartments and therefore two
        // separator lines.
        new SimpleAttribute(es).createAttribute(order, null, "id");
        new SimpleOperation(es).createOperation(order, "total");
        UClass item = new SimpleClass(es).createClass(root, "Item");
        ClassifierPresentation a = box(d, order, 20, 20);
        ClassifierPresentation b = box(d, item, 250, 30);
        UAssociation as = new SimpleAssociationEnd(es).createExternalPart(root, order, item).getAssociation();
        // The association's two points lie inside the boxes: (40, 40) in Order, which starts at
        // (20, 20), and (270, 40) in Item, which starts at (250, 30).
        AssociationView av = new AssociationView(new SimpleDiagram(es, d));
        av.addPoint(new Pnt2d(40, 40));
        av.addPoint(new Pnt2d(270, 40));
        av.setOwnerPresentation(a);
        av.setOtherPresentation(b);
        av.create(as, order);
        // A yellow fill on Item, checked against its pixels below.
        PresentationStyles.setFillColor(b, new PresentationColor(255, 255, 0));
        es.commitTransaction();
        // The single presentation that av.create attached to the association.
        IBinaryRelationPresentation line = (IBinaryRelationPresentation) as.getPresentations().get(0);

        Drawing dr = new Drawing(d).paint();
        // The height of one text line, used to find where each separator row lies.
        double line1 = a.getLabelHeight();
        // outline, both compartment separators, the name, background
        assertTrue(dr.inked(a.getMinX(), a.getCenterY()));
        assertTrue(dr.inked(a.getMaxX(), a.getCenterY()));
        assertTrue(dr.inked(a.getCenterX(), a.getMinY()));
        assertTrue(dr.inked(a.getCenterX(), a.getMaxY()));
        // The separators lie about 8 + h and 16 + 2h below the top: with h = 14 those are rows 42
        // and 64 for a box at y = 20.
        assertTrue(dr.inked(a.getMinX() + 3, a.getMinY() + 8 + line1));
        assertTrue(dr.inked(a.getMaxX() - 3, a.getMinY() + 16 + 2 * line1));
        // Inside the top right corner, next to the name, the background is white.
        assertTrue(dr.white(a.getMaxX() - 3, a.getMinY() + 3));
        assertTrue(dr.white(150, 200));
        boolean name = false;
        // The name row is scanned between the two side lines, leaving two pixels clear at each
        // side.
        for (int x = (int) a.getMinX() + 2; x < a.getMaxX() - 2; x++) {
            name |= dr.inked(x, a.getMinY() + 4 + line1 / 2);
        }
        assertTrue(name);
        // the fill colour style of the other box
        assertEquals(0xffff00, dr.image.getRGB((int) b.getMaxX() - 4, (int) b.getMaxY() - 4) & 0xffffff);
        // the association runs between the outlines, not into the boxes
        Pnt2d[] pts = line.getOuterPoints();
        // The midpoint of the association's outer points, which lies in the open space between the
        // boxes.
        double mx = (pts[0].getX() + pts[1].getX()) / 2;
        double my = (pts[0].getY() + pts[1].getY()) / 2;
        assertTrue(dr.inked(mx, my));
        // The slope lets the test follow the line's direction 4 pixels back from its first outer
        // point.
        double slope = (pts[1].getY() - pts[0].getY()) / (pts[1].getX() - pts[0].getX());
        // That point lies just inside Order's right edge; white there means the line stops at the
        // outline.
        assertTrue(dr.white(a.getMaxX() - 4, pts[0].getY() - 4 * slope));

        // Near an inner corner, the box itself is picked rather than the association.
        assertSame(a, dr.pick(a.getMaxX() - 5, a.getMaxY() - 5));
        assertSame(b, dr.pick(b.getCenterX(), b.getMaxY() - 3));
        assertSame(line, dr.pick(mx, my));
        // At (150, 200) nothing is drawn, so nothing is picked.
        assertEquals(null, dr.pick(150, 200));
    }

    @Test
    public void statesWithATransitionAreDrawnWithTheArrowAndPicked() throws Exception {
        es.beginTransaction();
        // The state chart diagram is linked up by hand: a machine whose top state is a composite
        // state, and the diagram shows that machine.
        UStateChartDiagramImp d = new UStateChartDiagramImp();
        es.add(d);
        new SimpleModelElement(es, d).setNamespace(root);
        UStateMachineImp machine = new UStateMachineImp();
        UCompositeStateImp top = new UCompositeStateImp();
        es.add(machine);
        es.add(top);
        machine.setTop(top);
        d.setStateMachine(machine);
        USimpleStateImp[] s = new USimpleStateImp[2];
        SimpleStatePresentation[] p = new SimpleStatePresentation[2];
        for (int i = 0; i < 2; i++) {
            s[i] = new USimpleStateImp();
            es.add(s[i]);
            // Both simple states belong to the machine's top state.
            s[i].setContainer(top);
            new SimpleModelElement(es, s[i]).setName(i == 0 ? "Idle" : "Busy");
            p[i] = new SimpleStatePresentation();
            // The two states stand at x = 30 and x = 230 on the same y, so the transition runs
            // left to right.
            p[i].setLocation(new Pnt2d(30 + 200 * i, 60));
            es.add(p[i]);
            new SimpleStateChartDiagram(es, d).addPresentation(p[i], s[i]);
        }
        UTransitionImp t = new UTransitionImp();
        es.add(t);
        t.setSource(s[0]);
        t.setTarget(s[1]);
        // The transition is registered with the machine as well as given its source and target.
        machine.addTransition(t);
        TransitionPresentation tp = new TransitionPresentation();
        es.add(tp);
        tp.setSourcePresentation(p[0]);
        tp.setTargetPresentation(p[1]);
        // The transition's presentation is attached to its two state presentations before it is
        // placed on the diagram.
        new SimpleStateChartDiagram(es, d).addPresentation(tp, t);
        es.commitTransaction();

        Drawing dr = new Drawing(d).paint();
        SimpleStatePresentation idle = p[0];
        assertTrue(dr.inked(idle.getMinX(), idle.getCenterY()));
        assertTrue(dr.inked(idle.getCenterX(), idle.getMaxY()));
        // The exact corner of the bounds is white because the corners are drawn rounded.
        assertTrue(dr.white(idle.getMinX(), idle.getMinY()));   // rounded corner
        Pnt2d[] pts = tp.getOuterPoints();
        Pnt2d tip = pts[1];
        // The second outer point, the arrow's tip, lies on the left edge of Busy.
        assertEquals(p[1].getMinX(), tip.getX(), 1e-6);
        assertTrue(dr.inked((pts[0].getX() + tip.getX()) / 2, tip.getY()));
        // an open arrow head at the target: its two wings, nothing on the line's axis behind the tip
        assertTrue(dr.inked(tip.getX() - 8, tip.getY() - 3.5));
        assertTrue(dr.inked(tip.getX() - 8, tip.getY() + 3.5));
        // The same wing offset at the source end of the line must stay clear, since there is no
        // arrow head there.
        assertFalse(dr.inked(pts[0].getX() + 8, tip.getY() - 4));

        // A point just inside Idle's bottom edge picks the state.
        assertSame(idle, dr.pick(idle.getCenterX(), idle.getMaxY() - 3));
        // The middle of the line picks the transition.
        assertSame(tp, dr.pick((pts[0].getX() + tip.getX()) / 2, tip.getY()));
        assertEquals(null, dr.pick(150, 200));
    }

    @Test
    public void entityWithKeyRowsIsDrawnAndPickedByItsBoxNameAndRows() throws Exception {
        // Diagram > ER Diagram: the entities list their attributes (the shipped display level)
        UERDiagram d = (UERDiagram) CommandTestSupport.newERDiagram();
        assertNotNull(d);
        CreateEREntityCommand ce = new CreateEREntityCommand();
        EREntityPresentation p = new EREntityPresentation();
        p.setLocation(new Pnt2d(40, 40));
        ce.setPresentation(p);
        ce.setDiagram(d);
        // Runs the command and returns the EREntity it added to the store.
        EREntity entity = CommandTestSupport.added(EREntity.class, ce::execute);
        es.beginTransaction();
        // One primary key attribute and one plain attribute, so the entity shows a key row above
        // its separating line and an attribute row below it.
        UAttribute key = new SimpleAttribute(es).createAttribute(entity, null, "customer_id");
        new SimpleERAttribute(es, (ERAttribute) key).setPrimaryKey(true);
        new SimpleAttribute(es).createAttribute(entity, null, "name");
        es.commitTransaction();
        // Attribute level is what makes the rows appear inside the box.
        assertTrue(p.isAttributeLevel());

        Drawing dr = new Drawing(d).paint();
        // Painting does not select anything.
        assertTrue(dr.list.getSelection().isEmpty());
        double line = p.getLabelHeight();
        // With minY = 40 and a line height of 14, the box begins at y = 58.
        double top = p.getMinY() + 4 + line;   // the box starts below the name
        assertTrue(inkedAcross(dr, p, p.getMinY() + line / 2));          // name
        assertTrue(inkedAcross(dr, p, top + 4 + line / 2));              // key row
        assertTrue(inkedAcross(dr, p, p.getMaxY() - 4 - line));          // attribute row below the line
        assertTrue(dr.inked(p.getMinX(), p.getMaxY() - 3));
        assertTrue(dr.inked(p.getMaxX(), p.getMaxY() - 3));
        assertTrue(dr.inked(p.getCenterX(), p.getMaxY()));
        // The top edge of the box is inked at its right end, level with top.
        assertTrue(dr.inked(p.getMaxX() - 3, top));
        // Above the box, beside the name, the background is white.
        assertTrue(dr.white(p.getMaxX() - 3, p.getMinY() + 2));

        assertSame(p, dr.pick(p.getMaxX() - 4, p.getMaxY() - 4));
        // A click on the name, which sits above the box, still picks the entity.
        assertSame(p, dr.pick(p.getMinX() + 8, p.getMinY() + line / 2));
        assertSame(p, dr.pick(p.getMinX() + 12, top + 4 + line / 2));
        // At (300, 200) nothing is drawn, so nothing is picked.
        assertEquals(null, dr.pick(300, 200));
    }

    @Test
    public void selectedDependentEntityStaysSelectedWhenItMoves() throws Exception {
        // two entities of an ER diagram; an identifying relationship makes the second dependent
        UERDiagram d = (UERDiagram) CommandTestSupport.newERDiagram();
        EREntityPresentation[] p = new EREntityPresentation[2];
        EREntity[] entity = new EREntity[2];
        for (int i = 0; i < 2; i++) {
            CreateEREntityCommand ce = new CreateEREntityCommand();
            p[i] = new EREntityPresentation();
            // The two entities stand 200 pixels apart, at x = 40 and x = 240.
            p[i].setLocation(new Pnt2d(40 + 200 * i, 40));
            ce.setPresentation(p[i]);
            ce.setDiagram(d);
            entity[i] = CommandTestSupport.added(EREntity.class, ce::execute);
        }
        es.beginTransaction();
        // The first entity gets a primary key before the identifying relationship is created.
        UAttribute key = new SimpleAttribute(es).createAttribute(entity[0], null, "order_id");
        new SimpleERAttribute(es, (ERAttribute) key).setPrimaryKey(true);
        es.commitTransaction();
        CreateIdentifyingERRelationshipCommand rel = new CreateIdentifyingERRelationshipCommand();
        rel.setSource(entity[0]);
        rel.setTarget(entity[1]);
        rel.execute();
        // The identifying relationship makes the second entity dependent.
        assertTrue(p[1].isDependency());

        Drawing dr = new Drawing(d).paint();
        // The figure is picked 6 pixels inside the dependent box's bottom right corner.
        DiagramObject box = DiagramMode.pickBestTarget(dr.list.findElements(
                new Rectangle((int) p[1].getMaxX() - 6, (int) p[1].getMaxY() - 6, 5, 5), 0, true));
        // The dependent entity is drawn as a RoundRectFigure.
        assertTrue(box instanceof RoundRectFigure);
        dr.list.setSelection(Arrays.asList(box));
        es.beginTransaction();
        // The move is made in the store after the figure has been selected.
        p[1].setLocation(new Pnt2d(260, 80));
        es.commitTransaction();
        // After the move, the selection still holds the same figure object.
        assertEquals(Arrays.asList(box), dr.list.getSelection());
    }

    @Test
    public void lifelineRoleWhoseFirstBaseStereotypeHasNoIconIsDrawnAsABox() throws Exception {
        es.beginTransaction();
        UCollaborationDiagramImp d = new UCollaborationDiagramImp();
        es.add(d);
        new SimpleModelElement(es, d).setNamespace(root);
        UClass base = new SimpleClass(es).createClass(root, "Stock");
        // Two stereotypes in this order; the first one has no icon, so the role is drawn as a box.
        new SimpleModelElement(es, base).addStereotype("persistent");
        new SimpleModelElement(es, base).addStereotype("entity");
        UClassifierRoleImp role = new UClassifierRoleImp();
        es.add(role);
        new SimpleModelElement(es, role).setName("stock");
        // the base, as a project file gives it (no command sets it)
        Hashtable state = new Hashtable();
        // The role's state is read out, the entry under "cr0" is replaced with the class, and the
        // state is written back, as the comment above describes.
        role.storeState(state);
        state.put("cr0", base);
        role.restoreState(state);
        ObjectPresentation p = new ObjectPresentation();
        p.setLocation(new Pnt2d(40, 40));
        es.add(p);
        new SimpleDiagram(es, d).addPresentation(p, role);
        p.setNotationType(1);
        es.commitTransaction();

        Drawing dr = new Drawing(d).paint();
        // Both side lines of the box are inked.
        assertTrue(dr.inked(p.getMinX(), p.getCenterY()));
        assertTrue(dr.inked(p.getMaxX(), p.getCenterY()));
        // The row through the middle of the box carries ink between the sides.
        assertTrue(inkedAcross(dr, p, p.getCenterY()));
        // A point just inside the bottom edge picks the role.
        assertSame(p, dr.pick(p.getCenterX(), p.getMaxY() - 3));
    }

    @Test
    public void untypedObjectFlowStateIsDrawnAndKeepsItsSelection() throws Exception {
        es.beginTransaction();
        UActivityDiagramImp d = new UActivityDiagramImp();
        UActivityGraphImp graph = new UActivityGraphImp();
        UCompositeStateImp top = new UCompositeStateImp();
        es.add(d);
        es.add(graph);
        es.add(top);
        // The activity diagram is linked by hand to a graph whose top state holds the object flow
        // state.
        new SimpleModelElement(es, d).setNamespace(root);
        graph.setTop(top);
        d.setActivityGraph(graph);
        UObjectFlowStateImp receipt = new UObjectFlowStateImp();
        es.add(receipt);
        // The object flow state has no type set.
        receipt.setContainer(top);
        ObjectFlowStatePresentation p = new ObjectFlowStatePresentation();
        p.setLocation(new Pnt2d(60, 60));
        es.add(p);
        new SimpleDiagram(es, d).addPresentation(p, receipt);
        es.commitTransaction();

        Drawing dr = new Drawing(d).paint();
        // This only asks that the pixel is not white, a weaker test than inked.
        assertFalse(dr.white(p.getMinX(), p.getCenterY()));
        assertTrue(dr.list.getSelection().isEmpty());
        // Selects the views that show p; exactly one must come back, holding p.
        dr.list.setSelection(dr.view.findViews(p));
        List selected = dr.list.getSelection();
        assertEquals(1, selected.size());
        assertSame(p, ((PresentationHolder) ((DiagramObject) selected.get(0)).getUserObject()).getPresentation());
    }

    /**
     * Scans a row across the box between minX + 2 and maxX - 3, so the side lines are not counted:
     * with minX = 40 and maxX = 160 it checks x = 42 to 157.
     */
    static boolean inkedAcross(Drawing dr, IUPresentation p, double y) {
        // The cast is needed because IUPresentation has no bounds; callers pass only presentations
        // that have them.
        JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation box = (JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) p;
        for (int x = (int) box.getMinX() + 2; x < box.getMaxX() - 2; x++) {
            if (dr.inked(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textBoxWithoutBorderShowsOnlyItsText() throws Exception {
        es.beginTransaction();
        UDiagram d = new SimpleDiagram(es).createDiagram(root);
        TextPresentation t = new TextPresentation();
        t.setLocation(new Pnt2d(30, 30));
        es.add(t);
        // A text box has no model element, so null is passed.
        new SimpleDiagram(es, d).addPresentation(t, null);
        // The text is set after the box has been placed on the diagram.
        t.setText("Free text");
        es.commitTransaction();

        Drawing dr = new Drawing(d).paint();
        boolean text = false;
        // Some pixel along the box's middle row must be ink from the text.
        for (int x = (int) t.getMinX(); x < t.getMaxX(); x++) {
            text |= dr.inked(x, t.getCenterY());
        }
        assertTrue(text);
        // "border_none": no frame, solid or dotted, around the text
        for (int x = (int) t.getMinX() - 1; x <= t.getMaxX() + 1; x++) {
            assertTrue(x + "," + t.getMinY(), dr.white(x, t.getMinY()));
            assertTrue(x + "," + t.getMaxY(), dr.white(x, t.getMaxY()));
        }
        // A click on the text picks the text box.
        assertSame(t, dr.pick(t.getCenterX(), t.getCenterY()));
    }

    @Test
    public void viewFollowsTheStoreWhenBoxesAreAddedAndRemoved() throws Exception {
        es.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(es);
        UDiagram d = sd.createDiagram(root);
        sd.setDiagramType("Class Diagram");
        es.commitTransaction();
        // The Drawing is built while the diagram is still empty.
        Drawing dr = new Drawing(d);
        // Registering the view as a store listener is the only way it learns of boxes added later.
        es.addEntityStoreListener(dr.view);
        try {
            es.beginTransaction();
            UClass c = new SimpleClass(es).createClass(root, "Late");
            ClassifierPresentation p = box(d, c, 60, 60);
            es.commitTransaction();
            // The view has made exactly one view for the box added after it was built.
            assertEquals(1, dr.view.findViews(p).size());
            dr.paint();
            assertTrue(dr.inked(p.getMinX(), p.getCenterY()));
            assertSame(p, dr.pick(p.getCenterX(), p.getMaxY() - 3));

            // moved: the view observing the box follows it
            es.beginTransaction();
            p.setLocation(new Pnt2d(200, 100));
            es.commitTransaction();
            dr.paint();
            // The box's old position is white once the box has moved.
            assertTrue(dr.white(60, p.getCenterY()));
            assertTrue(dr.inked(p.getMinX(), p.getCenterY()));

            es.beginTransaction();
            // Removing the class also takes its box out of the diagram's view.
            new SimpleClass(es, c).remove();
            es.commitTransaction();
            assertTrue(dr.view.findViews(p).isEmpty());
            dr.paint();
            assertTrue(dr.white(p.getMinX(), p.getCenterY()));
            // Once the class is removed, nothing is picked where its box stood.
            assertEquals(null, dr.pick(p.getCenterX(), p.getMaxY() - 3));
        } finally {
            // The listener is removed even if an assertion fails, so store changes in later tests
            // do not reach this view.
            es.removeEntityStoreListener(dr.view);
        }
    }
}
