/*
 * Lets an administrator browse and delete user accounts from a dialog. It runs the admin and link
 * checks, optionally closes the open project, then loops. Each pass fetches the users, orders them
 * by name, shows the selection dialog and deletes on request. Result 1 ends the loop, result 4
 * calls removeUser, and any other result refetches. removeUser runs the delete as a command and
 * turns its captured throwable into a single message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Arrays;

import unnamed.LoginInfo;
import unnamed.UserSelectDialog;
import unnamed.ErrorReporter;
import unnamed.Command;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.WindowUtil;
import unnamed.WindowProvider;

/**
 *
 * ユーザ管理を行うコマンドクラス。
 *
 */
public class AdminUserCommand extends Command {
	/**
	 * コンストラクタ。
	 *
	 */
	public AdminUserCommand(){
		super();
	}

	/**
	 * 実行メソッド。
	 *
	 */
	public void execute() {

		// 管理者ログインのチェック
		if ( AppContext.enterprise.adminServer == null ){
			ErrorReporter.showError("app","noAdminLogin");
			return;
		}

		// 管理連動チェック
		if(AppContext.enterprise.linkedServer != null){
			ErrorReporter.showError("app","can'tManageUser");
			return;
		}
		// 開いているプロジェクトの確認
		if ( AppContext.projectManager.getCurrentProject() != null ){
			// ユーザ管理はプロジェクトを閉じなければ行えないというメッセージを表示
			if(ErrorReporter.showConfirm("app", "confirmManageUser") != 0){
				return;
			} else {
				//プロジェクトを閉じる
				Command closePrjCommand = new ClosePrjSeqCommand();
				// Reached only when the confirm dialog returns 0; the project is closed before
				// users are fetched.
				executeCommand(closePrjCommand, 1);
			}
		}

		// ユーザ管理ダイアログを表示
		Frame pFrame = (Frame)((WindowProvider)AppContext.ui.getMainView().getParentWindow()).getFrame();
		WindowUtil.setDefaultOwner(AppContext.ui.getMainView().getParentWindow());
		boolean isLoop = true;
		while(isLoop){
			User[] users = null;

			try{
				// The users are fetched on every pass, so a deleted user drops out of the next
				// dialog.
				users = AppContext.enterprise.adminServer.getUsers();
			}catch(NeedReBootException ne){
				String msg = ne.getFaultReason();
				// Only the text after the first space is compared. For example, "E NO_LICENCE"
				// becomes "NO_LICENCE" and shows the license message. A reason with no space gets
				// the generic reboot message.
				if( msg.indexOf(" ") != -1 ){
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if(msg.equals("OUT_OF_MEMORY")){
						ErrorReporter.showFatalError("app","ServerNeedReBootOutOfMemoryError");
					}else if(msg.equals("NO_LICENCE")){
						ErrorReporter.showFatalError("app","noServerLicense");
					}else{
						ErrorReporter.showFatalError("app","NeedReBoot");
					}
				}else{
					ErrorReporter.showFatalError("app","NeedReBoot");
				}
				return;
			}catch(RemoteException re){
				String msg = re.getMessage();
				if( msg.indexOf(" ") != -1 ){
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if(msg.equals("NO_SESSION")){
						ErrorReporter.showError("app","can'tConnect");
						// A lost session resets the session, the login display and the login info
						// together.
						AppContext.enterprise.adminServer.setSession(null);
						AppContext.ui.getMainView().updateLoginState(false,"","","",false);
						AppContext.enterprise.setLoginInfo((LoginInfo) null);
					}else{
						ErrorReporter.showError("app","FailToConnect");
					}
				}
				else{
					ErrorReporter.showError("app","FailToConnect");
				}

				return;
			}

			// Orders the users by name. For example, users c, a, b come out a, b, c. A duplicate
			// name fills both slots with the first matching user. A null list passes null to the
			// dialog.
			User[] sortedUsers = null;
			if(users != null){
				String[] names = new String[users.length];
				for(int i = 0; i < users.length; i++ ){
						names[i] = users[i].getName();
				}
				Arrays.sort(names);
				sortedUsers = new User[users.length];
				int cnt = 0;
				for(int j = 0; j < names.length; j++ ){
						boolean flag = false;
						for(int k = 0; !flag && k < users.length; k++){
								if(names[j].equals(users[k].getName())){
										sortedUsers[cnt] = users[k];
										cnt++;
										flag = true;
								}
						}
				}
			}

			UserSelectDialog uDialog = new UserSelectDialog(pFrame, sortedUsers);
			uDialog.setSize(500, 200);
			uDialog.setLocationRelativeTo(pFrame);
			uDialog.setVisible(true);
			int status = uDialog.getResult();

			// The close result is the fixed value 1 here and deletion is 4; any other result shows
			// a refreshed dialog.
			if(status == 1){//閉じるボタン押下
					isLoop = false;
			}
			else if(status == 4){//削除ボタン押下
					removeUser(uDialog.getSelectedUser());
			}
		}
	}

	/**
	 * 選択されたユーザを削除する
	 * @param u 選択されているユーザ
	 */
	private void removeUser(User u){
		
		// Errors come back through the command's getThrowable rather than as exceptions.
		// NoAccountException means the user is already gone, and a null throwable means success. A
		// throwable matching no branch shows nothing.
		Command removeCommand = new RemoveUserWSCommand(u);
		executeCommand(removeCommand, 1);

		Throwable throwable = ((RemoveUserWSCommand)removeCommand).getThrowable();
		if (throwable instanceof NoAccountException) {
			ErrorReporter.showError("app", "can'tDeleteUserForDeleted");
		} else if (throwable instanceof NeedReBootException) {
			String msg = ((NeedReBootException) throwable).getFaultReason();
			if (msg.indexOf(" ") != -1){
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if (msg.equals("OUT_OF_MEMORY")) {
					ErrorReporter.showFatalError("app", "ServerNeedReBootOutOfMemoryError");
				} else if(msg.equals("NO_LICENCE")){
					ErrorReporter.showFatalError("app","noServerLicense");
				}else {
					ErrorReporter.showFatalError("app", "NeedReBoot");
				}
			} else {
				ErrorReporter.showFatalError("app", "NeedReBoot");
			}
		} else if (throwable instanceof DBException) {
			ErrorReporter.showError("app", "DBError");
		} else if (throwable instanceof RemoteException) {
			String msg = throwable.getMessage();
			if (msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if (msg.equals("NO_SESSION")) {
					ErrorReporter.showError("app", "can'tConnect");
					AppContext.enterprise.adminServer.setSession(null);
					AppContext.ui.getMainView().updateLoginState(false, "", "", "", false);
					AppContext.enterprise.setLoginInfo((LoginInfo) null);
				}
				else{
					ErrorReporter.showError("app", "FailToConnect");
				}
			} else {
				ErrorReporter.showError("app", "FailToConnect");
			}
		} else if ( throwable == null) {
			ErrorReporter.showMessage("app", "deleteUser");
		}
	}
}
