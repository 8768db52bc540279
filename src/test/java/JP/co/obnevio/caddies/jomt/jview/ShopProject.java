package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjWSCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.TreeNode;

import unnamed.DefaultCommandListener;
import unnamed.FrameAdapter;

/**
 * Test fixture: the program built as its start builds it (less the licence check), and a project
 * file holding package "shop" with class "Customer" and diagram "Details" (showing Customer), and
 * at the top class "Order" and diagram "Overview" (showing Customer and Order).
 */
public final class ShopProject {

    private static File file;

    private ShopProject() {
    }

    /** Runs the job on the event thread and returns its result; failures are rethrown. */
    public static <T> T edt(final Callable<T> job) throws Exception {
        final Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = job.call();
                } catch (Throwable t) {
                    result[1] = t;
                }
            }
        });
        if (result[1] instanceof Exception) {
            throw (Exception) result[1];
        }
        if (result[1] instanceof Error) {
            throw (Error) result[1];
        }
        return (T) result[0];
    }

    /** Starts the program once (Main.start: main window, empty project; no licence check). */
    public static synchronized void start() throws Exception {
        if (file != null) {
            return;
        }
        file = edt(new Callable<File>() {
            public File call() throws Exception {
                Main.start(false);
                return save();
            }
        });
        file.deleteOnExit();
    }

    /** Returns the saved project file (after start). */
    public static File file() {
        return file;
    }

    /** Builds the shop project through the Simple* wrappers and saves it to a temporary file. */
    private static File save() throws Exception {
        JomtEntityStore store = new JomtEntityStore();
        store.beginTransaction();
        UModel root = store.getProjectRoot();
        UPackage shop = new SimplePackage(store).createPackage(root, "shop");
        UClass customer = new SimpleClass(store).createClass(shop, "Customer");
        UClass order = new SimpleClass(store).createClass(root, "Order");
        SimpleDiagram overview = new SimpleDiagram(store);
        overview.createDiagram(root);
        overview.setDiagramType("Class Diagram");
        overview.setName("Overview");
        overview.addPresentation(box(40, 40), customer);
        overview.addPresentation(box(240, 40), order);
        SimpleDiagram details = new SimpleDiagram(store);
        details.createDiagram(shop);
        details.setDiagramType("Class Diagram");
        details.setName("Details");
        details.addPresentation(box(60, 60), customer);
        store.commitTransaction();
        File f = File.createTempFile("shop", Project.FILE_EXTENTION);
        store.save(f.getPath());
        return f;
    }

    private static ClassifierPresentation box(double x, double y) {
        ClassifierPresentation p = new ClassifierPresentation();
        p.setLocation(new Pnt2d(x, y));
        p.setWidth(120);
        p.setHeight(60);
        return p;
    }

    /**
     * Opens the saved project file as the program opens a file (OpenPrjWSCommand run by the
     * command listener, as a dropped file is opened) and returns the project opened.
     */
    public static Project open() throws Exception {
        start();
        return edt(new Callable<Project>() {
            public Project call() {
                OpenPrjWSCommand command = new OpenPrjWSCommand();
                command.setFileName(file.getPath());
                DefaultCommandListener.getInstance().performCommand(command);
                if (!"".equals(command.getErrorName())) {
                    throw new AssertionError("open failed: " + command.getErrorName());
                }
                return ProjectContext.projectManager.getCurrentProject();
            }
        });
    }

    /** Returns the structure tree of the project view (the tree in its structure tab). */
    public static JTree structureTree() {
        return DialogDriver.find((Container) AppContext.frame.getStructureTreeView().getStructureTab(), JTree.class);
    }

    /** Returns the text the tree shows for the node (the renderer's label; it may sit in a panel). */
    public static String label(JTree tree, Object node) {
        Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false,
            tree.getModel().isLeaf(node), 0, false);
        return ((JLabel) (c instanceof JLabel ? c : tree.getCellRenderer())).getText();
    }

    /** Returns the child of the node the tree shows with the text, or null. */
    public static TreeNode child(JTree tree, TreeNode parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (text.equals(label(tree, parent.getChildAt(i)))) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    /** Returns the text the table shows in the cell. */
    public static String cell(JTable table, int row, int column) {
        Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        return c instanceof JLabel ? ((JLabel) c).getText() : String.valueOf(table.getValueAt(row, column));
    }

    /** Returns the element of the project with the name. */
    public static UModelElement element(Project project, String name) {
        for (Iterator it = project.doc.iterateEntities(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof UModelElement && name.equals(((UModelElement) o).getNameString())) {
                return (UModelElement) o;
            }
        }
        return null;
    }

    /** Double-clicks the component at the point, as the mouse does (press, release, click twice). */
    public static void doubleClick(Component c, int x, int y) {
        long when = System.currentTimeMillis();
        for (int count = 1; count <= 2; count++) {
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, 0, x, y, count, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, x, y, count, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, when, 0, x, y, count, false, MouseEvent.BUTTON1));
        }
    }

    /**
     * Right-clicks the component at the point, as the mouse does on Linux: the trigger on press,
     * the release and the click with the Meta mask that X11 gives the right button.
     */
    public static void rightClick(Component c, int x, int y) {
        long when = System.currentTimeMillis();
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
            MouseEvent.BUTTON3));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, InputEvent.META_DOWN_MASK, x, y, 1, false,
            MouseEvent.BUTTON3));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, when, InputEvent.META_DOWN_MASK, x, y, 1, false,
            MouseEvent.BUTTON3));
    }

    /**
     * Returns the item of the main window's menu bar reached through the labels; the menus on the
     * way are filled as opening them fills them. Call it on the event thread.
     */
    public static JMenuItem menuItem(String... labels) {
        JMenuBar bar = ((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame().getJMenuBar();
        JMenuItem item = null;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (labels[0].equals(bar.getMenu(i).getText())) {
                item = bar.getMenu(i);
            }
        }
        for (int p = 1; p < labels.length && item instanceof JMenu; p++) {
            JMenu menu = (JMenu) item;
            for (MenuListener l : menu.getMenuListeners()) {
                l.menuSelected(new MenuEvent(menu));
            }
            item = null;
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && labels[p].equals(menu.getItem(i).getText())) {
                    item = menu.getItem(i);
                }
            }
        }
        if (item == null) {
            throw new AssertionError("no menu item " + Arrays.asList(labels));
        }
        return item;
    }
}
