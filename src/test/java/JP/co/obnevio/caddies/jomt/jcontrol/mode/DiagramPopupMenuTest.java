/*
 * Right-clicks diagram editors at diagram points and works the popup menus that appear there. The
 * popup is read from the MenuSelectionManager's selected path, and its items are clicked as a user
 * clicks them. Each test then checks the model and what the editor draws. A class diagram of Order
 * and Customer, joined by the association "places", is built once and shared. Other tests build
 * their own class, ER or mind-map diagrams. Besides the menu items, the tests check that the
 * labels at the ends of a line stay clear of the boxes and the end heads. They also check that
 * Undo and Redo redraw at once, and that the diagram's menu copies EMF data to the clipboard.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateEREntityCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMTopicCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ERRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jviewElement.EdgeViewElement;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagramImp;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BezierCurve;
import unnamed.DiagramObject;
import unnamed.PolylineFigure;
import unnamed.EditMode;

/**
 * The diagram editor's popup menus as a right click on its canvas shows them (the select mode:
 * JomtMode -> DiagramView2.createEditMode / createSecondaryEditMode -> ViewDelegate), each item
 * chosen as the user chooses it: an association's ends, name and depth, a mind-map topic, an ER
 * entity, the diagram's own menu, and the secondary menu with nothing selected.
 */
public class DiagramPopupMenuTest {

    /**
     * Built once in makeDiagram and shared by tests that change it, such as an end's multiplicity,
     * the name's visibility or a box's depth. A test therefore reads a value it depends on before
     * acting, instead of assuming the initial state.
     */
    static UDiagram classes;
    static ClassifierPresentation order;
    static ClassifierPresentation customer;
    static AssociationPresentation line;

