/*
 * Turns System.exit into a SecurityException while exits are disallowed, recording the requested
 * status so the caller can read it after catching the exception. exitAllowed starts true, so exits
 * go through until setExitAllowed(false) is called. The other overridden checks, checkPermission
 * among them, have empty bodies and so never refuse.
 */
package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.DebugLog;

import java.io.FileDescriptor;
import java.security.Permission;

/**
 * ExitBlockingSecurityManagerクラス
 */
public class ExitBlockingSecurityManager extends SecurityManager {

	// status of the last blocked exit
	int exitStatus;

	// If true, exit is allowed
	boolean exitAllowed = true;

	// Singleton
	static ExitBlockingSecurityManager instance;

	// コンストラクタ
	public ExitBlockingSecurityManager() {
		// Every construction replaces the shared instance, so getInstance returns the most
		// recently built object.
		instance = this;
	}
	
	/**
	 * 唯一のインスタンスを返します。
	 *
	 * @return ExitBlockingSecurityManager
	 */
	public static ExitBlockingSecurityManager getInstance() {
		if ( instance == null ) {
			// The constructor stores the new object in instance, so later calls return this same
			// one.
			return new ExitBlockingSecurityManager();
		} else {
			return instance;
		}
	}

	/**
	 * カレントの状態を変更します。
	 *
	 * @param flag boolean
	 */
	public void setExitAllowed( boolean flag ) {
		this.exitAllowed = flag;
	}

	// 下のメソッド意外は何もしてません。
    @Override
    public void checkExit(int status) {
        if (!exitAllowed) {
            // Saved before throwing so getExitStatus can report it once the exception is caught.
            this.exitStatus = status;
            DebugLog.log("JomtSecurityManager: checkExit: status = " + status);
            throw new SecurityException("Jomt exited with " + status);
        }
    }

    public void checkAwtEventQueueAccess() { }

    public void checkSystemClipboardAccess() { }
    
    @Override
    public void checkPropertyAccess(String name) { }

    @Override
    public void checkPropertiesAccess() { }
    
    @Override
    public void checkPermission(Permission perm) { }

    @Override
    public void checkRead(FileDescriptor fd) { }

    @Override
    public void checkRead(String filename) { }

    @Override
    public void checkRead(String filename, Object context) { }
    
    @Override
    public void checkCreateClassLoader() { }

	/**
	 * システムコマンドの終了ステータスを返します。
	 *
	 * @return int
	 */
	public int getExitStatus() {
		// Stays 0 until an exit has been blocked.
		return this.exitStatus;
	}

	@Override
    public void checkLink(String lib) { }

    @Override
    public void checkAccess(Thread g) { }

    @Override
    public void checkAccess(ThreadGroup g) { }
}
