/*
 * Builds diagrams, class boxes, association lines, note anchors and mind-map topics in the running
 * program's current project store, then checks the sizes, endpoints, diagram membership and style
 * values that the presentation classes compute from them. The class setup starts the program once
 * on the Swing thread and caches the store and its project model namespace in static fields that
 * every test shares, so each test makes its own diagrams and elements instead of clearing old
 * ones. Edits go through tx, which commits or aborts them as one unit. Several tests then call
 * undo on the store and expect each undo to reverse exactly one committed tx.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMTopicCommand;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagramImp;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AssociationView;
import unnamed.PresentationColor;

/**
 * Presentations placed on diagrams as the program places them (SimpleDiagram.addPresentation
 * inside a transaction, unnamed.AssociationView.create, CreateMMTopicCommand), and what the
 * presentation classes compute from them.
 */
public class PresentationPlacementTest {

    /**
     * The current project's store, set once before any test runs and used by every edit and undo
     * below.
     */
    static JomtEntityStore es;
    static UNamespace root;

    @BeforeClass
    public static void startProgram() throws Exception {
        // invokeAndWait blocks until Main.start has returned on the event thread, so the project
        // and its store exist before they are read on the next line.
        SwingUtilities.invokeAndWait(() -> Main.start(true));
        es = ProjectContext.projectModel.getCurrentProject().doc;
        // The namespace in which every test creates its classes, diagrams, comments and maps.
        root = ModelDiagrams.getProjectModel(es);
    }

    /**
     * Unlike Runnable, an edit body may throw checked exceptions, which tx rethrows unchanged.
     */
    interface Edit {
        void run() throws Exception;
    }

    /**
     * Runs one edit as a single transaction: begin, run, commit. It catches only Exception, so an
     * Error such as a failed assertion skips the abort; the tests therefore keep their assertions
     * outside their edits.
     */
    static void tx(Edit edit) throws Exception {
        es.beginTransaction();
        try {
            edit.run();
            // The commit sits inside the try, so a commit that throws is also aborted before the
            // exception reaches the test.
            es.commitTransaction();
        } catch (Exception e) {
            es.abortTransaction();
            throw e;
        }
    }

    /**
     * Creates a diagram under root and then sets its type through the same wrapper. It must run
     * inside tx, like every call here that changes the store.
     */
    static UDiagram classDiagram() {
        SimpleDiagram sd = new SimpleDiagram(es);
        UDiagram d = sd.createDiagram(root);
        sd.setDiagramType("Class Diagram");
        return d;
    }

    /** A class box as CreateClassifierCommand adds one. */
    static ClassifierPresentation box(UDiagram d, UModelElement model, double x, double y) {
        ClassifierPresentation p = new ClassifierPresentation();
        // The location is set before the box joins the store and the diagram, so it is placed at
        // x, y from the start.
        p.setLocation(new Pnt2d(x, y));
        // The box joins the store first, then addPresentation puts it on d and binds it to its
        // model element.
        es.add(p);
        new SimpleDiagram(es, d).addPresentation(p, model);
        return p;
    }

