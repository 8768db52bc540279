package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jviewElement.EdgeViewElement;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import unnamed.ActionCommand;
import unnamed.Command;
import unnamed.DefaultCommandListener;
import unnamed.DiagramObject;
import unnamed.FrameAdapter;
import unnamed.PolygonFigure;
import unnamed.PolylineFigure;

/**
 * What the command tests share: the program started as Main.start does it (without the licence
 * check) with messages kept from the screen, commands and edits run on the event thread with the
 * messages they print caught, an editor opened and clicked, modal dialogs answered.
 */
public final class CommandTestSupport {

    private CommandTestSupport() {
    }

    /** Starts the program with its main window, once per JVM. */
    public static void start() throws Exception {
        // Several test classes call start in one JVM; the program's main window is built only the
        // first time.
        if (!ProjectContext.initialized) {
            SwingUtilities.invokeAndWait(() -> Main.start(false));
            // This is set once the program has started. Messages from then on are kept from the
            // screen instead of blocking the tests.
            MessageBox.setSilent(true);
        }
    }

    public static JomtEntityStore store() {
        return ProjectContext.projectModel.getCurrentProject().doc;
    }

    /** Runs the code on the event thread; returns the messages and traces it printed. */
    public static String onEdt(Runnable code) throws Exception {
        // System.err is swapped only while the code runs, and the finally restores it even when
        // invokeAndWait throws.
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            // SwingUtilities.invokeAndWait throws when called on the event thread, so onEdt, and
            // all helpers using it, must be called from another thread.
            SwingUtilities.invokeAndWait(code);
        } finally {
            System.setErr(old);
        }
        // The caught text is printed again to the real stream, so it still shows in the test
        // output.
        old.print(out);
        return out.toString();
    }

    /** Work that may throw. */
    public interface Work {
        void run() throws Exception;
    }

    /**
     * Does the work on this thread and returns the entity of the type that it added to the current
     * project's store (the last one, if several), or null: what a command made, read from the store.
     */
    public static <T> T added(Class<T> type, Work work) {
        // An identity set compares by object, not by equals. An entity equal to one already there
        // but newly made still counts as added.
        Set<Object> before = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        before.addAll(store().getAllEntities());
        try {
            work.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        T found = null;
        for (Object e : store().getAllEntities()) {
            // Entities are read in the store's order, so with several new ones the last in that
            // order is returned.
            if (type.isInstance(e) && !before.contains(e)) {
                found = type.cast(e);
            }
        }
        return found;
    }

    /** Makes an ER diagram on this thread as Diagram > ER Diagram does; returns it. */
    public static UDiagram newERDiagram() {
        return added(UDiagram.class, () -> new CreateERDiagramFromPrjCommand().execute());
    }

    /** Runs the command on the event thread; returns what it reported. */
    public static String run(Command command) throws Exception {
        // What the command printed to System.err comes back as the result. Tests pass it as the
        // assertion message, so traces show on failure.
        return onEdt(command::execute);
    }

    /** Runs the command string (as a menu item does) through the command listener. */
    public static String perform(String command) throws Exception {
        return onEdt(() -> DefaultCommandListener.getInstance().performCommand(command));
    }

    /** Builds part of a model in one transaction of the store. */
    public static void edit(Consumer<JomtEntityStore> work) throws Exception {
        // The transaction is begun and committed in one event-thread task, so the whole build is
        // one transaction of the store.
        onEdt(() -> {
            store().beginTransaction();
            work.accept(store());
            store().commitTransaction();
        });
    }

    /**
     * Starts the command on the event thread and answers the modal dialogs it opens, one after
     * the other, with the action given (if any) and then their "OK" button.
     */
    public static void runAnsweringOk(Command command, int dialogs, Consumer<JDialog> action) throws Exception {
        boolean[] done = new boolean[1];
        // invokeLater rather than invokeAndWait: execute blocks while its modal dialogs are open,
        // so this thread must stay free to answer them.
        SwingUtilities.invokeLater(() -> {
            try {
                command.execute();
            } finally {
                done[0] = true;
            }
        });
        for (int i = 0; i < dialogs; i++) {
            // Dialogs are answered in the order they appear; exactly the given number are waited
            // for.
            JDialog d = DialogDriver.await(JDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                if (action != null) {
                    action.accept(d);
                }
                // Every button labelled "OK" in the dialog is clicked, not only the first.
                for (AbstractButton b : DialogDriver.all(d, AbstractButton.class)) {
                    if ("OK".equals(b.getText())) {
                        b.doClick();
                    }
                }
            });
        }
        // This waits at most 100 × 50 ms = 5 s for the command to end, and it does not fail if the
        // command is still running.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
        }
        // An empty event-thread task waits until the events queued before it have run, so their
        // effects are in place on return.
        onEdt(() -> { });
    }

    /**
     * Chooses the (enabled) menu item as the user does, on the event thread; returns the task to
     * wait for the end of the command it runs (which may show modal dialogs first).
     */
    public static FutureTask<Object> choose(String menu, String item) {
        // The item is looked up on the calling thread. Only the click runs as a task, because it
        // may block on modal dialogs.
        JMenuItem chosen = menuItem(menu, item);
        assertTrue(menu + " > " + item + " enabled", chosen.isEnabled());
        return DialogDriver.start(() -> {
            chosen.doClick();
            return null;
        });
    }

    /** Clicks the button of the container that runs the named command (an ActionCommand). */
    public static void clickCommand(Container c, String command) {
        for (AbstractButton b : DialogDriver.all(c, AbstractButton.class)) {
            for (Object l : b.getActionListeners()) {
                // The button is matched by its listener's command name, not its text, so the
                // label's wording does not matter.
                if (l instanceof ActionCommand && command.equals(((ActionCommand) l).getCommandName())) {
                    b.doClick();
                    return;
                }
            }
        }
        throw new AssertionError("no button of " + command);
    }

    /** The menu item of the main window reached through the labels of the menu bar's menus; menus opened on the way. */
    public static JMenuItem menuItem(String... path) {
        JMenuBar bar = ((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame().getJMenuBar();
        JMenuItem current = null;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // The last menu with the label wins. With none, current stays null: a one-element path
            // returns null, and a longer one fails on the next step.
            if (bar.getMenu(i).getText().equals(path[0])) {
                current = bar.getMenu(i);
            }
        }
        for (int p = 1; p < path.length; p++) {
            JMenu menu = (JMenu) current;
            MenuListener[] listeners = menu.getMenuListeners();
            for (int i = 0; i < listeners.length; i++) {
                // menuSelected is fired as opening the menu would fire it. Items that a listener
                // builds or enables on opening are then in place before the search and the
                // isEnabled checks.
                listeners[i].menuSelected(new MenuEvent(menu));
            }
            current = null;
            for (int i = 0; i < menu.getItemCount(); i++) {
                // The null check skips separators, which give no JMenuItem.
                if (menu.getItem(i) != null && path[p].equals(menu.getItem(i).getText())) {
                    current = menu.getItem(i);
                }
            }
            assertNotNull(path[p], current);
        }
        return current;
    }

    /** Asserts that the program's model validation finds no fault (it prints the faults). */
    public static void assertValid() {
        assertTrue(new ModelValidationCommand().checkModels());
    }

    /**
     * Returns the message key with which the element's well-formedness rule refuses it, or null;
     * the key must name a message of the "uml" bundle, or the user would see the bare key.
     */
    public static String semanticsError(UElement element) {
        try {
            element.ensureWellFormed();
            return null;
        } catch (UMLSemanticsException e) {
            // An unknown key comes back as the key itself, so a message equal to its key means the
            // key is missing from the bundle.
            assertFalse(e.getMessage(), e.getMessage().equals(MessageBox.getMessage("uml", e.getMessage(), null)));
            return e.getMessage();
        }
    }

    /** Returns the names of the elements (the tags of tagged values). */
    public static List<String> names(List elements) {
        List<String> names = new ArrayList<String>();
        for (Object e : elements) {
            // Tagged values are named by their tag. Any other element must be a UModelElement, or
            // the cast throws.
            names.add(e instanceof UTaggedValue ? ((UTaggedValue) e).getTag().getName()
                : ((UModelElement) e).getNameString());
        }
        return names;
    }

    /** Makes a class diagram in the root model (inside an edit). */
    public static UDiagram classDiagram(JomtEntityStore es, String name) {
        SimpleDiagram sd = new SimpleDiagram(es);
        UDiagram d = sd.createDiagram(ModelDiagrams.getRootModel());
        sd.setDiagramType("Class Diagram");
        sd.setName(name);
        return d;
    }

    /** Makes a data flow diagram of the root model, with its activity graph (inside an edit). */
    public static UActivityDiagramImp dfd(JomtEntityStore es, String name) {
        UActivityDiagramImp d = new UActivityDiagramImp();
        es.add(d);
        SimpleDiagram sd = new SimpleDiagram(es, d);
        sd.setNamespace(ModelDiagrams.getRootModel());
        sd.setName(name);
        sd.setDiagramType("Activity Diagram");
        sd.setTaggedValue("jude.dfd.diagram", "true");
        sd.setTaggedValue("jude.dfd.notation", "DeMarco");
        UActivityGraphImp graph = new UActivityGraphImp();
        es.add(graph);
        UCompositeStateImp top = new UCompositeStateImp();
        es.add(top);
        graph.setTop(top);
        d.setActivityGraph(graph);
        return d;
    }

    /** Makes a class of the root model and its box on the diagram at (x, 40) (inside an edit). */
    public static ClassifierPresentation box(JomtEntityStore es, UDiagram d, String name, double x) {
        ClassifierPresentation p = new ClassifierPresentation();
        // The presentation is placed after it is added to the diagram.
        new SimpleDiagram(es, d).addPresentation(p, new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), name));
        p.setLocation(new Pnt2d(x, 40));
        return p;
    }

    /** Makes an association between the classes of two boxes and its line (inside an edit). */
    public static AssociationPresentation line(JomtEntityStore es, UDiagram d, ClassifierPresentation from,
            ClassifierPresentation to) {
        UAssociation assoc = new SimpleAssociationEnd(es).createExternalPart(ModelDiagrams.getRootModel(),
            (UClassifier) from.getModel(), (UClassifier) to.getModel()).getAssociation();
        AssociationPresentation line = new AssociationPresentation();
        line.setSourcePresentation(from);
        line.setTargetPresentation(to);
        new SimpleDiagram(es, d).addPresentation(line, assoc);
        return line;
    }

    public static DiagramView2 currentView() {
        return ProjectContext.diagramView.getCurrentView();
    }

    /**
     * Opens the editor of the diagram (OpenDiagramEditorCommand), in the editing mode named when
     * one is given (as its tool bar button does); returns it painted.
     */
    public static DiagramView2 open(UDiagram diagram, String mode) throws Exception {
        OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
        open.setDiagram(diagram);
        run(open);
        onEdt(() -> {
            if (mode != null) {
                currentView().startCreating(mode, null);
            }
            paint(currentView());
        });
        return currentView();
    }

    /** Paints the editor's canvas off screen, as the screen does (figures are laid out then). */
    public static BufferedImage paint(DiagramView2 view) {
        JComponent c = view.getElementList().getComponent();
        // BufferedImage refuses a width or height of 0, which a canvas has before it is laid out.
        // Math.max keeps the image at least 1×1.
        BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
            BufferedImage.TYPE_INT_RGB);
        c.paint(img.getGraphics());
        return img;
    }

    /** True for a dark pixel: a mean below 150 (a half-covered line pixel is 128). */
    public static boolean dark(int rgb) {
        // This is the sum of the three channels against 3 × 150 = 450. A grey of 128 gives 384 and
        // is dark; white gives 765 and is not.
        return ((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 3 * 150;
    }

    /** The figures that the editor's view of the presentation holds. */
    public static List<DiagramObject> figures(DiagramView2 view, Object presentation) {
        List<DiagramObject> found = new ArrayList<DiagramObject>();
        for (Object o : view.getElementList().getElements()) {
            // Figures belong to the presentation through their parent's user object, and the
            // presentation is compared by identity.
            DiagramObject parent = ((DiagramObject) o).getParent();
            if (parent != null && parent.getUserObject() instanceof PresentationHolder
                && ((PresentationHolder) parent.getUserObject()).getPresentation() == presentation) {
                found.add((DiagramObject) o);
            }
        }
        return found;
    }

    /**
     * What the editor draws for a line: its dash ("solid" or "dashed"), the head at the source end
     * and at the target end ("none", "open", "hollow" or "filled"), then the texts shown beside it.
     */
    public static List<String> drawn(DiagramView2 view, IBinaryRelationPresentation line) {
        Pnt2d[] ends = line.getOuterPoints();
        // Index 0 is the dash, 1 the head at the source end and 2 the head at the target end. The
        // dash stays "" when no EdgeViewElement is found.
        List<String> drawn = new ArrayList<String>(Arrays.asList("", "none", "none"));
        for (DiagramObject f : figures(view, line)) {
            if (f instanceof EdgeViewElement) {
                // Line type 0 reads as "solid"; every other type reads as "dashed".
                drawn.set(0, ((EdgeViewElement) f).getLineType() == 0 ? "solid" : "dashed");
            } else if (f instanceof PolylineFigure) {
                Rectangle2d b = f.getBounds();
                Pnt2d c = new Pnt2d(b.getCenterX(), b.getCenterY());
                // A head belongs to the end nearer its bounds' centre, comparing the first and
                // last points of the line. A tie goes to the target end.
                int end = c.distance(ends[0]) < c.distance(ends[ends.length - 1]) ? 1 : 2;
                // A polyline that is not a polygon is "open". A polygon filled exactly Color.WHITE
                // is "hollow", and any other fill is "filled".
                drawn.set(end, !(f instanceof PolygonFigure) ? "open"
                    : ((PolygonFigure) f).getFillColor().getColor().equals(Color.WHITE) ? "hollow" : "filled");
            }
        }
        drawn.addAll(texts(view, line));
        return drawn;
    }

    /** The points of the line as the editor draws it. */
    public static Pnt2d[] linePoints(DiagramView2 view, IBinaryRelationPresentation line) {
        for (DiagramObject f : figures(view, line)) {
            if (f instanceof EdgeViewElement) {
                return ((EdgeViewElement) f).getPoints();
            }
        }
        throw new AssertionError("no line drawn");
    }

    /** The texts that the editor shows for the presentation (its shown text items). */
    public static List<String> texts(DiagramView2 view, Object presentation) {
        List<String> texts = new ArrayList<String>();
        for (DiagramObject f : figures(view, presentation)) {
            // Text items that are not shown are left out.
            if (f instanceof TextItem && f.isShown()) {
                texts.add(((TextItem) f).getText());
            }
        }
        return texts;
    }

    /** Does the work on the event thread; true when it asked for the editor's canvas to be painted again. */
    public static boolean repaints(DiagramView2 view, Runnable work) throws Exception {
        JComponent canvas = view.getElementList().getComponent();
        List<JComponent> dirty = new ArrayList<JComponent>();
        // The manager in place before is kept so the finally can restore it even when the work
        // throws.
        RepaintManager old = RepaintManager.currentManager(canvas);
        // The recording manager is installed on the event thread, so it catches the dirty regions
        // the work adds there.
        onEdt(() -> RepaintManager.setCurrentManager(new RepaintManager() {
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                dirty.add(c);
                super.addDirtyRegion(c, x, y, w, h);
            }
        }));
        try {
            onEdt(work);
        } finally {
            onEdt(() -> RepaintManager.setCurrentManager(old));
        }
        // Only a request for the canvas itself counts; a repaint of its parent or of a child does
        // not.
        return dirty.contains(canvas);
    }

    /** Sends left-button mouse events of the given ids at the diagram point of the editor; returns what they printed. */
    public static String mouse(DiagramView2 view, double x, double y, int... ids) throws Exception {
        return onEdt(() -> {
            // Painting first lays the figures out, so the events hit them where the screen would
            // show them.
            paint(view);
            JComponent canvas = view.getElementList().getComponent();
            // Diagram coordinates are turned into canvas pixels and rounded. Under a zoom of 2,
            // for example, diagram x 50 lands near pixel 100 plus the camera's offset.
            int vx = (int) Math.round(view.getCamera().toViewX(x));
            int vy = (int) Math.round(view.getCamera().toViewY(y));
            for (int id : ids) {
                // A release carries no button-down modifier, as a real one does not; presses and
                // drags carry BUTTON1_DOWN_MASK.
                int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
                canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), mods, vx, vy, 1,
                    false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Clicks (presses and releases) the left button at the diagram point, as the user selects; returns what it printed. */
    public static String click(DiagramView2 view, double x, double y) throws Exception {
        return mouse(view, x, y, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED);
    }
}
