package unnamed;

/**
 * A login on the team server as the client keeps it (CollaborationState); the admin commands
 * clear it when the server is left. This version makes none.
 */
public class LoginInfo {
}