    /**
     * The three compartment heights are summed from the label height, so the expected values hold
     * for any font.
     */
    @Test
    public void classBoxFitsItsNameAttributeAndOperationCompartments() throws Exception {
        // One-element arrays let the anonymous edit hand its results out to the test body once the
        // tx has committed.
        final ClassifierPresentation[] p = new ClassifierPresentation[1];
        final UClass[] c = new UClass[1];
        tx(new Edit() {
            public void run() {
                UDiagram d = classDiagram();
                c[0] = new SimpleClass(es).createClass(root, "Order");
                new SimpleAttribute(es).createAttribute(c[0], null, "id");
                UAttribute count = new SimpleAttribute(es).createAttribute(c[0], null, "count");
                // The class-scoped attribute becomes the underlined static row, which adds the
                // extra 0.5 to the attribute compartment.
                new SimpleModelElement(es, count).setOwnerScope(UScopeKind.CLASSIFIER);
                new SimpleOperation(es).createOperation(c[0], "total");
                p[0] = box(d, c[0], 30, 40);
            }
        });
        // The height of one text row. The compartment formulas below are fixed margins plus a
        // whole number of these rows.
        double line = p[0].getLabelHeight();
        // name 4 + L + 4, attributes 4 + 2L + 0.5 (underlined static row) + 4, operations 4 + L + 7
        double expected = (8 + line) + (8.5 + 2 * line) + (11 + line);
        assertEquals(expected, p[0].getHeight(), 1e-6);
        assertEquals(new Pnt2d(30, 40), p[0].getLocation());
        // The width leaves at least 20 of room beyond the name. It also equals the default width,
        // because nothing has resized the box by hand.
        assertTrue(p[0].getWidth() >= p[0].getNameWidth() + 20);
        assertEquals(p[0].getDefaultWidth(), p[0].getWidth(), 1e-6);
        // The static attribute still counts as one of the two attribute rows.
        assertEquals(2, p[0].getAttributeInfos().size());

        // the model changes: the box observing it grows by one operation row
        tx(new Edit() {
            public void run() {
                // Only the model changes here, in its own transaction. The box is never touched,
                // yet its height must follow the new operation.
                new SimpleOperation(es).createOperation(c[0], "cancel");
            }
        });
        // With line = 12, 75.5 + 12 = 87.5.
        assertEquals(expected + line, p[0].getHeight(), 1e-6);

        // hiding the operation compartment: an auto-resized box fits what is left
        tx(new Edit() {
            public void run() {
                // Hiding the operations removes the whole compartment, its 11 of margins included,
                // not just its rows. With line = 12 the box becomes 20 + 32.5 = 52.5.
                p[0].setAllOperationVisibility(false);
            }
        });
        assertEquals((8 + line) + (8.5 + 2 * line), p[0].getHeight(), 1e-6);
    }

    @Test
    public void hiddenFeaturesAndVisibilityFiltersLeaveTheCompartmentAndUndoBringsThemBack()
            throws Exception {
        final ClassifierPresentation[] p = new ClassifierPresentation[1];
        final UAttribute[] a = new UAttribute[2];
        tx(new Edit() {
            public void run() {
                UClass c = new SimpleClass(es).createClass(root, "Account");
                a[0] = new SimpleAttribute(es).createAttribute(c, null, "owner");
                a[1] = new SimpleAttribute(es).createAttribute(c, null, "secret");
                // The second attribute is made private. The default style still shows it, as the
                // check that follows confirms.
                new SimpleModelElement(es, a[1]).setVisibility(UVisibilityKind.PRIVATE);
                p[0] = box(classDiagram(), c, 10, 10);
            }
        });
        double line = p[0].getLabelHeight();
        // The default height with both attributes shown; the undo checks at the end compare
        // against it.
        double full = p[0].getDefaultHeight();
        assertTrue(p[0].isPrivateAttributeVisibility());

        // private attributes filtered out by the presentation's style
        tx(new Edit() {
            public void run() {
                // Removing PRIVATE_ATTRIBUTE from the visibility filter switches private
                // attributes off for this presentation alone.
                p[0].removeAttributeVisibilityFilter(PresentationStyles.PRIVATE_ATTRIBUTE);
            }
        });
        assertFalse(p[0].isPrivateAttributeVisibility());
        assertFalse(p[0].isFeatureVisible(a[1]));
        assertEquals(1, p[0].getAttributeInfos().size());
        // One attribute row fewer, so the default height shrinks by exactly one row and the
        // margins stay as they were.
        assertEquals(full - line, p[0].getDefaultHeight(), 1e-6);

        // one attribute hidden by hand on top of it
        tx(new Edit() {
            public void run() {
                // Hiding a feature by hand adds to the style filter, so both attributes are now
                // gone and no attribute rows remain.
                p[0].setFeatureVisibility(a[0], false);
            }
        });
        assertFalse(p[0].isFeatureVisible(a[0]));
        assertEquals(0, p[0].getAttributeInfos().size());

        // Two undos reverse the hand hiding and then the filter change. The transaction that
        // created the class and its box stays in place.
        es.undo();
        es.undo();
        assertTrue(p[0].isFeatureVisible(a[0]));
        assertTrue(p[0].isFeatureVisible(a[1]));
        assertEquals(2, p[0].getAttributeInfos().size());
        assertEquals(full, p[0].getDefaultHeight(), 1e-6);
    }

