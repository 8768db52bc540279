package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.*;
import java.util.concurrent.*;
import javax.swing.*;

/**
 * Answers the modal dialogs a job opens, as a user would: work that shows a modal dialog runs on
 * the event thread while the test thread waits for the dialog to show, then acts on it there.
 */
public final class DialogDriver {

    private DialogDriver() {
    }

    /** Starts the work on the event thread; returns the task to wait for its end. */
    public static <T> FutureTask<T> start(Callable<T> work) {
        FutureTask<T> task = new FutureTask<T>(work);
        // Runs later, not and-wait: if the work shows a modal dialog, the test thread would stay
        // blocked until the dialog closed and could never answer it.
        SwingUtilities.invokeLater(task);
        return task;
    }

    /** Waits (at most 20 s) for the work's end and returns its result. */
    public static <T> T finish(FutureTask<T> task) throws Exception {
        // A failure in the work comes back as an ExecutionException. A TimeoutException is thrown
        // if the work has not ended after 20 s.
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Waits (at most 20 s) until a modal dialog of the type shows; returns it. */
    public static <D extends JDialog> D await(final Class<D> type) throws Exception {
        // Polls every 50 ms until the deadline. Each check runs on the event thread, which a
        // showing modal dialog keeps serving.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            final Object[] found = new Object[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        // Only showing modal dialogs count; if several match, the last one listed
                        // wins.
                        if (type.isInstance(windows[i]) && windows[i].isShowing()
                                && ((JDialog) windows[i]).isModal()) {
                            found[0] = windows[i];
                        }
                    }
                }
            });
            if (found[0] != null) {
                return type.cast(found[0]);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Runs the code on the event thread and waits for it. */
    public static void onEdt(Runnable code) throws Exception {
        // An exception thrown by the code reaches the caller wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(code);
    }

    /** Clicks the button of the dialog labelled text, on the event thread. */
    public static void click(final Container dialog, final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                AbstractButton b = button(dialog, text);
                if (b == null) {
                    // Thrown on the event thread, so the caller of click sees it wrapped.
                    throw new AssertionError("no button " + text);
                }
                b.doClick();
            }
        });
    }

    /** The button of the container labelled text, or null. */
    public static AbstractButton button(Container c, String text) {
        // Depth first in component order; the first button whose text matches wins, including
        // buttons nested inside other buttons.
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton b = button((Container) children[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The components of the type in the container, in layout order. */
    public static <C extends Component> java.util.List<C> all(Container c, Class<C> type) {
        // Depth first: each match comes before the matches inside it. The list is empty if there
        // are none.
        java.util.List<C> result = new java.util.ArrayList<C>();
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                result.add(type.cast(children[i]));
            }
            if (children[i] instanceof Container) {
                result.addAll(all((Container) children[i], type));
            }
        }
        return result;
    }

    /** The first component of the type in the container, or null. */
    public static <C extends Component> C find(Container c, Class<C> type) {
        // Same walk as all, but stops at the first match.
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return type.cast(children[i]);
            }
            if (children[i] instanceof Container) {
                C found = find((Container) children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
