package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import unnamed.ActionCommand;
import unnamed.Command;

/**
 * What the command tests share: the program started as Main.start does it (without the licence
 * check), messages kept from the screen, and commands run on the event thread with the messages
 * they print caught.
 */
final class CommandTestSupport {

    private CommandTestSupport() {
    }

    /** Starts the program with its main window, once per JVM. */
    static void start() throws Exception {
        if (ProjectContext.initialized) {
            return;
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Main.start(false);
            }
        });
        MessageBox.setSilent(true);
    }

    static Project project() {
        return ProjectContext.projectModel.getCurrentProject();
    }

    static JomtEntityStore store() {
        return project().doc;
    }

    /** Runs the command on the event thread; returns what it reported (empty when nothing). */
    static String run(final Command command) throws Exception {
        return onEdt(new Runnable() {
            public void run() {
                command.execute();
            }
        });
    }

    /**
     * Starts the command on the event thread and answers the given number of modal dialogs it
     * opens with their "OK" button; returns when the command is done.
     */
    static void runAnsweringOk(Command command, int dialogs) throws Exception {
        runAnsweringOk(command, dialogs, null);
    }

    /** What a test does in a dialog before pressing its OK button. */
    interface DialogAction {
        void act(JDialog dialog);
    }

    /** Same, doing the action in each dialog first. */
    static void runAnsweringOk(final Command command, int dialogs, final DialogAction action) throws Exception {
        final boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    command.execute();
                } finally {
                    done[0] = true;
                }
            }
        });
        for (int i = 0; i < dialogs; i++) {
            final JDialog dialog = waitForDialog();
            if (dialog == null) {
                break;
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (action != null) {
                        action.act(dialog);
                    }
                    findButton(dialog, "OK").doClick();
                }
            });
        }
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static JDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w] instanceof JDialog && windows[w].isShowing()) {
                    return (JDialog) windows[w];
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Returns the first button of the container with the text, or null. */
    static AbstractButton findButton(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Returns the diagram editor in front. */
    static DiagramView2 currentView() {
        return ProjectContext.diagramView.getCurrentView();
    }

    /** Opens the editor of the diagram (OpenDiagramEditorCommand); returns it. */
    static DiagramView2 open(UDiagram diagram) throws Exception {
        OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
        open.setDiagram(diagram);
        run(open);
        onEdt(new Runnable() {
            public void run() {
                paint(currentView().getElementList().getComponent());
            }
        });
        return currentView();
    }

    /**
     * Clicks the left button at the point of the diagram in the editor's canvas (shift held when
     * asked), as the user selects there.
     */
    static void click(final DiagramView2 view, final double x, final double y, final boolean shift)
            throws Exception {
        onEdt(new Runnable() {
            public void run() {
                JComponent canvas = view.getElementList().getComponent();
                paint(canvas);
                int vx = (int) Math.round(view.getCamera().toViewX(x));
                int vy = (int) Math.round(view.getCamera().toViewY(y));
                int mods = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
                long t = System.currentTimeMillis();
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, t, mods, vx, vy, 1, false,
                    MouseEvent.BUTTON1));
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, t, mods & ~InputEvent.BUTTON1_DOWN_MASK,
                    vx, vy, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Paints the component off screen, as the screen does (figures are laid out when painted). */
    static void paint(JComponent c) {
        BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
            BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
    }

    /** Clicks the centre of the presentation in the editor. */
    static void click(DiagramView2 view, IJomtPresentation p, boolean shift) throws Exception {
        click(view, p.getCenterX(), p.getCenterY(), shift);
    }

    /** Returns the button of the container that runs the named command (an ActionCommand). */
    static AbstractButton findCommandButton(Container c, String command) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton) {
                ActionListener[] ls = ((AbstractButton) child).getActionListeners();
                for (int l = 0; l < ls.length; l++) {
                    if (ls[l] instanceof ActionCommand
                            && command.equals(((ActionCommand) ls[l]).getCommandName())) {
                        return (AbstractButton) child;
                    }
                }
            }
            if (child instanceof Container) {
                AbstractButton b = findCommandButton((Container) child, command);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Returns the components of the type inside the container. */
    static <T> java.util.List<T> findAll(Container c, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<T>();
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    /** Returns the first component of the type inside the container, or null. */
    static <T> T find(Container c, Class<T> type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Runs the code on the event thread; returns the messages and traces it printed. */
    static String onEdt(final Runnable code) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            SwingUtilities.invokeAndWait(code);
        } finally {
            System.setErr(old);
        }
        String text = out.toString();
        if (text.length() > 0) {
            old.print(text);
        }
        return text;
    }
}