    @Test
    public void associationJoinsTheOutlinesOfTheTwoBoxes() throws Exception {
        final UDiagram[] d = new UDiagram[1];
        final ClassifierPresentation[] b = new ClassifierPresentation[2];
        final UClass[] c = new UClass[2];
        // The two association presentations, one for each pass of the loop.
        final IAssociationPresentation[] lines = new IAssociationPresentation[2];
        tx(new Edit() {
            public void run() {
                d[0] = classDiagram();
                c[0] = new SimpleClass(es).createClass(root, "Customer");
                c[1] = new SimpleClass(es).createClass(root, "Invoice");
                b[0] = box(d[0], c[0], 20, 20);
                b[1] = box(d[0], c[1], 300, 120);
                // Each pass creates a separate association between the same two classes, plus a
                // line for it drawn between the same two boxes.
                for (int i = 0; i < 2; i++) {
                    UAssociation as = new SimpleAssociationEnd(es)
                            .createExternalPart(root, c[0], c[1]).getAssociation();
                    // The view gets one point inside each box and the two boxes it joins before
                    // create turns it into a presentation on d[0].
                    AssociationView view = new AssociationView(new SimpleDiagram(es, d[0]));
                    view.addPoint(new Pnt2d(40, 40));
                    view.addPoint(new Pnt2d(320, 140));
                    view.setOwnerPresentation(b[0]);
                    view.setOtherPresentation(b[1]);
                    // the second line is made from the other class: its ends are swapped
                    view.create(as, i == 0 ? c[0] : c[1]);
                    // The presentation that create made is read back as the association's first
                    // presentation.
                    lines[i] = (IAssociationPresentation) as.getPresentations().get(0);
                }
            }
        });
        assertSame(b[0], lines[0].getSourcePresentation());
        assertSame(b[1], lines[0].getTargetPresentation());
        assertSame(b[1], lines[1].getSourcePresentation());
        assertSame(b[0], lines[1].getTargetPresentation());
        assertTrue(d[0].getPresentations().contains(lines[0]));
        // Both lines are clients of the first box, and each line lists both boxes as its servers.
        assertTrue(b[0].getClients().containsAll(Arrays.asList(lines)));
        assertTrue(lines[0].getServers().containsAll(Arrays.asList(b)));

        // the line runs from centre to centre and stops at the outlines
        Pnt2d[] pts = lines[0].getOuterPoints();
        // Only two outer points come back: the source end, then the target end.
        assertEquals(2, pts.length);
        assertOnOutlineTowards(b[0], pts[0], b[1]);
        assertOnOutlineTowards(b[1], pts[1], b[0]);
    }

    /** The point is on the outline of the box, on the line between the two box centres. */
    static void assertOnOutlineTowards(IJomtPresentation box, Pnt2d p, IJomtPresentation other) {
        // Tolerance for floating point, used for both the edge test and the collinearity test.
        double e = 1e-6;
        // The point lies on the left or right edge, and its y falls within the box's vertical
        // extent.
        boolean onVertical = (Math.abs(p.getX() - box.getMinX()) < e || Math.abs(p.getX() - box.getMaxX()) < e)
                && p.getY() >= box.getMinY() - e && p.getY() <= box.getMaxY() + e;
        // The point lies on the top or bottom edge, and its x falls within the box's horizontal
        // extent.
        boolean onHorizontal = (Math.abs(p.getY() - box.getMinY()) < e || Math.abs(p.getY() - box.getMaxY()) < e)
                && p.getX() >= box.getMinX() - e && p.getX() <= box.getMaxX() + e;
        assertTrue(p + " not on the outline of " + box.getRect(), onVertical || onHorizontal);
        // 2D cross product of the centre-to-other vector and the centre-to-point vector. Zero
        // means the point lies on the line through both centres. For example, centres (0, 0) and
        // (10, 5) with point (4, 2) give 10·2 − 5·4 = 0.
        double cross = (other.getCenterX() - box.getCenterX()) * (p.getY() - box.getCenterY())
                - (other.getCenterY() - box.getCenterY()) * (p.getX() - box.getCenterX());
        assertEquals(0, cross, 1e-6);
    }

