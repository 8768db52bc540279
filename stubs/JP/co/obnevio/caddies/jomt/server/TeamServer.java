/*
 * Stand-in for the team server (a separate program that can't be had here): its administration
 * service, holding accounts, groups and projects in memory with the rules the admin commands rely
 * on, served over RMI on the loopback address only (start(port)).
 * Start: java -cp <classes> JP.co.obnevio.caddies.jomt.server.TeamServer <port> <admin> <password>
 * then, on its standard input, "user <name> <password>" adds an account and "group <name>" a group.
 */
package JP.co.obnevio.caddies.jomt.server;

import JP.co.obnevio.caddies.jomt.enterprise.AdminService;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.project.DuplicateProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in team server. Accounts, groups and projects live in memory. Only an administrator
 * can log in to the administration service; an unknown account or group raises
 * NoAccountException / NoGroupException, a second project of the same name
 * DuplicateProjectException, and a call with an unknown session a RemoteException ending in
 * " NO_SESSION".
 */
public class TeamServer implements AdminService {

    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    private final Map<String, Boolean> admins = new LinkedHashMap<String, Boolean>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final Map<String, String> descriptions = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> contents = new LinkedHashMap<String, byte[]>();
    private final Map<String, String> sessions = new LinkedHashMap<String, String>();
    private Registry registry;

    /** Makes a server whose first account is the given administrator. */
    public TeamServer(String admin, String password) {
        addUser(admin, password, true);
    }

    /** Adds (or replaces) an account. */
    public synchronized void addUser(String name, String password, boolean admin) {
        passwords.put(name, password);
        admins.put(name, Boolean.valueOf(admin));
    }

    /** Adds a group. */
    public synchronized void addGroup(String name) {
        groups.put(name, new Group(name));
    }

    /** Returns the description of a registered project, or null. */
    public synchronized String getProjectDescription(String name) {
        return descriptions.get(name);
    }

    /** Returns the content of a registered project, or null. */
    public synchronized byte[] getProjectContent(String name) {
        return contents.get(name);
    }

    /** Serves the administration service on the loopback address at the given registry port. */
    public synchronized void start(int port) throws RemoteException {
        final InetAddress loopback = InetAddress.getLoopbackAddress();
        System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
        RMIServerSocketFactory loopbackOnly = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException {
                return new ServerSocket(p, 0, loopback);
            }
            public boolean equals(Object o) {
                return o != null && o.getClass() == getClass();
            }
            public int hashCode() {
                return getClass().hashCode();
            }
        };
        AdminService stub = (AdminService) UnicastRemoteObject.exportObject(this, 0, null, loopbackOnly);
        registry = LocateRegistry.createRegistry(port, null, loopbackOnly);
        registry.rebind(NAME, stub);
    }

    /** Stops serving. */
    public synchronized void stop() throws RemoteException {
        if (registry == null) {
            return;
        }
        try {
            registry.unbind(NAME);
        } catch (NotBoundException e) {
            // already gone
        }
        UnicastRemoteObject.unexportObject(this, true);
        UnicastRemoteObject.unexportObject(registry, true);
        registry = null;
    }

    public synchronized String adminLogin(String user, String password) throws NoAccountException {
        String known = passwords.get(user);
        if (known == null || !known.equals(password)) {
            throw new NoAccountException(user);
        }
        if (!admins.get(user).booleanValue()) {
            throw new NoAccountException(user + " is not an administrator");
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        return id;
    }

    public synchronized void logout(String session) {
        sessions.remove(session);
    }

    private void check(String session) throws RemoteException {
        if (session == null || !sessions.containsKey(session)) {
            throw new RemoteException(NAME + " NO_SESSION");
        }
    }

    public synchronized User[] getUsers(String session) throws RemoteException {
        check(session);
        User[] users = new User[passwords.size()];
        int i = 0;
        for (String name : passwords.keySet()) {
            users[i++] = new User(name);
        }
        return users;
    }

    public synchronized Group[] getGroups(String session) throws RemoteException {
        check(session);
        return groups.values().toArray(new Group[groups.size()]);
    }

    public synchronized String[] getProjectNames(String session) throws RemoteException {
        check(session);
        return descriptions.keySet().toArray(new String[descriptions.size()]);
    }

    public synchronized void removeUser(String session, String name)
        throws RemoteException, NoAccountException {
        check(session);
        if (passwords.remove(name) == null) {
            throw new NoAccountException(name);
        }
        admins.remove(name);
        sessions.values().removeIf(name::equals);
    }

    public synchronized void removeGroup(String session, String name)
        throws RemoteException, NoGroupException {
        check(session);
        if (groups.remove(name) == null) {
            throw new NoGroupException(name);
        }
    }

    public synchronized void addProject(String session, String name, String description, byte[] content)
        throws RemoteException, DuplicateProjectException {
        check(session);
        if (descriptions.containsKey(name)) {
            throw new DuplicateProjectException(name);
        }
        descriptions.put(name, description == null ? "" : description);
        contents.put(name, content);
    }

    /**
     * Starts a stand-alone server (port, administrator name and password), then reads lines from
     * the standard input: "user <name> <password>" adds an account, "group <name>" a group.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: TeamServer <port> <admin> <password>");
            System.exit(2);
        }
        TeamServer server = new TeamServer(args[1], args[2]);
        server.start(Integer.parseInt(args[0]));
        System.out.println("Team server stand-in on " + InetAddress.getLoopbackAddress().getHostAddress()
            + ":" + args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 3 && words[0].equals("user")) {
                server.addUser(words[1], words[2], false);
                System.out.println("user " + words[1] + " added");
            } else if (words.length == 2 && words[0].equals("group")) {
                server.addGroup(words[1]);
                System.out.println("group " + words[1] + " added");
            } else if (words[0].length() > 0) {
                System.out.println("usage: user <name> <password> | group <name>");
            }
        }
    }
}
