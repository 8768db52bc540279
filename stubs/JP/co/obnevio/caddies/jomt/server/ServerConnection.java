/*
 * Stand-in for the connection class of the team server's client library (the team server is a
 * separate program that can't be had here). It reaches the stand-in server (TeamServer) over RMI;
 * the registry port is a setting: system property jomt.server.port (default 1099), and the
 * setting jomt.server.host names the host a login offers first (default: this machine's loopback
 * address).
 */
package JP.co.obnevio.caddies.jomt.server;

import JP.co.obnevio.caddies.jomt.enterprise.AdminService;
import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.project.DuplicateProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * A client's connection to the team server's administration service. It holds the session of the
 * administrator logged in; without one, every call fails with a RemoteException whose message
 * ends in " NO_SESSION", as the server's own refusal does.
 */
public class ServerConnection {

    /** The setting naming the server host. */
    public static final String HOST_PROPERTY = "jomt.server.host";
    /** The setting naming the server's RMI registry port. */
    public static final String PORT_PROPERTY = "jomt.server.port";

    private final AdminService service;
    private ServerSession session;

    /** Connects to the server at the given host, at the registry port the settings name. */
    public ServerConnection(String host) throws RemoteException, NotBoundException {
        this(host, Integer.getInteger(PORT_PROPERTY, Registry.REGISTRY_PORT).intValue());
    }

    /** Connects to the server at the given host and registry port. */
    public ServerConnection(String host, int port) throws RemoteException, NotBoundException {
        Registry registry = LocateRegistry.getRegistry(host, port);
        service = (AdminService) registry.lookup(AdminService.NAME);
    }

    /** Logs an administrator in; the session is kept for the later calls. */
    public ServerSession login(String user, String password) throws RemoteException, NoAccountException {
        try {
            session = new ServerSession(service.adminLogin(user, password));
            return session;
        } catch (ServerException e) {
            throw unwrap(e);
        }
    }

    /** Ends the session on the server and forgets it. */
    public void logout() throws RemoteException {
        if (session != null) {
            service.logout(session.getId());
        }
        session = null;
    }

    /** Sets (or, with null, forgets) the session the calls use. */
    public void setSession(ServerSession session) {
        this.session = session;
    }

    /** Returns the session the calls use, or null. */
    public ServerSession getSession() {
        return session;
    }

    /** Returns the server's accounts. */
    public User[] getUsers() throws RemoteException, NeedReBootException {
        try {
            return service.getUsers(sessionId());
        } catch (ServerException e) {
            throw unwrap(e);
        }
    }

    /** Returns the server's groups. */
    public Group[] getGroups() throws RemoteException, NeedReBootException {
        try {
            return service.getGroups(sessionId());
        } catch (ServerException e) {
            throw unwrap(e);
        }
    }

    /** Returns the names of the server's projects. */
    public String[] getProjectNames() throws RemoteException, NeedReBootException, DBException {
        try {
            return service.getProjectNames(sessionId());
        } catch (ServerException e) {
            throw unwrap(e);
        }
    }

    /** Removes an account. */
    public void removeUser(User user)
        throws RemoteException, NoAccountException, NeedReBootException, DBException {
        try {
            service.removeUser(sessionId(), user.getName());
        } catch (ServerException e) {
            throw unwrap(e);
        }
    }

    /** Removes a group. */
    public void removeGroup(Group group)
        throws RemoteException, NoGroupException, NeedReBootException, DBException {
        try {
            service.removeGroup(sessionId(), group.getName());
        } catch (ServerException e) {
            throw unwrap(e);
        }
    }

    /** Registers a project file's content under a new name. */
    public void addProject(String name, String description, byte[] content)
        throws RemoteException, DuplicateProjectException, NeedReBootException, DBException {
        try {
            service.addProject(sessionId(), name, description, content);
        } catch (ServerException e) {
            throw unwrap(e);
        }
    }

    private String sessionId() throws RemoteException {
        if (session == null) {
            throw new RemoteException(AdminService.NAME + " NO_SESSION");
        }
        return session.getId();
    }

    /** A RemoteException the server threw reaches the client wrapped: hand on the server's own. */
    private static RemoteException unwrap(ServerException e) {
        return e.detail instanceof RemoteException ? (RemoteException) e.detail : e;
    }
}