    @Test
    public void removingAClassTakesItsBoxesLinesAndNoteAnchorsOffEveryDiagram() throws Exception {
        final UDiagram[] d = new UDiagram[2];
        final UClass[] c = new UClass[2];
        final ClassifierPresentation[] p = new ClassifierPresentation[3];
        // The note, the anchor and the comment are made as plain objects here and are added to the
        // store inside the tx.
        final NotePresentation note = new NotePresentation();
        final NoteAnchorPresentation anchor = new NoteAnchorPresentation();
        final UCommentImp comment = new UCommentImp();
        tx(new Edit() {
            public void run() {
                d[0] = classDiagram();
                d[1] = classDiagram();
                c[0] = new SimpleClass(es).createClass(root, "Cart");
                c[1] = new SimpleClass(es).createClass(root, "Item");
                p[0] = box(d[0], c[0], 10, 10);
                p[1] = box(d[0], c[1], 200, 10);
                p[2] = box(d[1], c[0], 10, 10);
                UAssociation as = new SimpleAssociationEnd(es)
                        .createExternalPart(root, c[0], c[1]).getAssociation();
                AssociationView view = new AssociationView(new SimpleDiagram(es, d[0]));
                view.addPoint(new Pnt2d(20, 20));
                view.addPoint(new Pnt2d(220, 20));
                view.setOwnerPresentation(p[0]);
                view.setOtherPresentation(p[1]);
                view.create(as, c[0]);
                // a note on the cart's box
                es.add(comment);
                new SimpleModelElement(es, comment).setNamespace(root);
                note.setLocation(new Pnt2d(120, 150));
                es.add(note);
                new SimpleDiagram(es, d[0]).addPresentation(note, comment);
                // The label is set after the note is placed. The check after the tx shows that the
                // label becomes the comment's body.
                note.setLabel("empty on checkout");
                // The comment annotates the cart class; removing the class must clear this link
                // again.
                comment.addAnnotatedElement(c[0]);
                es.add(anchor);
                anchor.setNotePresentation(note);
                anchor.setTargetPresentation(p[0]);
                // The anchor is placed with no model element, after its note and its target box
                // have been set.
                new SimpleDiagram(es, d[0]).addPresentation(anchor, null);
            }
        });
        assertEquals("empty on checkout", comment.getBody());
        // The note is wider than its label alone.
        assertTrue(note.getWidth() > note.getDefaultLabelWidth());
        Pnt2d[] pts = anchor.getOuterPoints();
        assertOnOutlineTowards(note, pts[0], p[0]);
        assertOnOutlineTowards(p[0], pts[1], note);
        // Five presentations: the two boxes, the association line, the note and its anchor.
        assertEquals(5, d[0].getPresentations().size());
        assertTrue(ModelDiagrams.findInconsistencies(es).isEmpty());

        tx(new Edit() {
            public void run() {
                // One removal of the class, in one transaction, takes away its boxes on both
                // diagrams, the line and the anchor that ended on p[0], and the comment's
                // annotation.
                new SimpleClass(es, c[0]).remove();
            }
        });
        // What remains keeps its earlier order: the item box, then the note.
        assertEquals(Arrays.asList(p[1], note), d[0].getPresentations());
        assertTrue(d[1].getPresentations().isEmpty());
        // With the line and the anchor gone, neither the item box nor the note has any clients
        // left.
        assertTrue(p[1].getClients().isEmpty());
        assertTrue(note.getClients().isEmpty());
        assertFalse(es.contains(p[0]));
        assertFalse(es.contains(p[2]));
        assertFalse(es.contains(anchor));
        assertTrue(comment.getAnnotatedElement().isEmpty());
        assertTrue(ModelDiagrams.findInconsistencies(es).isEmpty());

        // A single undo brings everything back, including p[2] on the second diagram and the
        // anchor's target.
        es.undo();
        assertEquals(5, d[0].getPresentations().size());
        assertSame(d[1], p[2].getDiagram());
        assertSame(p[0], anchor.getTargetPresentation());
        assertTrue(comment.getAnnotatedElement().contains(c[0]));
        assertTrue(ModelDiagrams.findInconsistencies(es).isEmpty());
    }

