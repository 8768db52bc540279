/*
 * Lets an administrator register projects on the server through a dialog. execute checks for an
 * admin connection and no linked server, offers to close an open project, then loops. Each pass
 * fetches the project names and shows the add dialog, until the close result or a failed add ends
 * the loop. addNewProject opens the chosen file in admin mode and asks the server to add it under
 * the entered name and description. It then closes the project whatever the outcome and maps the
 * captured throwable to a message. Each fetch failure is reported and ends the command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.project.DuplicateProjectException;

import java.awt.Frame;
import java.net.SocketException;
import java.rmi.RemoteException;

import unnamed.LoginInfo;
import unnamed.TraceLog;
import unnamed.ErrorReporter;
import unnamed.AddProjectDialog;
import unnamed.Command;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.WindowUtil;
import unnamed.WindowProvider;

/**
 *
 * プロジェクト管理を行うコマンドクラス。
 *
 */
public class AdminProjectCommand extends Command{

	/**
	 * コンストラクタ。
	 *
	 */
	public AdminProjectCommand(){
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
			ErrorReporter.showError("app","can'tManagePrject");
			return;
		}

		// 開いているプロジェクトの確認
		if ( AppContext.projectManager.getCurrentProject() != null ){
			// プロジェクト管理はプロジェクトを開くとできないというメッセージを表示
			if(ErrorReporter.showConfirm("app", "confirmManagePrjectClose") != 0){
				return;
			}
			else {
				//プロジェクトを閉じる
				Command closePrjCommand = new ClosePrjSeqCommand();
				// Reached only when the confirm dialog returns 0; the open project is closed
				// before any project list is fetched.
				executeCommand(closePrjCommand, 1);
			}
		}
		
