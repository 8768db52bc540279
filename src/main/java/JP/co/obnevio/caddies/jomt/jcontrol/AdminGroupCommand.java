/*
 * Lets an administrator browse and delete server groups from a modal dialog. execute first
 * requires an admin server connection and no linked server. It asks to close any open project,
 * then loops: it fetches the groups from the admin server, orders them by name, shows the dialog,
 * and on the delete result calls removeGroup before fetching again, until the dialog reports its
 * close result. A fetch failure is reported and ends the command. A NO_SESSION reason also clears
 * the admin session, the login display and the stored login info.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;

import java.rmi.RemoteException;
import java.util.Arrays;

import unnamed.ParentWindow;
import unnamed.LoginInfo;
import unnamed.ErrorReporter;
import unnamed.GroupDialog;
import unnamed.Command;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.WindowUtil;

/**
 * グループ管理を行うコマンドクラス。
 *
 */
public class AdminGroupCommand extends Command {
	
	/**
	 * コンストラクタ。
	 *
	 */
	public AdminGroupCommand(){
		super();
	}
	/**
	 * 実行メソッド。
	 *
	 */
	public void execute() {

		// 管理者ログインのチェック
		if(AppContext.enterprise.adminServer == null){
			ErrorReporter.showError("app","noAdminLogin");
			return;
		}
		// 管理連動チェック
		if(AppContext.enterprise.linkedServer != null){
			ErrorReporter.showError("app","can'tManageUser");
			return;
		}
		
		// 開いているプロジェクトの確認
		if(AppContext.projectManager.getCurrentProject() != null){//プロジェクトが開いていたら
			// ユーザ管理はプロジェクトを閉じなければ行えないというメッセージを出す
			if(ErrorReporter.showConfirm("app", "confirmManageUser") != 0){
				return;
			}
			else {
				//プロジェクトを閉じる
				Command closePrjCommand = new ClosePrjSeqCommand();
				// Reached only when the confirm dialog returns 0, so the project is closed before
				// the group dialog opens.
				executeCommand(closePrjCommand, 1);
			}
		}
		
		// グループ管理ダイアログを表示
		ParentWindow pWin = (ParentWindow)AppContext.ui.getMainView().getParentWindow();
		// Dialogs created later without an explicit owner are attached to the main window.
		WindowUtil.setDefaultOwner(AppContext.ui.getMainView().getParentWindow());
		boolean isLoop = true;
		while(isLoop){
			Group[] groups = null;
			try{
				// The list is fetched on every pass, so the dialog reflects a deletion made in the
				// previous pass.
				groups = AppContext.enterprise.adminServer.getGroups();
			}
			catch(NeedReBootException ge){
				// Only the text after the first space is compared. For example, a reason of "ERR
				// OUT_OF_MEMORY" becomes "OUT_OF_MEMORY". A reason with no space gets the generic
				// reboot message.
				String msg = ge.getFaultReason();
				if( msg.indexOf(" ") != -1 ){
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if(msg.equals("OUT_OF_MEMORY")){
						ErrorReporter.showFatalError("app","ServerNeedReBootOutOfMemoryError");
					}else if(msg.equals("NO_LICENCE")){
						ErrorReporter.showFatalError("app","noServerLicense");
					}
					else{
						ErrorReporter.showFatalError("app","NeedReBoot");
					}
				}
				else{
					ErrorReporter.showFatalError("app","NeedReBoot");
				}
				return;
			}
			catch(RemoteException re){
				String msg = re.getMessage();
				if( msg.indexOf(" ") != -1 ){
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if(msg.equals("NO_SESSION")){
						ErrorReporter.showError("app","can'tConnect");
						// A lost session logs the client out: the session, the login display and
						// the login info are reset together.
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

			// Sorting is by name. The names are sorted, then for each name the first group with
			// that name fills the next slot. For example, groups b, a become a, b. With a
			// duplicate name, both slots get the first group with that name. A null list leaves
			// sortedGroups null, and null is passed to the dialog.
			Group[] sortedGroups = null;
			if(groups != null){
				String[] names = new String[groups.length];
				for(int i = 0; i < groups.length; i++ ){
					names[i] = groups[i].getName();
				}
				Arrays.sort(names);
				sortedGroups = new Group[groups.length];
				int cnt = 0;
				for(int j = 0; j < names.length; j++ ){
					boolean flag = false;
					for(int k = 0; !flag && k < groups.length; k++){
						if(names[j].equals(groups[k].getName())){
							sortedGroups[cnt] = groups[k];
							cnt++;
							flag = true;
						}
					}
				}
			}
			GroupDialog groupDialog = AppContext.dialogFactory.createGroupDialog(pWin, sortedGroups);
			groupDialog.setSize(500, 200);
			groupDialog.setLocationRelativeTo(pWin);
			groupDialog.setVisible(true);
			// Only the close result ends the loop. Result 4 deletes the selected group, and any
			// other result refetches and shows the dialog again.
			int status = groupDialog.getResult();

			if(groupDialog.getResult() == groupDialog.getCloseResult()){//閉じるボタン押下
				isLoop = false;
			}
			else if(status == 4){//削除ボタン押下
				removeGroup(groupDialog.getSelectedGroup());
			}
		}//loop
	}
	/**
	 * 削除を行う。
	 * @param g 選択されているグループ
	 */
	private void removeGroup(Group g){

		// The delete runs as a separate command, and its failure is read afterwards through
		// getThrowable instead of being caught. The branches are tried in order and the first
		// matching type picks the message. Only a null throwable shows the success message; a
		// throwable matching no branch shows nothing.
		Command removeCommand = new RemoveGroupWSCommand(g);
		executeCommand(removeCommand, 1);

		Throwable throwable = ((RemoveGroupWSCommand)removeCommand).getThrowable();
		if (throwable instanceof NoGroupException) {
			ErrorReporter.showError("app", "can'tDeleteGroupForDeleted");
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
			ErrorReporter.showMessage("app", "deleteGroup");
		}
	}
}