    @Test
    public void mindMapChildTopicsGoBesideTheRootJoinedByTheirEdges() throws Exception {
        // The map and its root topic are made as plain objects here and then added inside the tx.
        final UMindMapDiagramImp map = new UMindMapDiagramImp();
        final MMTopicPresentation rootTopic = new MMTopicPresentation();
        tx(new Edit() {
            public void run() {
                es.add(map);
                new SimpleModelElement(es, map).setNamespace(root);
                rootTopic.setLocation(new Pnt2d(200, 100));
                es.add(rootTopic);
                // The root topic is placed with no model element.
                new SimpleDiagram(es, map).addPresentation(rootTopic, null);
                rootTopic.setLabel("Holiday plans");
            }
        });
        // The root topic's width is its label width plus MARGIN on each side.
        assertEquals(rootTopic.getDefaultLabelWidth() + 2 * MMTopicPresentation.MARGIN,
                rootTopic.getWidth(), 1e-6);

        IMMTopicPresentation[] child = new IMMTopicPresentation[2];
        // Each command runs outside tx. The test takes the topic that CommandTestSupport.added
        // reports for the execute call and requires it to be non-null.
        for (int i = 0; i < 2; i++) {
            CreateMMTopicCommand command = new CreateMMTopicCommand();
            command.setParent(rootTopic);
            command.setDiagram(map);
            child[i] = CommandTestSupport.added(IMMTopicPresentation.class, command::execute);
            assertNotNull(child[i]);
        }
        // The children are listed in the order in which they were created.
        assertEquals(Arrays.asList(child), rootTopic.getChildren());
        // The first child goes to the right of the root, the second to the left.
        assertEquals("right", child[0].getPosition());
        assertEquals("left", child[1].getPosition());
        assertTrue(child[0].getWidth() > ((MMTopicPresentation) child[0]).getDefaultLabelWidth());
        // A 40 gap on each side. For example, a root spanning x 200..300 puts child 0's left edge
        // at 340 and child 1's right edge at 160.
        assertEquals(rootTopic.getMaxX() + 40, child[0].getMinX(), 1e-6);
        assertEquals(rootTopic.getMinX() - 40, child[1].getMaxX(), 1e-6);
        // Only the right child's vertical centre is checked; it lines up with the root's.
        assertEquals(rootTopic.getCenterY(), child[0].getCenterY(), 1e-6);

        // The child's edge is on the map and has the root as its parent topic.
        IMMEdgePresentation edge = child[0].getEdge();
        assertTrue(map.getPresentations().contains(edge));
        assertSame(rootTopic, edge.getParentTopic());
        Pnt2d[] pts = edge.getAllPoints();
        // The edge runs from the middle of the root's right edge to the middle of the child's left
        // edge.
        assertEquals(new Pnt2d(rootTopic.getMaxX(), rootTopic.getCenterY()), pts[0]);
        assertEquals(new Pnt2d(child[0].getMinX(), child[0].getCenterY()), pts[1]);
        // The left child's edge starts on the root's left edge.
        assertEquals(rootTopic.getMinX(), child[1].getEdge().getAllPoints()[0].getX(), 1e-6);
    }

    @Test
    public void stylesComeFromThePresentationThenItsDiagramThenTheSystem() throws Exception {
        final UDiagram[] d = new UDiagram[1];
        final ClassifierPresentation[] p = new ClassifierPresentation[1];
        tx(new Edit() {
            public void run() {
                d[0] = classDiagram();
                p[0] = box(d[0], new SimpleClass(es).createClass(root, "Palette"), 0, 0);
            }
        });
        // With nothing set on the box or its diagram, the fill is white and the line width
        // resolves to "1".
        assertEquals(new PresentationColor(255, 255, 255), PresentationStyles.getFillColorValue(p[0]));
        assertEquals("1", p[0].getValueStringWithAuto(PresentationStyles.LINE_WIDTH));

        tx(new Edit() {
            public void run() {
                // The colour is set on the diagram, not on the box.
                PresentationStyles.setFillColor(d[0], new PresentationColor(0, 128, 255));
            }
        });
        assertEquals(new PresentationColor(0, 128, 255), PresentationStyles.getFillColorValue(p[0]));
        // getFillColor returns only the box's own value, which is still null, while
        // getFillColorValue falls back to the diagram's value.
        assertEquals(null, PresentationStyles.getFillColor(p[0]));

        tx(new Edit() {
            public void run() {
                // The box's own colour overrides the diagram's.
                PresentationStyles.setFillColor(p[0], new PresentationColor(250, 10, 20));
            }
        });
        assertEquals(new PresentationColor(250, 10, 20), PresentationStyles.getFillColor(p[0]));
        assertEquals(new PresentationColor(250, 10, 20), PresentationStyles.getFillColorValue(p[0]));

        // Undo removes the box's own colour, so the diagram's value shows through again.
        es.undo();
        assertEquals(new PresentationColor(0, 128, 255), PresentationStyles.getFillColorValue(p[0]));
    }
}