		// プロジェクト管理ダイアログを表示
		Frame pFrame = (Frame)((WindowProvider)AppContext.ui.getMainView().getParentWindow()).getFrame();
		WindowUtil.setDefaultOwner(AppContext.ui.getMainView().getParentWindow());
		boolean isLoop = true;
		while(isLoop){
			String[] projects = null;

			try{
				// The names are fetched on every pass, so a newly added project appears the next
				// time the dialog shows.
				projects = AppContext.enterprise.adminServer.getProjectNames();
			}catch(NeedReBootException ne){

				String msg = ne.getFaultReason();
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
			}catch(DBException de){
				// Database failures get their own message instead of the connection one, and also
				// end the command.
				ErrorReporter.showError("app","DBError");
				return;
			}catch(RemoteException re){
				String msg = re.getMessage();
				if( msg.indexOf(" ") != -1 ){
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if(msg.equals("NO_SESSION")){
						ErrorReporter.showError("app","can'tConnect");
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
			}catch(Throwable e){
				// Any other failure goes to the generic handler and ends the command.
				ErrorReporter.handleException(e);
				return;
			}

			AddProjectDialog projDialog = new AddProjectDialog(pFrame, projects );
			projDialog.setSize(500, 200);
			projDialog.setLocationRelativeTo(pFrame);
			projDialog.setVisible(true);

			// Result 2 closes. Result 3 tries an add and keeps the loop going only when the add
			// succeeds. Any other result refetches and shows the dialog again.
			if(projDialog.getResult() == 2){//閉じるボタン押下
					isLoop = false;
			}else if(projDialog.getResult() == 3){
					boolean result = addNewProject(projDialog);
					if(!result){
							isLoop = false;
					}
			}

		}//loop
	}
	/**
	 * 新規プロジェクトを追加する
	 * @param projDialog プロジェクトダイアログ
	 * @return 成功したらtrue
	 */
	private boolean addNewProject(AddProjectDialog projDialog){
		// With no project info there is nothing to add; returning false ends execute's loop.
		if ( projDialog.projectInfo == null ){
			return false;
		}

		String name = projDialog.projectInfo.getName();
		String desc = projDialog.projectInfo.getDescription();
		String orgName = projDialog.projectInfo.getFileName();

		String[] comment = null;

		TraceLog.start("[client]OpenPrjCommand()");
		// AppContext.openingProject is true only while the open command runs.
		AppContext.openingProject = true;
		OpenPrjWSCommand command = new OpenPrjWSCommand();
		command.setFileName(orgName);
		// The file is opened in admin mode, without a progress display and without being added to
		// the recent list.
		command.setAdminMode(true);
		command.setShowProgress(false);
		command.setAddToRecent(false);
		executeCommand(command, 1);
		TraceLog.stop("[client]OpenPrjCommand()");
		AppContext.openingProject = false;
		String errorName = command.getErrorName();
		comment = null;
		// An empty error name means the open succeeded. Any other name stops before the server
		// add, and out-of-memory gets its own message.
		String result = errorName;

		if ( result.equals( "java.lang.OutOfMemoryError" ) ){
			ErrorReporter.showError("app","OutOfMemoryError");
			return false;
		}else if (!result.equals( "" )) {
			ErrorReporter.showError("app","tellOpenFail");			//ユーザ管理画面でプロジェクトを開けなかったことを警告
			return false;
		}

		// Only the name and description are set here; the file came in through the open command
		// above.
		AddNewProjectWSCommand ap = new AddNewProjectWSCommand();
		ap.setProjectName(name);
		ap.setDescription(desc);

		executeCommand(ap, 1);
		Throwable project_throwable = ap.getThrowable();

		//プロジェクトを開いていたら閉じる
		TraceLog.start("[client]ClosePrjSeqCommand()");
		// The close runs before the throwable is examined, so the opened file is closed on success
		// and on every failure alike.
		Command closePrjCommand = new ClosePrjSeqCommand();
		executeCommand(closePrjCommand, 1);
		TraceLog.stop("[client]ClosePrjSeqCommand()");

		// The branches are tried in order. The instanceof Throwable branch takes any other
		// non-null throwable, so a null throwable is the only path to the success message and to
		// true.
		if (project_throwable instanceof SocketException) {
			//通信エラーが発生しました。
			ErrorReporter.showError("app","SocketError");
			return false;
		}else if ((Object) project_throwable instanceof DuplicateProjectException ) {
			//プロジェクトは既に存在します。

			ErrorReporter.showError("app","can'tAddProjectSamePrj");
			return false;
		}else if ( project_throwable instanceof NeedReBootException ) {
			String msg = ((NeedReBootException)project_throwable).getFaultReason();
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
			return false;
		}else if ( project_throwable instanceof DBException ) {

			String msg = ((DBException)project_throwable).getFaultReason();
			// DBException reasons are split like the reboot ones. The text after the first space
			// picks out-of-memory, PRE_READ or INVALID_XML_CHARACTER, and anything else gets the
			// generic database message.
			if( msg.indexOf(" ") != -1 ){
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if(msg.equals("OUT_OF_MEMORY")){
					ErrorReporter.showError("app","ServerOutOfMemoryError");
				}else if(msg.equals("PRE_READ")){
					ErrorReporter.showError("app","ServerPreReadError");
				}else if(msg.equals("INVALID_XML_CHARACTER")){
					ErrorReporter.showError("app","ServerInvalidXMLCharater");
				}
				else{
					ErrorReporter.showError("app","DBError");
				}
			}else{
				ErrorReporter.showError("app","DBError");
			}
			return false;
		}else if ( project_throwable instanceof RemoteException ) {
			String msg = project_throwable.getMessage();
			// A null message falls through to the connection failure message.
			if(msg != null){
				if( msg.indexOf(" ") != -1 ){
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if(msg.equals("NO_SESSION")){
						ErrorReporter.showError("app","can'tConnect");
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
			}
			else{
				ErrorReporter.showError("app","FailToConnect");
			}

			return false;
		} else if (project_throwable instanceof Throwable ) {
			ErrorReporter.handleException(project_throwable);
			return false;
		}else if ( project_throwable == null) {
			ErrorReporter.showMessage("app", "addProject");
		}
		// Reached only with a null throwable, after the success message.
		return true;
	}
}
