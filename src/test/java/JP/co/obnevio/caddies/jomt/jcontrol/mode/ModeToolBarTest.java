/*
 * Drives diagram editors the way a user would: press() clicks a tool bar item found by its action
 * command, then clicks and drags at diagram coordinates through CommandTestSupport create or move
 * presentations. The tests read results back from the diagram's presentations and their models,
 * and from what the editor draws: figures, line points, texts and painted pixels. The ER tests
 * create entities by clicks, join them with the relationship and subtype tools, and check
 * relationship kinds, parent and child, keys migrated along relationships, refusal of cycles, and
 * layout before and after undo and redo. Other tests cover activity and collaboration diagrams, a
 * shared generalization bundle point, and a palette item's dialog. CommandTestSupport.start() runs
 * once before every test.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ERRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.TemplateItemDialog;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;
import JP.co.obnevio.caddies.jomt.jviewElement.SubtypeRelationshipFigure;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DiagramObject;
import unnamed.TemplatePalette;

/**
 * The diagram editor's mode tool bar: its buttons choose the editing modes, whose clicks fill
 * the create commands; the select mode's drag of a shared bundle point; a palette item's dialog.
 */
public class ModeToolBarTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** Returns the tool bar item of the mode. */
    static TemplatePalette.Item item(DiagramView2 view, String mode) {
        // The mode tool bar is cast to TemplatePalette; items are matched on their action command,
        // so a label such as "Identifying (IE)" can change without breaking the lookup.
        TemplatePalette bar = (TemplatePalette) view.getModeToolBar();
        for (int i = 0; i < bar.getItemCount(); i++) {
            TemplatePalette.Item item = (TemplatePalette.Item) bar.getItem(i);
            if (mode.equals(item.getActionCommand())) {
                return item;
            }
        }
        // Throwing an AssertionError fails the test with the missing mode's name in the message.
        throw new AssertionError("no button of " + mode);
    }

    /** Presses the tool bar button of the mode, as the user does. */
    static void press(DiagramView2 view, String mode) throws Exception {
        CommandTestSupport.onEdt(() -> item(view, mode).doClick());
    }

    /**
     * Keeps the order in which getPresentations returns them, filtered to the type; the tests
     * index the result as creation order, for example get(0) for the first entity clicked.
     */
    static <T> List<T> all(UDiagram d, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object p : d.getPresentations()) {
            if (type.isInstance(p)) {
                found.add(type.cast(p));
            }
        }
        return found;
    }

    static void clickCentre(DiagramView2 view, EREntityPresentation box) throws Exception {
        CommandTestSupport.click(view, box.getCenterX(), box.getCenterY());
    }

    @Test
    public void entitiesAndRelationshipsDrawnByClicks() throws Exception {
        // A one-element array, because the lambda cannot assign a local variable; onEdt stores the
        // new diagram in it.
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], null);
        // The button's text differs from its action command, and the lookup uses the command.
        assertEquals("Identifying (IE)", item(view, "CreateIdentifyingERRelationship").getText());
        press(view, "CreateEREntity");
        CommandTestSupport.click(view, 60, 60);
        CommandTestSupport.click(view, 400, 60);
        List<EREntityPresentation> boxes = all(er[0], EREntityPresentation.class);
        assertEquals(2, boxes.size());
        press(view, "CreateIdentifyingERRelationship");
        // The clicks at (300, 300) land on empty space: neither that first click nor the one after
        // an entity has been picked may draw a relationship.
        CommandTestSupport.click(view, 300, 300);
        clickCentre(view, boxes.get(0));
        CommandTestSupport.click(view, 300, 300);
        assertTrue("a click that misses an entity draws nothing", all(er[0], ERRelationshipPresentation.class).isEmpty());
        // With the identifying tool still active, the first entity clicked becomes the parent and
        // the second the child, as the assertions on getParent and getChild confirm.
        clickCentre(view, boxes.get(0));
        clickCentre(view, boxes.get(1));
        press(view, "CreateERRelationship");
        clickCentre(view, boxes.get(0));
        clickCentre(view, boxes.get(1));
        press(view, "CreateMultiToMultiERRelationship");
        clickCentre(view, boxes.get(0));
        clickCentre(view, boxes.get(1));
        // The three lines come back in the order their tools were used: identifying,
        // non-identifying, many-to-many.
        List<ERRelationshipPresentation> lines = all(er[0], ERRelationshipPresentation.class);
        assertEquals(3, lines.size());
        ERRelationship identifying = (ERRelationship) lines.get(0).getModel();
        assertTrue(identifying.isIdentifying());
        assertSame(boxes.get(0).getModel(), identifying.getParent());
        assertSame(boxes.get(1).getModel(), identifying.getChild());
        assertTrue(((ERRelationship) lines.get(1).getModel()).isNonIdentifying());
        assertTrue(((ERRelationship) lines.get(2).getModel()).isMultiToMulti());
        // the three kinds are drawn apart: the dash, the heads at the child or at both ends
        assertEquals(Arrays.asList("solid", "none", "filled"), CommandTestSupport.drawn(view, lines.get(0)).subList(0, 3));
        assertEquals(Arrays.asList("dashed", "none", "filled"), CommandTestSupport.drawn(view, lines.get(1)).subList(0, 3));
        assertEquals(Arrays.asList("solid", "filled", "filled"), CommandTestSupport.drawn(view, lines.get(2)).subList(0, 3));
    }

    /** Clicks the middle of the entity's name as the editor draws it; returns what the click printed. */
    static String clickName(DiagramView2 view, EREntityPresentation box) throws Exception {
        // Searches the box's drawn figures for the TextItem that shows the entity label and clicks
        // the centre of its rectangle; for example, x 70 and width 40 give a click at 90 (integer
        // division). Fails with an AssertionError when no name is drawn.
        for (DiagramObject f : CommandTestSupport.figures(view, box)) {
            if (f instanceof TextItem && box.getLabel().equals(((TextItem) f).getText())) {
                TextItem name = (TextItem) f;
                return CommandTestSupport.click(view, name.x + name.width / 2, name.y + name.height / 2);
            }
        }
        throw new AssertionError("no name drawn");
    }

    @Test
    public void relationshipToolsTakeAPressOnAnEntityNameButNotOnItsOwnEntityTwice() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], "CreateEREntity");
        CommandTestSupport.click(view, 60, 60);
        CommandTestSupport.click(view, 400, 60);
        List<EREntityPresentation> boxes = all(er[0], EREntityPresentation.class);
        // For each relationship tool, box 0 is clicked first and box 1 second, so box 1 ends up as
        // the child of all three lines.
        for (String tool : Arrays.asList("CreateIdentifyingERRelationship", "CreateERRelationship",
                "CreateMultiToMultiERRelationship")) {
            press(view, tool);
            clickName(view, boxes.get(0));
            clickName(view, boxes.get(1));
        }
        List<ERRelationshipPresentation> lines = all(er[0], ERRelationshipPresentation.class);
        assertEquals(3, lines.size());
        for (ERRelationshipPresentation line : lines) {
            assertSame(boxes.get(1).getModel(), ((ERRelationship) line.getModel()).getChild());
        }
        press(view, "CreateIdentifyingERRelationship");
        // With the identifying tool, the same entity is clicked twice; the output of both clicks
        // is concatenated, so the refusal message may come from either click, no exception text
        // may appear, and the line count stays at 3.
        String out = clickName(view, boxes.get(1));
        out += clickName(view, boxes.get(1));
        assertTrue(out, out.contains("A relationship cannot relate an entity to itself, directly or through other entities."));
        assertFalse(out, out.contains("Exception"));
        assertEquals(3, all(er[0], ERRelationshipPresentation.class).size());
    }

    @Test
    public void subtypesOfOneSupertypeShareABundle() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], "CreateEREntity");
        // One supertype at the top and two future subtypes below it, 300 apart.
        CommandTestSupport.click(view, 200, 40);
        CommandTestSupport.click(view, 60, 300);
        CommandTestSupport.click(view, 360, 300);
        List<EREntityPresentation> boxes = all(er[0], EREntityPresentation.class);
        press(view, "CreateERSubtypeRelationship");
        // The supertype is clicked first each time; the second subtype line joins the group of the
        // first rather than getting a group of its own.
        clickCentre(view, boxes.get(0));
        clickCentre(view, boxes.get(1));
        clickCentre(view, boxes.get(0));
        clickCentre(view, boxes.get(2));
        List<ERSubtypeRelationshipPresentation> lines = all(er[0], ERSubtypeRelationshipPresentation.class);
        assertEquals(2, lines.size());
        assertNotNull(lines.get(0).getSharedGroup());
        assertSame(lines.get(0).getSharedGroup(), lines.get(1).getSharedGroup());
        assertSame(boxes.get(2), lines.get(1).getSubPresentation());
        // a subtype back to the supertype would close a cycle: refused with the rule's message
        String out = CommandTestSupport.click(view, boxes.get(1).getCenterX(), boxes.get(1).getCenterY());
        out += CommandTestSupport.click(view, boxes.get(0).getCenterX(), boxes.get(0).getCenterY());
        assertTrue(out, out.contains("A relationship cannot relate an entity to itself, directly or through other entities."));
        assertEquals(2, all(er[0], ERSubtypeRelationshipPresentation.class).size());
        // the subtype mark stands at the bundle point, also after a drag of the point
        GeneralizationGroupPresentation group = (GeneralizationGroupPresentation) lines.get(0).getSharedGroup();
        Pnt2d at = group.getBundledPoint();
        assertMarkAt(view, lines.get(0), at);
        // The select mode is chosen so that a press and drag move the item under the mouse instead
        // of creating one.
        press(view, "Diagram");
        CommandTestSupport.mouse(view, at.x, at.y, MouseEvent.MOUSE_PRESSED);
        // The mouse helper sends a drag and then a release at the same point, 40 to the right of
        // and 30 below the bundle point; the point's new x must lie within 0.5 of that.
        CommandTestSupport.mouse(view, at.x + 40, at.y + 30, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED);
        assertEquals(at.x + 40, group.getBundledPoint().x, 0.5);
        assertMarkAt(view, lines.get(0), group.getBundledPoint());
    }

    @Test
    public void relationshipOfAnEntityToItselfLoopsBesideTheBoxAndFollowsIt() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], "CreateEREntity");
        CommandTestSupport.click(view, 60, 100);
        EREntityPresentation box = all(er[0], EREntityPresentation.class).get(0);
        press(view, "CreateERRelationship");
        // Unlike the identifying tool tested above, the non-identifying tool accepts the same
        // entity twice and draws a loop back to it.
        clickCentre(view, box);
        clickCentre(view, box);
        ERRelationshipPresentation line = all(er[0], ERRelationshipPresentation.class).get(0);
        assertLoopBeside(view, line, box);
        assertEquals(Arrays.asList("dashed", "none", "filled"), CommandTestSupport.drawn(view, line).subList(0, 3));
        // The multiplicity labels "1" and "*" must clear the box and the arrow heads, even though
        // both ends of the line are on the same box.
        DiagramPopupMenuTest.assertClearOfTheBoxesAndHeads(view, line, box, box, "1", "*");
        press(view, "Diagram");
        // The left edge before the drag; after a 60-unit drag it must sit 60 further right, within
        // 1.
        double left = box.getMinX();
        CommandTestSupport.mouse(view, box.getCenterX(), box.getCenterY(), MouseEvent.MOUSE_PRESSED);
        CommandTestSupport.mouse(view, box.getCenterX() + 60, box.getCenterY() + 40, MouseEvent.MOUSE_DRAGGED,
            MouseEvent.MOUSE_RELEASED);
        assertEquals(left + 60, box.getMinX(), 1);
        assertLoopBeside(view, line, box);
        // The first undo reverts the move and the second removes the relationship, so the line
        // draws no figures; the redo that follows brings the relationship back with its loop
        // beside the box.
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        assertTrue(CommandTestSupport.figures(view, line).isEmpty());
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Redo").doClick());
        assertLoopBeside(view, line, box);
    }

    /** The line drawn leaves the box's right side, runs outside the box and comes back into its top. */
    static void assertLoopBeside(DiagramView2 view, ERRelationshipPresentation line, EREntityPresentation box) {
        // Five points are expected: the first on the box's right edge, the last on its top edge,
        // each within 1, and the three between them outside the box's rectangle.
        Pnt2d[] points = CommandTestSupport.linePoints(view, line);
        assertEquals(5, points.length);
        assertEquals(box.getMaxX(), points[0].x, 1);
        assertEquals(box.getMinY(), points[4].y, 1);
        for (int i = 1; i < 4; i++) {
            assertFalse(box.getRect().contains(points[i].x, points[i].y));
        }
    }

    @Test
    public void labelsOfALineOnAnEntityThatAMigratedKeyGrowsStayBesideIt() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], "CreateEREntity");
        CommandTestSupport.click(view, 60, 60);
        CommandTestSupport.click(view, 60, 300);
        CommandTestSupport.click(view, 400, 60);
        List<EREntityPresentation> boxes = all(er[0], EREntityPresentation.class);
        // Only the third box gets a primary key, so the many-to-many line from it adds a migrated
        // key row to box 0 and makes that box taller.
        primaryKey(boxes.get(2), "ProdNo");
        press(view, "CreateERRelationship");
        clickCentre(view, boxes.get(0));
        clickCentre(view, boxes.get(1));
        ERRelationshipPresentation line = all(er[0], ERRelationshipPresentation.class).get(0);
        // Box 0's bottom edge before the key migrates, used to check the growth and the shrink
        // after undo.
        double bottom = boxes.get(0).getMaxY();
        press(view, "CreateMultiToMultiERRelationship");
        // Box 2 is clicked first, so its key migrates into box 0.
        clickCentre(view, boxes.get(2));
        clickCentre(view, boxes.get(0));
        assertTrue(boxes.get(0).getMaxY() > bottom);
        DiagramPopupMenuTest.assertClearOfTheBoxesAndHeads(view, line, boxes.get(0), boxes.get(1), "1", "*");
        // Undo removes the migrated row: box 0 returns to its old height within 0.5, and the first
        // line's labels stay clear at every step.
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        assertEquals(bottom, boxes.get(0).getMaxY(), 0.5);
        DiagramPopupMenuTest.assertClearOfTheBoxesAndHeads(view, line, boxes.get(0), boxes.get(1), "1", "*");
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Redo").doClick());
        DiagramPopupMenuTest.assertClearOfTheBoxesAndHeads(view, line, boxes.get(0), boxes.get(1), "1", "*");
    }

    /** Gives the entity of the box a primary key of the name, as its attribute table does. */
    static void primaryKey(EREntityPresentation box, String name) throws Exception {
        // Creates an attribute with the given name on the box's entity through SimpleAttribute,
        // wraps it as a SimpleERAttribute to mark it as primary key, all in one edit.
        CommandTestSupport.edit(es -> new SimpleERAttribute(es, (ERAttribute) new SimpleAttribute(es)
            .createAttribute((EREntity) box.getModel(), null, name)).setPrimaryKey(true));
    }

    /** What the attribute of the name in the box's entity is: "PK", "FK", "PK FK", or "" when there is none. */
    static String keyOf(EREntityPresentation box, String name) {
        ERAttribute key = ERUtilities.getERAttributeByLogicalName((EREntity) box.getModel(), name);
        // Builds the marks and trims them: primary key only gives "PK " trimmed to "PK", both give
        // "PK FK", foreign key only gives "FK", neither gives "" and a missing attribute gives "".
        return key == null ? "" : ((key.isPrimaryKey() ? "PK " : "") + (key.isForeignKey() ? "FK" : "")).trim();
    }

    /** True when the editor draws the row of the key of the name in the box, with its foreign key mark. */
    static boolean listsForeignKey(DiagramView2 view, EREntityPresentation box, String name) {
        // For the name "CustId" this looks for the drawn text "(CustId) (FK)" among the texts the
        // editor draws for the box.
        return CommandTestSupport.texts(view, box).contains("(" + name + ") (FK)");
    }

    @Test
    public void subtypeTakesTheKeysOfItsSupertypeAndUndoTakesThemBack() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], "CreateEREntity");
        CommandTestSupport.click(view, 200, 40);
        CommandTestSupport.click(view, 200, 300);
        CommandTestSupport.click(view, 200, 560);
        List<EREntityPresentation> boxes = all(er[0], EREntityPresentation.class);
        // Boxes in click order, top to bottom; invoice is joined to supplier first, so a key that
        // later reaches invoice through the subtype line can travel on to supplier.
        EREntityPresentation customer = boxes.get(0), invoice = boxes.get(1), supplier = boxes.get(2);
        primaryKey(customer, "CustId");
        primaryKey(invoice, "InvNo");
        press(view, "CreateERRelationship");
        clickCentre(view, invoice);
        clickCentre(view, supplier);
        ERRelationshipPresentation below = all(er[0], ERRelationshipPresentation.class).get(0);
        double bottom = invoice.getMaxY();
        press(view, "CreateERSubtypeRelationship");
        clickCentre(view, customer);
        clickCentre(view, invoice);
        // As a subtype, invoice takes its supertype's key as both primary and foreign key, and the
        // non-identifying line passes it on to supplier as a foreign key only.
        assertEquals("PK FK", keyOf(invoice, "CustId"));
        assertTrue(listsForeignKey(view, invoice, "CustId"));
        assertEquals("FK", keyOf(supplier, "CustId"));
        assertTrue(listsForeignKey(view, supplier, "CustId"));
        assertTrue(invoice.getMaxY() > bottom);
        // The first point of the line below invoice follows invoice's grown bottom edge, within 1.
        assertEquals(invoice.getMaxY(), CommandTestSupport.linePoints(view, below)[0].y, 1);
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        assertEquals("", keyOf(invoice, "CustId"));
        assertEquals("", keyOf(supplier, "CustId"));
        assertFalse(listsForeignKey(view, invoice, "CustId"));
        // A single undo removes the key from both entities and restores invoice's height along
        // with the start of the line below.
        assertEquals(bottom, invoice.getMaxY(), 0.5);
        assertEquals(bottom, CommandTestSupport.linePoints(view, below)[0].y, 1);
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Redo").doClick());
        assertEquals("PK FK", keyOf(invoice, "CustId"));
        assertTrue(listsForeignKey(view, supplier, "CustId"));
        assertEquals(invoice.getMaxY(), CommandTestSupport.linePoints(view, below)[0].y, 1);
    }

    @Test
    public void keyOfANewIdentifyingRelationshipReachesTheChildrenOfItsChild() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], "CreateEREntity");
        CommandTestSupport.click(view, 60, 40);
        CommandTestSupport.click(view, 60, 300);
        CommandTestSupport.click(view, 400, 300);
        CommandTestSupport.click(view, 60, 560);
        List<EREntityPresentation> boxes = all(er[0], EREntityPresentation.class);
        // Boxes in click order: customer at the top, invoice and supplier side by side, and sub
        // below invoice.
        EREntityPresentation customer = boxes.get(0), invoice = boxes.get(1), supplier = boxes.get(2), sub = boxes.get(3);
        primaryKey(customer, "CustId");
        primaryKey(invoice, "InvNo");
        primaryKey(supplier, "SupNo");
        press(view, "CreateERRelationship");
        clickCentre(view, invoice);
        clickCentre(view, supplier);
        press(view, "CreateERSubtypeRelationship");
        clickCentre(view, invoice);
        clickCentre(view, sub);
        // Before the identifying line exists, invoice's own key is a foreign key in supplier and a
        // primary and foreign key in sub.
        assertEquals("FK", keyOf(supplier, "InvNo"));
        assertEquals("PK FK", keyOf(sub, "InvNo"));
        press(view, "CreateIdentifyingERRelationship");
        clickCentre(view, customer);
        clickCentre(view, invoice);
        // The identifying line makes CustId part of invoice's primary key, so it is carried on
        // along both of invoice's existing lines: as a foreign key into supplier and as a primary
        // and foreign key into sub.
        assertEquals("PK FK", keyOf(invoice, "CustId"));
        assertEquals("FK", keyOf(supplier, "CustId"));
        assertEquals("PK FK", keyOf(sub, "CustId"));
        assertTrue(listsForeignKey(view, supplier, "CustId") && listsForeignKey(view, sub, "CustId"));
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        assertEquals("", keyOf(supplier, "CustId"));
        assertEquals("", keyOf(sub, "CustId"));
        assertFalse(listsForeignKey(view, supplier, "CustId") || listsForeignKey(view, sub, "CustId"));
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Redo").doClick());
        assertEquals("FK", keyOf(supplier, "CustId"));
        assertEquals("PK FK", keyOf(sub, "CustId"));
        assertTrue(listsForeignKey(view, supplier, "CustId") && listsForeignKey(view, sub, "CustId"));
        // an identifying relationship back from the subtype would close a cycle: refused, no key moves
        String out = clickName(view, sub);
        out += clickName(view, customer);
        assertTrue(out, out.contains("A relationship cannot relate an entity to itself, directly or through other entities."));
        assertFalse(out, out.contains("Exception"));
        assertEquals("", keyOf(customer, "InvNo"));
        assertEquals(2, all(er[0], ERRelationshipPresentation.class).size());
        CommandTestSupport.assertValid();
    }

    /** The subtype mark (an arc over its base line) that the editor draws for the line stands on the point. */
    static void assertMarkAt(DiagramView2 view, ERSubtypeRelationshipPresentation line, Pnt2d point) {
        // The mark is centred horizontally on the point, with its bottom edge at the point's y,
        // each within 1.
        Rectangle2d mark = markOf(view, line);
        assertEquals(point.x, mark.getCenterX(), 1);
        assertEquals(point.y, mark.getMaxY(), 1);
    }

    /** The bounds of the subtype mark that the editor draws for the line. */
    static Rectangle2d markOf(DiagramView2 view, ERSubtypeRelationshipPresentation line) {
        for (DiagramObject f : CommandTestSupport.figures(view, line)) {
            if (f instanceof SubtypeRelationshipFigure) {
                Rectangle2d bounds = null;
                // The union of the mark's children's bounds, with the first child starting it; a
                // mark with no children gives null.
                for (Object shape : f.getChildren()) {
                    Rectangle2d b = ((DiagramObject) shape).getBounds();
                    bounds = bounds == null ? b : new Rectangle2d(bounds.createUnion(b));
                }
                return bounds;
            }
        }
        throw new AssertionError("no subtype mark drawn");
    }

    @Test
    public void forkAndFinalStatePlaced() throws Exception {
        UDiagram flow = new UActivityDiagramImp();
        CommandTestSupport.edit(es -> EditingModesTest.add(es, flow, "Flow"));
        DiagramView2 view = CommandTestSupport.open(flow, null);
        press(view, "CreateFork");
        CommandTestSupport.click(view, 60, 60);
        press(view, "CreateFinalState");
        CommandTestSupport.click(view, 200, 60);
        ForkPresentation fork = all(flow, ForkPresentation.class).get(0);
        FinalStatePresentation end = all(flow, FinalStatePresentation.class).get(0);
        assertTrue(fork.getModel() instanceof UPseudostate);
        assertNotNull(end.getModel());
        // the fork is a solid black bar; the final state clicked shows its marks, the fork none
        assertEquals(0, pixel(view, fork.getCenterX(), fork.getCenterY()));
        press(view, "Diagram");
        CommandTestSupport.click(view, end.getCenterX(), end.getCenterY());
        assertEquals(Arrays.asList(end), Arrays.asList(view.getSelectedPresentations()));
        // The selected final state shows a dark mark at its top-left corner, while just outside
        // the fork's top-left (1 left, 2 up) nothing dark is drawn because the fork is not
        // selected.
        assertTrue(CommandTestSupport.dark(pixel(view, end.getMinX(), end.getMinY())));
        assertFalse(CommandTestSupport.dark(pixel(view, fork.getMinX() - 1, fork.getMinY() - 2)));
        // opened again: nothing is selected, no figure shows marks
        CommandTestSupport.onEdt(() -> view.getViewer().getFrame().doDefaultCloseAction());
        DiagramView2 again = CommandTestSupport.open(flow, null);
        assertEquals(0, again.getSelectedPresentations().length);
        assertFalse(CommandTestSupport.dark(pixel(again, end.getMinX(), end.getMinY())));
    }

    /** The colour the editor paints at the diagram point. */
    static int pixel(DiagramView2 view, double x, double y) throws Exception {
        BufferedImage[] image = new BufferedImage[1];
        CommandTestSupport.onEdt(() -> image[0] = CommandTestSupport.paint(view));
        // Camera coordinates are rounded to the nearest pixel, and the mask drops the alpha byte
        // so colours compare as plain RGB.
        return image[0].getRGB((int) Math.round(view.getCamera().toViewX(x)),
            (int) Math.round(view.getCamera().toViewY(y))) & 0xffffff;
    }

    @Test
    public void pressOnALineAddsAPoint() throws Exception {
        ObjectLinkPresentation line = new ObjectLinkPresentation();
        DiagramView2 view = linkBetweenTwoObjects("Points", line);
        // In this mode, a press on the middle of the link dragged 80 down adds exactly one bend
        // point, which ends at the release height within 0.5.
        press(view, "NormalCurveRelation");
        Pnt2d[] pts = line.getOuterPoints();
        // The x halfway between the link's first two outer points.
        double mx = (pts[0].x + pts[1].x) / 2;
        CommandTestSupport.mouse(view, mx, pts[0].y, MouseEvent.MOUSE_PRESSED);
        CommandTestSupport.mouse(view, mx, pts[0].y + 80, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED);
        assertEquals(1, line.getPoints().length);
        assertEquals(pts[0].y + 80, line.getPoints()[0].y, 0.5);
    }

    @Test
    public void messageSitsBesideItsLink() throws Exception {
        ObjectLinkPresentation line = new ObjectLinkPresentation();
        DiagramView2 view = linkBetweenTwoObjects("Beside", line);
        press(view, "CreateMessageCL");
        Pnt2d[] pts = line.getOuterPoints();
        double mx = (pts[0].x + pts[1].x) / 2;
        // The first click picks the link at its middle; the second, 30 to the right and 20 above,
        // places the message, which must end within 10 of the middle in x and between the line and
        // 40 above it in y.
        CommandTestSupport.click(view, mx, pts[0].y);
        CommandTestSupport.click(view, mx + 30, pts[0].y - 20);
        MessageCLPresentation m = all(view.getDiagram(), MessageCLPresentation.class).get(0);
        assertEquals(mx, m.getLocation().x, 10);
        assertTrue(m.getLocation().y < pts[0].y && m.getLocation().y > pts[0].y - 40);
    }

    @Test
    public void deletedObjectTakesTheMessagesOfItsLinkAndOneUndoBringsThemBack() throws Exception {
        ObjectLinkPresentation line = new ObjectLinkPresentation();
        DiagramView2 view = linkBetweenTwoObjects("Gone", line);
        press(view, "CreateMessageCL");
        Pnt2d[] pts = line.getOuterPoints();
        CommandTestSupport.click(view, (pts[0].x + pts[1].x) / 2, pts[0].y);
        CommandTestSupport.click(view, (pts[0].x + pts[1].x) / 2 + 30, pts[0].y - 20);
        MessageCLPresentation m = all(view.getDiagram(), MessageCLPresentation.class).get(0);
        press(view, "Diagram");
        // The click 10 to the left of the link's first outer point, in select mode, is followed by
        // DeleteFromDgm, which must take the link's message away with the deletion.
        CommandTestSupport.click(view, pts[0].x - 10, pts[0].y);
        CommandTestSupport.perform("DeleteFromDgm");
        assertFalse(view.getDiagram().getPresentations().contains(m));
        assertTrue(CommandTestSupport.figures(view, m).isEmpty());
        // One undo must restore both the link line and its message, including the message's
        // figures.
        CommandTestSupport.perform("Undo");
        assertTrue(view.getDiagram().getPresentations().containsAll(Arrays.asList(line, m)));
        assertFalse(CommandTestSupport.figures(view, m).isEmpty());
        // Redo removes the message and the link line again, and neither draws any figures.
        CommandTestSupport.perform("Redo");
        assertTrue(CommandTestSupport.figures(view, m).isEmpty());
        assertTrue(CommandTestSupport.figures(view, line).isEmpty());
    }

    @Test
    public void dragMovesTheSharedBundlePoint() throws Exception {
        UDiagram[] d = new UDiagram[1];
        GeneralizationGroupPresentation group = new GeneralizationGroupPresentation();
        GeneralizationPresentation[] lines = new GeneralizationPresentation[2];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Shapes");
            ClassifierPresentation shape = CommandTestSupport.box(es, d[0], "Shape", 200);
            for (int i = 0; i < 2; i++) {
                ClassifierPresentation child = CommandTestSupport.box(es, d[0], "Kind" + i, 60 + 300 * i);
                // The subtype boxes sit at x 60 and 360 on y 300, below the shape box.
                child.setLocation(new Pnt2d(60 + 300 * i, 300));
                lines[i] = new GeneralizationPresentation();
                lines[i].setSourcePresentation(shape);
                lines[i].setTargetPresentation(child);
                new SimpleDiagram(es, d[0]).addPresentation(lines[i], new SimpleGeneralization(es)
                    .createGeneralization((UClassifier) shape.getModel(), (UClassifier) child.getModel()));
            }
            es.add(group);
            // The bundle point at (260, 170) is where the drag below starts; both lines join the
            // group after the point is set.
            group.setBundledPoint(new Pnt2d(260, 170));
            group.addElement(lines[0]);
            group.addElement(lines[1]);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        // No tool is pressed, so the newly opened editor's default mode handles this drag of the
        // bundle point to (300, 200).
        CommandTestSupport.mouse(view, 260, 170, MouseEvent.MOUSE_PRESSED);
        CommandTestSupport.mouse(view, 300, 200, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED);
        assertEquals(300, group.getBundledPoint().x, 0.5);
        // The second line's first point follows the bundle point down to y 200.
        assertEquals(200, lines[1].getPoints()[0].y, 0.5);
    }

    @Test
    public void paletteItemOpensItsTemplateDialog() throws Exception {
        UDiagram flow = new UActivityDiagramImp();
        CommandTestSupport.edit(es -> EditingModesTest.add(es, flow, "Palette"));
        DiagramView2 view = CommandTestSupport.open(flow, null);
        CommandTestSupport.onEdt(() -> {
            TemplatePalette.Item fork = item(view, "CreateFork");
            // A button-3 release at (5, 5) on the fork item with popupTrigger true, the
            // right-click that opens the item's template dialog.
            fork.dispatchEvent(new MouseEvent(fork, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1,
                true, MouseEvent.BUTTON3));
        });
        TemplateItemDialog[] shown = new TemplateItemDialog[1];
        CommandTestSupport.onEdt(() -> {
            // Scans every window for a showing TemplateItemDialog; if several are showing, the
            // last one found is kept.
            for (Window w : Window.getWindows()) {
                if (w instanceof TemplateItemDialog && w.isShowing()) {
                    shown[0] = (TemplateItemDialog) w;
                }
            }
        });
        TemplateItemDialog dialog = shown[0];
        assertNotNull(dialog);
        // The open dialog counts as a property window; closing it must clear that count and
        // dispose it, so it is no longer displayable.
        assertTrue(ViewManager.getInstance().hasPropertyWindows());
        CommandTestSupport.onEdt(() -> dialog.closeDialog());
        assertFalse(ViewManager.getInstance().hasPropertyWindows());
        assertFalse(dialog.isDisplayable());
    }

    /** Opens a new collaboration diagram with two objects 380 apart and the line of their link. */
    private static DiagramView2 linkBetweenTwoObjects(String name, ObjectLinkPresentation line) throws Exception {
        UDiagram talk = new UCollaborationDiagramImp();
        CommandTestSupport.edit(es -> {
            EditingModesTest.add(es, talk, name);
            UAssociationRoleImp link = new UAssociationRoleImp();
            // The link is added to the store before both object roles and the line that refer to
            // it are created.
            es.add(link);
            line.setSourcePresentation(EditingModesTest.role(es, talk, link, new UClassifierRoleImp(), 20));
            line.setTargetPresentation(EditingModesTest.role(es, talk, link, new UClassifierRoleImp(), 400));
            new SimpleDiagram(es, talk).addPresentation(line, link);
        });
        return CommandTestSupport.open(talk, null);
    }
}
