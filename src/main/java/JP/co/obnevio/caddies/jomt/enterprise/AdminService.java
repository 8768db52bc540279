package JP.co.obnevio.caddies.jomt.enterprise;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.project.DuplicateProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface of the team server's administration service. Every call but the login
 * names the session the login returned; an unknown session fails with a RemoteException whose
 * message ends in " NO_SESSION".
 */
public interface AdminService extends Remote {

    /** The name the service is bound under in the server's RMI registry. */
    String NAME = "AdminService";

    /** Logs an administrator in and returns the session id; refuses unknown or non-admin accounts. */
    String adminLogin(String user, String password) throws RemoteException, NoAccountException;

    /** Ends the session; the server forgets it. */
    void logout(String session) throws RemoteException;

    /** Returns the accounts. */
    User[] getUsers(String session) throws RemoteException, NeedReBootException;

    /** Returns the groups. */
    Group[] getGroups(String session) throws RemoteException, NeedReBootException;

    /** Returns the names of the registered projects. */
    String[] getProjectNames(String session) throws RemoteException, NeedReBootException, DBException;

    /** Removes an account. */
    void removeUser(String session, String name)
        throws RemoteException, NoAccountException, NeedReBootException, DBException;

    /** Removes a group. */
    void removeGroup(String session, String name)
        throws RemoteException, NoGroupException, NeedReBootException, DBException;

    /** Registers a project file's content under a new name. */
    void addProject(String session, String name, String description, byte[] content)
        throws RemoteException, DuplicateProjectException, NeedReBootException, DBException;
}
