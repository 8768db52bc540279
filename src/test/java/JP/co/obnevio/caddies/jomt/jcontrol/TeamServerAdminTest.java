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
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import unnamed.*;

/**
 * The admin commands (AdminUserCommand, AdminGroupCommand, AdminProjectCommand) against the team
 * server stand-in served on a free loopback port: each lists the server's items in its dialog
 * and removes or adds through it; each refuses without an admin login.
 */
public class TeamServerAdminTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String host;
    private static int port;
    private TeamServer server;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private PrintStream err;

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
        host = InetAddress.getLoopbackAddress().getHostAddress();
        ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        port = free.getLocalPort();
        free.close();
    }

    /** A fresh server (admin, bob, carol; groups dev, qa) and the admin logged in to it. */
    @Before
    public void serverAndLogin() throws Exception {
        server = new TeamServer("admin", "secret");
        server.addUser("carol", "c", false);
        server.addUser("bob", "b", false);
        server.addGroup("qa");
        server.addGroup("dev");
        server.start(port);
        ServerConnection connection = new ServerConnection(host, port);
        connection.login("admin", "secret");
        AppContext.enterprise.adminServer = connection;
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                if (ProjectContext.projectModel.getCurrentProject() == null) {
                    ProjectContext.projectModel.addProject(new Project());
                }
            }
        });
        err = System.err;
        System.setErr(new PrintStream(shown, true));
    }

    @After
    public void stopServer() throws Exception {
        System.setErr(err);
        AppContext.enterprise.adminServer = null;
        server.stop();
    }

    @AfterClass
    public static void noServer() {
        AppContext.enterprise.adminServer = null;
    }

    private static FutureTask<Object> start(final Command command) {
        return DialogDriver.start(new Callable<Object>() {
            public Object call() {
                command.execute();
                return null;
            }
        });
    }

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
        for (int i = 0; i < 200; i++) {
            D d = DialogDriver.await(type);
            if (d != previous) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no new " + type.getSimpleName());
    }

    private String message(String key) {
        return MessageBox.getMessage("app", key, null);
    }

    @Test
    public void everyCommandRefusesWithoutAnAdminLogin() throws Exception {
        AppContext.enterprise.adminServer = null;
        Command[] commands = {new AdminUserCommand(), new AdminGroupCommand(), new AdminProjectCommand()};
        for (int i = 0; i < commands.length; i++) {
            DialogDriver.finish(start(commands[i]));
        }
        String noLogin = message("noAdminLogin");
        assertEquals(Arrays.asList(noLogin, noLogin, noLogin), Arrays.asList(shown.toString().trim().split("\\R")));
        assertNotNull("the project stays open", ProjectContext.projectModel.getCurrentProject());
    }

    @Test
    public void userCommandListsSortedUsersAndDeletesTheSelectedOne() throws Exception {
        FutureTask<Object> run = start(new AdminUserCommand());
        UserSelectDialog dialog = DialogDriver.await(UserSelectDialog.class);
        // the open project was closed first (the question answered yes)
        assertNull(ProjectContext.projectModel.getCurrentProject());
        assertEquals(Arrays.asList("admin", "bob", "carol"), listed(dialog));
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
        FutureTask<Object> run = start(new AdminUserCommand());
        UserSelectDialog dialog = DialogDriver.await(UserSelectDialog.class);
        select(dialog, 0);
        DialogDriver.click(dialog, "Delete");
        DialogDriver.finish(run);
        // the next listing finds the session gone: the login is forgotten
        assertTrue(shown.toString(), shown.toString().contains(message("can'tConnect")));
        assertNull(AppContext.enterprise.adminServer.getSession());
        assertNull(AppContext.enterprise.getLoginInfo());
    }

    @Test
    public void groupCommandListsGroupsAndDeletesTheSelectedOne() throws Exception {
        FutureTask<Object> run = start(new AdminGroupCommand());
        GroupDialog dialog = DialogDriver.await(GroupDialog.class);
        assertEquals(Arrays.asList("dev", "qa"), listed(dialog));
        select(dialog, 1);
        DialogDriver.click(dialog, "Delete");
        GroupDialog again = next(GroupDialog.class, dialog);
        assertEquals(Arrays.asList("dev"), listed(again));
        DialogDriver.click(again, "Close");
        DialogDriver.finish(run);
        assertTrue(shown.toString().contains(message("deleteGroup")));
    }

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
    public void projectCommandAddsAProjectFileAndRefusesTheSameNameTwice() throws Exception {
        File file = tmp.newFile("shop.jude");
        new JomtEntityStore().save(file.getPath());
        FutureTask<Object> run = start(new AdminProjectCommand());
        AddProjectDialog dialog = DialogDriver.await(AddProjectDialog.class);
        assertEquals(new ArrayList<Object>(), listed(dialog));
        enter(dialog, "Shop", file);
        AddProjectDialog again = next(AddProjectDialog.class, dialog);
        assertEquals(Arrays.asList("Shop"), listed(again));
        assertEquals("the shop model", server.getProjectDescription("Shop"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.getProjectContent("Shop"));
        // the file opened only to be sent is closed again
        assertNull(ProjectContext.projectModel.getCurrentProject());

        enter(again, "Shop", file);
        DialogDriver.finish(run);
        assertTrue(shown.toString(), shown.toString().contains(message("can'tAddProjectSamePrj")));
        assertEquals(Arrays.asList("Shop"), Arrays.asList(AppContext.enterprise.adminServer.getProjectNames()));
    }
}