    @BeforeClass
    public static void makeDiagram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.edit(es -> {
            classes = CommandTestSupport.classDiagram(es, "Popups");
            order = CommandTestSupport.box(es, classes, "Order", 40);
            customer = CommandTestSupport.box(es, classes, "Customer", 400);
            line = CommandTestSupport.line(es, classes, order, customer);
            new SimpleModelElement(es, line.getModel()).setName("places");
        });
    }

    /** Right-clicks the diagram point of the editor (with the keys held) and returns the menu shown. */
    static EditMode rightClick(DiagramView2 view, double x, double y, int keys) throws Exception {
        // A one-element array carries the shown menu out of the lambda run on the event thread.
        EditMode[] shown = new EditMode[1];
        CommandTestSupport.onEdt(() -> {
            CommandTestSupport.paint(view);
            JComponent canvas = view.getElementList().getComponent();
            // The diagram point is converted to canvas pixels through the camera and rounded, so
            // the click lands on the same diagram point whatever the view's zoom or scroll.
            ShopProject.rightClick(canvas, (int) Math.round(view.getCamera().toViewX(x)),
                (int) Math.round(view.getCamera().toViewY(y)), keys);
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // The open popup is the first element of the selection path. An empty path or another
            // element gives null, and the assertion below then fails with "no popup shown".
            shown[0] = path.length > 0 && path[0] instanceof EditMode ? (EditMode) path[0] : null;
        });
        assertNotNull("no popup shown", shown[0]);
        assertTrue(shown[0].isVisible());
        return shown[0];
    }

    /** Right-clicks the centre of the presentation. */
    static EditMode rightClick(DiagramView2 view, IJomtPresentation p) throws Exception {
        return rightClick(view, p.getCenterX(), p.getCenterY(), 0);
    }

    /** The texts of the menu's items. */
    static List<String> labels(EditMode menu) {
        List<String> labels = new ArrayList<String>();
        // Only JMenuItem children are taken, so separators and other components are skipped and
        // the labels keep the menu's order.
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof JMenuItem) {
                labels.add(((JMenuItem) menu.getComponent(i)).getText());
            }
        }
        return labels;
    }

    /** Chooses the item of the menu with the text, as a click on it does; returns what it printed. */
    static String choose(EditMode menu, String label) throws Exception {
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof JMenuItem && label.equals(((JMenuItem) menu.getComponent(i)).getText())) {
                JMenuItem item = (JMenuItem) menu.getComponent(i);
                // Every item shows a text of its own, not its command name.
                assertNotEquals(item.getActionCommand(), item.getText());
                return CommandTestSupport.onEdt(() -> {
                    // The menu is hidden before doClick, as a real click on an item would close
                    // it; onEdt returns what the item's command printed.
                    menu.setVisible(false);
                    item.doClick();
                });
            }
        }
        // The message lists the labels the menu does have, to show what was there instead.
        throw new AssertionError("no item " + label + " in " + labels(menu));
    }

    /** The point a fifth of the way along the line from the end of the index (0: source). */
    static Pnt2d nearEnd(AssociationPresentation p, int end) {
        // Only the first and last points are used, so any bends are ignored. With ends (0,0) and
        // (100,50), end 0 gives (20,10) and end 1 gives (80,40).
        Pnt2d[] points = p.getAllPoints();
        Pnt2d from = points[end == 0 ? 0 : points.length - 1];
        Pnt2d to = points[end == 0 ? points.length - 1 : 0];
        return new Pnt2d(from.x + (to.x - from.x) / 5, from.y + (to.y - from.y) / 5);
    }

    static UAssociationEnd endOf(ClassifierPresentation box) {
        UAssociation a = (UAssociation) line.getModel();
        // The end whose type is the box's model is chosen; when connection 0 is not that end,
        // connection 1 is returned without a check.
        return a.getConnection(0).getType() == box.getModel() ? a.getConnection(0) : a.getConnection(1);
    }

    @Test
    public void associationPopupEditsTheEndRightClicked() throws Exception {
        DiagramView2 view = CommandTestSupport.open(classes, null);
        Pnt2d atOrder = nearEnd(line, 0);
        Pnt2d atCustomer = nearEnd(line, 1);
        // A right-click near Order's end selects the line, and the end items of the menu then act
        // on that end only.
        EditMode menu = rightClick(view, atOrder.x, atOrder.y, 0);
        assertEquals(Arrays.asList(line), Arrays.asList(view.getSelectedPresentations()));
        assertTrue(labels(menu).containsAll(Arrays.asList("Multiplicity 0..*", "Navigable", "Composition",
            "Show/Hide Name", "Send to Back", "Delete from Diagram")));
        String out = choose(menu, "Multiplicity 0..*");
        // Only Order's end takes 0..*. In the drawn list, entry 0 is the line style, entries 1 and
        // 2 are the heads at the source (Order) and target (Customer) ends, and the texts follow;
        // 0..* is drawn as "*".
        assertEquals(out, new UMultiplicity("0..*"), endOf(order).getMultiplicity());
        assertNotEquals(new UMultiplicity("0..*"), endOf(customer).getMultiplicity());
        // the line shows the multiplicity beside the end, with its name
        assertEquals(Arrays.asList("solid", "none", "none", "*", "places"), CommandTestSupport.drawn(view, line));

        out = choose(rightClick(view, atCustomer.x, atCustomer.y, 0), "Navigable");
        assertEquals(out, "navigable", endOf(customer).getNavigableType());
        assertNotEquals("navigable", endOf(order).getNavigableType());
        assertEquals("open", CommandTestSupport.drawn(view, line).get(2));

        // Aggregation then Composition on the same end: the hollow diamond becomes a filled one,
        // and Customer's end stays NONE.
        choose(rightClick(view, atOrder.x, atOrder.y, 0), "Aggregation");
        assertEquals("hollow", CommandTestSupport.drawn(view, line).get(1));
        out = choose(rightClick(view, atOrder.x, atOrder.y, 0), "Composition");
        assertEquals(out, UAggregationKind.COMPOSITE, endOf(order).getAggregation());
        assertEquals(UAggregationKind.NONE, endOf(customer).getAggregation());
        assertEquals(Arrays.asList("solid", "filled", "open"), CommandTestSupport.drawn(view, line).subList(0, 3));
    }

    @Test
    public void undoAndRedoKeysRedrawTheChangedEndAtOnce() throws Exception {
        // A diagram of its own, so that the shared line keeps its ends.
        UDiagram[] d = new UDiagram[1];
        AssociationPresentation[] a = new AssociationPresentation[1];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Undoing");
            a[0] = CommandTestSupport.line(es, d[0], CommandTestSupport.box(es, d[0], "Cart", 40),
                CommandTestSupport.box(es, d[0], "Item", 400));
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        // The point near the target end, Item, whose head is entry 2 of the drawn list.
        Pnt2d at = nearEnd(a[0], 1);
        choose(rightClick(view, at.x, at.y, 0), "Aggregation");
        assertEquals("hollow", CommandTestSupport.drawn(view, a[0]).get(2));
        // Ctrl+Z and Ctrl+Y: the menu items' actions without a menu closing over the canvas
        assertTrue(CommandTestSupport.repaints(view, () -> CommandTestSupport.menuItem("Edit", "Undo").doClick()));
        // repaints is asserted true for the click, and the next lines check that the head drawn is
        // already back to none and then hollow again.
        assertEquals("none", CommandTestSupport.drawn(view, a[0]).get(2));
        assertTrue(CommandTestSupport.repaints(view, () -> CommandTestSupport.menuItem("Edit", "Redo").doClick()));
        assertEquals("hollow", CommandTestSupport.drawn(view, a[0]).get(2));
    }

    @Test
    public void erRelationshipEndsShowTheirMultiplicitiesAndRoleNamesUntilHidden() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        // Opened in the CreateEREntity mode, where each click makes an entity: one at (60,60) and
        // one at (400,60).
        DiagramView2 view = CommandTestSupport.open(er[0], "CreateEREntity");
        CommandTestSupport.click(view, 60, 60);
        CommandTestSupport.click(view, 400, 60);
        List<EREntityPresentation> boxes = ModeToolBarTest.all(er[0], EREntityPresentation.class);
        ModeToolBarTest.press(view, "CreateIdentifyingERRelationship");
        // In the identifying-relationship mode, clicking the centres of the two boxes joins the
        // first box, as parent, to the second; pressing Diagram then returns to the select mode.
        ModeToolBarTest.clickCentre(view, boxes.get(0));
        ModeToolBarTest.clickCentre(view, boxes.get(1));
        ERRelationshipPresentation rel = ModeToolBarTest.all(er[0], ERRelationshipPresentation.class).get(0);
        ModeToolBarTest.press(view, "Diagram");
        // "1" at the parent's end (the source, end A), "*" at the child's
        assertEquals(Arrays.asList("1", "*"), Arrays.asList(rel.getMultiplicityAPresentation().getLabel(),
            rel.getMultiplicityBPresentation().getLabel()));
        assertTrue(CommandTestSupport.drawn(view, rel).containsAll(Arrays.asList("1", "*")));
        Pnt2d[] ends = rel.getAllPoints();
        // Halfway between the first two points, at the first point's y. Both boxes sit at y 60, so
        // this point lies on the line.
        Pnt2d at = new Pnt2d((ends[0].x + ends[1].x) / 2, ends[0].y);
        choose(rightClick(view, at.x, at.y, 0), "Show/Hide Role Multiplicities");
        // With the multiplicities hidden, only the line style and the two heads are drawn.
        assertEquals(Arrays.asList("solid", "none", "filled"), CommandTestSupport.drawn(view, rel));
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        assertTrue(CommandTestSupport.drawn(view, rel).containsAll(Arrays.asList("1", "*")));
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Redo").doClick());
        assertEquals(Arrays.asList("solid", "none", "filled"), CommandTestSupport.drawn(view, rel));
        // A second choice of the item shows the multiplicities again.
        choose(rightClick(view, at.x, at.y, 0), "Show/Hide Role Multiplicities");
        assertTrue(CommandTestSupport.drawn(view, rel).containsAll(Arrays.asList("1", "*")));

        // The role names are set on the parent and child ends through their SimpleUml wrappers,
        // inside one edit.
        CommandTestSupport.edit(es -> {
            ERRelationship r = (ERRelationship) rel.getModel();
            ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(es, r.getParentRelationshipEnd())).setName("employer");
            ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(es, r.getChildRelationshipEnd())).setName("member");
        });
        assertClearOfTheBoxesAndHeads(view, rel, boxes.get(0), boxes.get(1), "employer", "member", "1", "*");
        choose(rightClick(view, at.x, at.y, 0), "Show/Hide Role Names");
        assertFalse(CommandTestSupport.drawn(view, rel).contains("employer"));
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        assertTrue(CommandTestSupport.drawn(view, rel).containsAll(Arrays.asList("employer", "member")));
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Edit", "Redo").doClick());
        assertFalse(CommandTestSupport.drawn(view, rel).contains("employer"));
    }

    /** Each text drawn beside the line shows whole in its text box, which meets neither box nor a head drawn at an end. */
    static void assertClearOfTheBoxesAndHeads(DiagramView2 view, AssociationPresentation line, IJomtPresentation a,
            IJomtPresentation b, String... texts) {
        // First collects every head drawn at an end: each polyline figure other than the edge
        // itself is turned into a Path2D. Then each expected text is checked against the two boxes
        // and every head.
        List<String> shown = new ArrayList<String>();
        List<Path2D> heads = new ArrayList<Path2D>();
        for (DiagramObject f : CommandTestSupport.figures(view, line)) {
            if (f instanceof PolylineFigure && !(f instanceof EdgeViewElement)) {
                Path2D head = new Path2D.Double();
                for (Pnt2d p : ((PolylineFigure) f).getPoints()) {
                    // getCurrentPoint is null until the first moveTo, so the first point starts
                    // the path and the rest extend it. Path2D.intersects treats the path as
                    // implicitly closed, so a head is tested by its area.
                    if (head.getCurrentPoint() == null) {
                        head.moveTo(p.x, p.y);
                    } else {
                        head.lineTo(p.x, p.y);
                    }
                }
                heads.add(head);
            }
        }
        for (DiagramObject f : CommandTestSupport.figures(view, line)) {
            // Only shown TextItems whose text is one of the expected ones are checked. Each one's
            // box must miss both box rectangles and every head, and must be at least as wide as
            // the text measured in the name label's font, so that the text is not cut.
            if (f instanceof TextItem && f.isShown() && Arrays.asList(texts).contains(((TextItem) f).getText())) {
                TextItem t = (TextItem) f;
                shown.add(t.getText());
                Rectangle2D box = new Rectangle2D.Double(t.x, t.y, t.width, t.height);
                assertFalse(t.getText(), box.intersects(a.getRect()) || box.intersects(b.getRect()));
                for (Path2D head : heads) {
                    assertFalse(t.getText() + " under a head", head.intersects(box));
                }
                assertTrue(t.width >= TextMetrics.getStringWidth(line.getNamePresentation().getFont(), t.getText()));
            }
        }
        // The count must equal the number of expected texts, so each expected text is shown once;
        // the message lists every text drawn for the line.
        assertEquals(CommandTestSupport.texts(view, line).toString(), texts.length, shown.size());
    }

    @Test
    public void associationEndLabelsOfAnyLengthShowWholeBesideTheirBoxes() throws Exception {
        UDiagram[] d = new UDiagram[1];
        AssociationPresentation[] a = new AssociationPresentation[1];
        ClassifierPresentation[] p = new ClassifierPresentation[2];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Roles");
            p[0] = CommandTestSupport.box(es, d[0], "Company", 40);
            p[1] = CommandTestSupport.box(es, d[0], "Person", 300);
            // Person is moved down to (300,240), so the line runs diagonally, and the end labels
            // must avoid the boxes at a slant.
            p[1].setLocation(new Pnt2d(300, 240));
            a[0] = CommandTestSupport.line(es, d[0], p[0], p[1]);
            UAssociation assoc = (UAssociation) a[0].getModel();
            new SimpleModelElement(es, assoc.getConnection(0)).setName("employer");
            new SimpleModelElement(es, assoc.getConnection(1)).setName("member");
            new SimpleAssociationEnd(es, assoc.getConnection(0)).setMultiplicity("1..*");
            new SimpleAssociationEnd(es, assoc.getConnection(1)).setMultiplicity("0..*");
            new SimpleAssociationEnd(es, assoc.getConnection(0)).setAggregation(UAggregationKind.COMPOSITE);
            new SimpleAssociationEnd(es, assoc.getConnection(1)).setNavigableType("navigable");
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        assertEquals(Arrays.asList("solid", "filled", "open"), CommandTestSupport.drawn(view, a[0]).subList(0, 3));
        // The role names are drawn with their "+" prefix, and 0..* is drawn as "*".
        assertClearOfTheBoxesAndHeads(view, a[0], p[0], p[1], "+employer", "+member", "1..*", "*");
    }

    @Test
    public void showHideItemsOfAnAssociationAndAnEntity() throws Exception {
        DiagramView2 view = CommandTestSupport.open(classes, null);
        Pnt2d at = nearEnd(line, 0);
        // The name's visibility is read first, because the shared line may already have been
        // toggled; choosing the item twice brings it back.
        boolean shown = line.getNamePresentation().getVisibility();
        choose(rightClick(view, at.x, at.y, 0), "Show/Hide Name");
        assertEquals(!shown, line.getNamePresentation().getVisibility());
        choose(rightClick(view, at.x, at.y, 0), "Show/Hide Name");
        assertEquals(shown, line.getNamePresentation().getVisibility());

        // The entity is made by running CreateEREntityCommand directly with a placed presentation
        // and the diagram, and the test then checks that the command made an EREntity model for
        // it.
        EREntityPresentation entity = new EREntityPresentation();
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> {
            er[0] = CommandTestSupport.newERDiagram();
            CreateEREntityCommand c = new CreateEREntityCommand();
            entity.setLocation(new Pnt2d(60, 60));
            c.setPresentation(entity);
            c.setDiagram(er[0]);
            c.execute();
        });
        assertTrue(entity.getModel() instanceof EREntity);
        view = CommandTestSupport.open(er[0], null);
        EditMode menu = rightClick(view, entity);
        // The entity's own item, then those of every classifier box.
        assertEquals(Arrays.asList("Show/Hide Null Option", "Show/Hide Attributes and Operations...",
            "Move Attribute/Operation Down", "Send to Back", "Font Color...", "Delete from Diagram"), labels(menu));
        boolean nullOption = entity.getNullOptionVisibility();
        // The item toggles the entity's null-option visibility.
        choose(menu, "Show/Hide Null Option");
        assertEquals(!nullOption, entity.getNullOptionVisibility());
    }

    @Test
    public void classPopupSendsTheBoxToTheBack() throws Exception {
        DiagramView2 view = CommandTestSupport.open(classes, null);
        EditMode menu = rightClick(view, customer);
        assertEquals(Arrays.asList(customer), Arrays.asList(view.getSelectedPresentations()));
        assertFalse(labels(menu).contains("Navigable"));
        String out = choose(menu, "Send to Back");
        // Send to Back gives the box the largest depth, one less than the number of presentations,
        // and moves it to the front of the diagram's presentation list.
        assertEquals(out, classes.getPresentations().size() - 1, customer.getDepth());
        assertSame(customer, classes.getPresentations().get(0));
    }

    @Test
    public void topicPopupStylesMovesAndDeletesTheTopic() throws Exception {
        // The mind map is built by hand: added to the store, placed in the root model, named, and
        // given a root topic with no model, placed at (300,300).
        UMindMapDiagramImp map = new UMindMapDiagramImp();
        MMTopicPresentation root = new MMTopicPresentation();
        CommandTestSupport.edit(es -> {
            es.add(map);
            new SimpleModelElement(es, map).setNamespace(ModelDiagrams.getRootModel());
            new SimpleModelElement(es, map).setName("Ideas");
            new SimpleDiagram(es, map).addPresentationSimple(root, null);
            root.setLocation(new Pnt2d(300, 300));
        });
        // a is the root's child and b is a's child, each made by CreateMMTopicCommand.
        IMMTopicPresentation a = topic(map, root);
        IMMTopicPresentation b = topic(map, a);
        DiagramView2 view = CommandTestSupport.open(map, null);

        choose(rightClick(view, b), "Line Width 3");
        assertEquals("3", PresentationStyles.getStyleMapValue(b.getEdge(), PresentationStyles.LINE_WIDTH));
        // The style map holds the width as the string "3", and the drawn curve takes the same
        // width.
        assertEquals(3, edgeLine(view, b).getLineWidth(), 0);
        choose(rightClick(view, b), "Line: Straight");
        Pnt2d[] controls = edgeLine(view, b).getPoints();
        // "Line: Straight" keeps the Bezier curve but sets its two inner control points onto its
        // end points, so that it draws straight.
        assertEquals(Arrays.asList(controls[0], controls[3]), Arrays.asList(controls[1], controls[2]));
        choose(rightClick(view, b), "Line: Curve");
        assertEquals("bezier", PresentationStyles.getStyleMapValue(b.getEdge(), PresentationStyles.LINE_TYPE));
        // The style changes reach only b's edge; a's edge has no width set.
        assertNull(PresentationStyles.getStyleMapValue(a.getEdge(), PresentationStyles.LINE_WIDTH));

        // b sits on the right: moving it left takes it up a level, to the root.
        choose(rightClick(view, b), "Move Topic Left");
        assertSame(root, b.getParent());
        // Delete Topic Only removes b from the diagram and from the root's children.
        choose(rightClick(view, b), "Delete Topic Only");
        assertFalse(map.getPresentations().contains(b));
        assertFalse(root.getChildren().contains(b));
    }

    /** The curve the editor draws for the edge to the topic. */
    static BezierCurve edgeLine(DiagramView2 view, IMMTopicPresentation topic) {
        // Returns the first BezierCurve among the figures drawn for the topic's edge.
        for (DiagramObject f : CommandTestSupport.figures(view, topic.getEdge())) {
            if (f instanceof BezierCurve) {
                return (BezierCurve) f;
            }
        }
        throw new AssertionError("no edge drawn");
    }

    static IMMTopicPresentation topic(UMindMapDiagramImp map, IMMTopicPresentation parent) throws Exception {
        CreateMMTopicCommand c = new CreateMMTopicCommand();
        c.setDiagram(map);
        c.setParent(parent);
        CommandTestSupport.run(c);
        return c.getCreatedTopic();
    }

    @Test
    public void diagramPopupShowsTheDiagramInTheTreeAndCopiesItAsEmf() throws Exception {
        DiagramView2 view = CommandTestSupport.open(classes, null);
        // Below the boxes: the empty canvas.
        EditMode menu = rightClick(view, 200, 400, 0);
        assertEquals(0, view.getSelectedPresentations().length);
        // With nothing selected, the menu holds only the diagram's own two items.
        assertEquals(Arrays.asList("Show in Structure Tree", "Copy as EMF"), labels(menu));
        String out = choose(menu, "Show in Structure Tree");
        JTree tree = DialogDriver.find((Container) AppContext.frame.getStructureTreeView().getStructureTab(),
            JTree.class);
        Object node = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
        assertSame(out, classes, ((PresentationHolder) node).getElement());

        out = choose(rightClick(view, 200, 400, 0), "Copy as EMF");
        // Copy as EMF puts data on the system clipboard whose first flavor must have the MIME type
        // image/emf.
        Transferable got = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        DataFlavor emf = got.getTransferDataFlavors()[0];
        assertEquals(out, "image/emf", emf.getPrimaryType() + "/" + emf.getSubType());
        byte[] bytes = ((InputStream) got.getTransferData(emf)).readAllBytes();
        assertEquals("EMR_HEADER", 1, bytes[0]);
        assertEquals(" EMF", new String(bytes, 40, 4, "US-ASCII"));
        assertTrue(bytes.length > 1000);
    }

    @Test
    public void secondaryPopupWithNothingSelectedChangesNothing() throws Exception {
        DiagramView2 view = CommandTestSupport.open(classes, null);
        int depth = order.getDepth();
        List before = new ArrayList(classes.getPresentations());
        // Shift turns the right-click into the secondary menu; on the empty canvas nothing is
        // selected.
        EditMode menu = rightClick(view, 200, 400, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(0, view.getSelectedPresentations().length);
        assertEquals(Arrays.asList("Send to Back", "Font Color...", "Delete from Diagram"), labels(menu));
        choose(menu, "Send to Back");
        choose(rightClick(view, 200, 400, InputEvent.SHIFT_DOWN_MASK), "Delete from Diagram");
        // Neither Send to Back nor Delete from Diagram touches anything with no selection: the
        // presentation list keeps its order and Order keeps its depth.
        assertEquals(before, classes.getPresentations());
        assertEquals(depth, order.getDepth());
    }
}
