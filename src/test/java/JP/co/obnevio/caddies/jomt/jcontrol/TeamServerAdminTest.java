/*
 * Drives the Team menu's administrator commands against a TeamServer started in this JVM for each
 * test, on a free loopback port published through ServerConnection.PORT_PROPERTY. Before each test
 * a fresh server is filled with three users and two groups, a project is made sure to be open, and
 * System.err is redirected into a buffer. The commands print their messages there, and the tests
 * compare them with the texts MessageBox looks up. logIn fills the LoginDialog. The dialog tests
 * then read a dialog's JList, select a row, press a button, and use next to wait for the new
 * dialog of the same type that a delete or add brings up. After each test the administrator is
 * logged out if still logged in, System.err is put back and the server is stopped.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.server.ServerConnection;
import JP.co.obnevio.caddies.jomt.server.TeamServer;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.*;
import java.util.concurrent.FutureTask;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import unnamed.*;

/**
 * The Team menu against the team server stand-in served on a free loopback port (the program
 * finds it through the setting jomt.server.port): the administrator logs in and out, and the admin
 * commands (Users, Groups, Projects) list the server's items in their dialogs and remove or add
 * through them; without a login each refuses.
 */
public class TeamServerAdminTest {

    /**
     * Gives each test its own temporary folder, where the projects test writes the file it sends
     * to the server.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Made anew by serverAndProject and stopped by logOutAndStopServer; the wrong-password test
     * also stops it part way, so that its second login finds no server.
     */
    private TeamServer server;
    /**
     * Receives everything written to System.err while a test runs, including the messages of the
     * commands; the PrintStream around it flushes on every println, so toString is current when a
     * test reads it.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    /**
     * The System.err that was in place before the redirect, restored in logOutAndStopServer.
     */
    private PrintStream err;

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** A fresh server (admin, bob, carol; groups dev, qa) on a free port, and an open project. */
    @Before
    public void serverAndProject() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the socket is closed at
        // once so that the server can bind that same port.
        ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        int port = free.getLocalPort();
        free.close();
        // Set before the server starts and before any login, so the program connects to this
        // test's server.
        System.setProperty(ServerConnection.PORT_PROPERTY, String.valueOf(port));
        // The users and groups are added out of alphabetical order (carol before bob, qa before
        // dev), while the dialogs are expected to list admin, bob, carol and dev, qa: the
        // listing's sorting is what makes them agree.
        server = new TeamServer("admin", "secret");
        server.addUser("carol", "c", false);
        server.addUser("bob", "b", false);
        server.addGroup("qa");
        server.addGroup("dev");
        server.start(port);
        // Runs on the event thread; it adds a Project only when none is open, so a project left
        // open by an earlier test is kept. The Users test relies on a project being open, because
        // that command closes it first.
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                if (ProjectContext.projectModel.getCurrentProject() == null) {
                    ProjectContext.projectModel.addProject(new Project());
                }
            }
        });
        // The redirect is made last, so that the setup above writes nothing into the buffer the
        // assertions read.
        err = System.err;
        System.setErr(new PrintStream(shown, true));
    }

    @After
    public void logOutAndStopServer() throws Exception {
        // Logs out only when a login is left. A test that already logged out, or lost its session,
        // is not sent through the logout command a second time.
        if (AppContext.enterprise.adminServer != null) {
            DialogDriver.finish(CommandTestSupport.choose("Team", "Administrator Logout"));
        }
        System.setErr(err);
        server.stop();
    }

    /** Team > Administrator Login... with the user and password entered (the host as offered). */
    private static void logIn(final String user, final String password) throws Exception {
        // choose starts the menu command as a FutureTask that keeps running while the dialog is
        // shown. The test waits for the dialog, fills it on the event thread, presses OK, and
        // finish then waits for the command to end.
        FutureTask<Object> run = CommandTestSupport.choose("Team", "Administrator Login...");
        final LoginDialog dialog = DialogDriver.await(LoginDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                List<JTextField> fields = DialogDriver.all(dialog, JTextField.class);
                // The first field is the host, which must already hold the loopback address; the
                // second and third take the user and password.
                assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), fields.get(0).getText());
                fields.get(1).setText(user);
                fields.get(2).setText(password);
            }
        });
        DialogDriver.click(dialog, "OK");
        DialogDriver.finish(run);
    }

    /** The text of the status bar's login label. */
    private static String status() throws Exception {
        // A one-element array carries the label text out of the Runnable that runs on the event
        // thread.
        final String[] text = new String[1];
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                JFrame frame = ((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame();
                for (JLabel label : DialogDriver.all(frame.getContentPane(), JLabel.class)) {
                    // The login label is found by its text starting with Online or Offline. If
                    // several labels match, the last one found wins, and the result is null if
                    // none match.
                    if (label.getText() != null && label.getText().matches("(Online|Offline).*")) {
                        text[0] = label.getText();
                    }
                }
            }
        });
        return text[0];
    }

    /**
     * Each element is turned into a String with String.valueOf, so the result compares equal to
     * lists of plain names.
     */
    private static List<Object> listed(JDialog dialog) {
        ListModel model = DialogDriver.find(dialog, JList.class).getModel();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(String.valueOf(model.getElementAt(i)));
        }
        return items;
    }

    private static void select(final JDialog dialog, final int index) throws Exception {
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                DialogDriver.find(dialog, JList.class).setSelectedIndex(index);
            }
        });
    }

    /** Waits for the next dialog of the type, not the one given. */
    private static <D extends JDialog> D next(Class<D> type, JDialog previous) throws Exception {
        // Polls at most 200 times, 50 ms apart, which is about ten seconds. await can still return
        // the dialog that was just closed, so the loop goes on until it returns a different one;
        // otherwise an AssertionError names the type.
        for (int i = 0; i < 200; i++) {
            D d = DialogDriver.await(type);
            if (d != previous) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no new " + type.getSimpleName());
    }

    /**
     * Looks up the message under the "app" bundle with no arguments: the same text the commands
     * print.
     */
    private String message(String key) {
        return MessageBox.getMessage("app", key, null);
    }

    @Test
    public void aWrongPasswordOrNoServerIsRefusedWithAMessage() throws Exception {
        logIn("admin", "wrong");
        assertEquals(message("can'tLogin"), shown.toString().trim());
        assertNull(AppContext.enterprise.adminServer);
        assertEquals("Offline", status());

        // With the server stopped the same login cannot connect. The buffer still holds the
        // can'tLogin line from above, so only its end is compared.
        server.stop();
        logIn("admin", "secret");
        assertTrue(shown.toString(), shown.toString().trim().endsWith(message("FailToConnect")));
        assertNull(AppContext.enterprise.adminServer);
        assertNull(AppContext.enterprise.getLoginInfo());
    }

    @Test
    public void theAdministratorLogsInAndTheStatusBarShowsIt() throws Exception {
        logIn("admin", "secret");
        // The label shows the host and user of the login, and the server's three users are
        // reachable through adminServer.
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        assertEquals("Online Host:= " + host + " User:= admin", status());
        assertEquals("admin", AppContext.enterprise.getLoginInfo().getUser());
        assertEquals(host, AppContext.enterprise.getLoginInfo().getHost());
        assertEquals(3, AppContext.enterprise.adminServer.getUsers().length);
    }

    @Test
    public void afterLogoutTheAdminCommandsAnswerNoAdminLogin() throws Exception {
        logIn("admin", "secret");
        // The session id is kept before logging out, so that the server can be asked whether it
        // still knows it.
        String session = AppContext.enterprise.adminServer.getSession().getId();
        DialogDriver.finish(CommandTestSupport.choose("Team", "Administrator Logout"));
        assertNull(AppContext.enterprise.adminServer);
        assertNull(AppContext.enterprise.getLoginInfo());
        assertEquals("Offline", status());
        try {
            // The server refuses a forgotten session with a RemoteException whose message ends in
            // NO_SESSION.
            server.getUsers(session);
            fail("the server still knows the session");
        } catch (RemoteException e) {
            assertTrue(e.getMessage().endsWith(" NO_SESSION"));
        }
        // Without a login, each of the four items prints noAdminLogin once, Administrator Logout
        // included; splitting the buffer on line breaks therefore gives exactly four equal lines.
        String[] items = {"Users...", "Groups...", "Projects...", "Administrator Logout"};
        for (int i = 0; i < items.length; i++) {
            DialogDriver.finish(CommandTestSupport.choose("Team", items[i]));
        }
        String noLogin = message("noAdminLogin");
        assertEquals(Arrays.asList(noLogin, noLogin, noLogin, noLogin),
            Arrays.asList(shown.toString().trim().split("\\R")));
        assertNotNull("the project stays open", ProjectContext.projectModel.getCurrentProject());
    }

    @Test
    public void usersListsSortedUsersAndDeletesTheSelectedOne() throws Exception {
        logIn("admin", "secret");
        FutureTask<Object> run = CommandTestSupport.choose("Team", "Users...");
        UserSelectDialog dialog = DialogDriver.await(UserSelectDialog.class);
        // the open project was closed first (the question answered yes)
        assertNull(ProjectContext.projectModel.getCurrentProject());
        assertEquals(Arrays.asList("admin", "bob", "carol"), listed(dialog));
        // Index 1 of the sorted list is bob. After the delete the command brings up a new
        // UserSelectDialog with the list read again.
        select(dialog, 1);
        DialogDriver.click(dialog, "Delete");
        UserSelectDialog again = next(UserSelectDialog.class, dialog);
        assertEquals(Arrays.asList("admin", "carol"), listed(again));
        DialogDriver.click(again, "Close");
        DialogDriver.finish(run);
        assertTrue(shown.toString().contains(message("deleteUser")));
    }

    @Test
    public void deletingTheAdminsOwnAccountEndsTheSession() throws Exception {
        logIn("admin", "secret");
        FutureTask<Object> run = CommandTestSupport.choose("Team", "Users...");
        UserSelectDialog dialog = DialogDriver.await(UserSelectDialog.class);
        // Index 0 is the admin's own account. No new dialog follows, so the command is simply
        // waited for.
        select(dialog, 0);
        DialogDriver.click(dialog, "Delete");
        DialogDriver.finish(run);
        // the next listing finds the session gone: the login is forgotten
        assertTrue(shown.toString(), shown.toString().contains(message("can'tConnect")));
        assertNull(AppContext.enterprise.adminServer.getSession());
        assertNull(AppContext.enterprise.getLoginInfo());
        assertEquals("Offline", status());
        // Cleared by hand so that logOutAndStopServer does not run the logout command for a
        // session that no longer exists.
        AppContext.enterprise.adminServer = null;
    }

    @Test
    public void groupsListsGroupsAndDeletesTheSelectedOne() throws Exception {
        logIn("admin", "secret");
        FutureTask<Object> run = CommandTestSupport.choose("Team", "Groups...");
        GroupDialog dialog = DialogDriver.await(GroupDialog.class);
        assertEquals(Arrays.asList("dev", "qa"), listed(dialog));
        // Index 1 of the sorted list is qa, leaving only dev.
        select(dialog, 1);
        DialogDriver.click(dialog, "Delete");
        GroupDialog again = next(GroupDialog.class, dialog);
        assertEquals(Arrays.asList("dev"), listed(again));
        DialogDriver.click(again, "Close");
        DialogDriver.finish(run);
        assertTrue(shown.toString().contains(message("deleteGroup")));
    }

    /**
     * The three fields of the add dialog are filled in order: project name, description, and path
     * of the project file. Add then sends it.
     */
    private static void enter(final AddProjectDialog dialog, final String name, final File file) throws Exception {
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                List<JTextField> fields = DialogDriver.all(dialog, JTextField.class);
                fields.get(0).setText(name);
                fields.get(1).setText("the shop model");
                fields.get(2).setText(file.getPath());
            }
        });
        DialogDriver.click(dialog, "Add");
    }

    @Test
    public void projectsAddsAProjectFileAndRefusesTheSameNameTwice() throws Exception {
        File file = tmp.newFile("shop.jude");
        // An empty JomtEntityStore is saved so that the file is a project the program can open.
        // The server must then hold exactly the file's bytes.
        new JomtEntityStore().save(file.getPath());
        logIn("admin", "secret");
        FutureTask<Object> run = CommandTestSupport.choose("Team", "Projects...");
        AddProjectDialog dialog = DialogDriver.await(AddProjectDialog.class);
        // The server starts with no projects, so the first listing is empty.
        assertEquals(new ArrayList<Object>(), listed(dialog));
        enter(dialog, "Shop", file);
        AddProjectDialog again = next(AddProjectDialog.class, dialog);
        assertEquals(Arrays.asList("Shop"), listed(again));
        assertEquals("the shop model", server.getProjectDescription("Shop"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.getProjectContent("Shop"));
        // the file opened only to be sent is closed again
        assertNull(ProjectContext.projectModel.getCurrentProject());

        // A second add under the same name is refused: the command ends without a new dialog,
        // prints can'tAddProjectSamePrj, and the server keeps one project.
        enter(again, "Shop", file);
        DialogDriver.finish(run);
        assertTrue(shown.toString(), shown.toString().contains(message("can'tAddProjectSamePrj")));
        assertEquals(Arrays.asList("Shop"), Arrays.asList(AppContext.enterprise.adminServer.getProjectNames()));
    }
}
