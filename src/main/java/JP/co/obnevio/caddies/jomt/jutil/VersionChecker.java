/*
 * Asks a service for version information and shows a confirm dialog for the first version
 * returned, unless that version is in a stored ignore setting. It then adds the version to that
 * setting, so each version is offered at most once. The dialog is always shown on the Swing event
 * dispatch thread, and the calling thread waits for it.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenURLCommand;
import JP.co.obnevio.caddies.jomt.jmodel.VersionInfo;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * 最新バージョンをチェックするクラス
 */
public class VersionChecker implements Runnable {
	
	/**
	 * 最新バージョンをチェック時に実行するメソッド
	 */
	public void run(){
		checkLatestVersion();
	}
	
    private void checkLatestVersion() {

        // チェックを行わない場合
        if(ProjectContext.isEntityStoreShared() || ProjectContext.validationEnabled) {
            return;
        }

        final String checkLatestVersionsProtocolId = "300000";

        List versionList = ServiceClient.request(checkLatestVersionsProtocolId, false);
        // A null or empty reply ends the check quietly; only the first entry is used.
        if(versionList == null || versionList.isEmpty()) {
            return;
        }

        final VersionInfo version = (VersionInfo)versionList.get(0);
        String ignoreVersionsText = ProjectContext.settings.getString("jude.ignore.check.versions");

        // 無視するバージョンの一覧
        List ignoreVersions = parseIgnoredVersions(ignoreVersionsText);

        try {

            // 無視リストに該当バージョンが存在する場合は通知しない
            if(! ignoreVersions.contains(version.getVersion())) {
                notifyNewVersion(version);
            }
        } finally {

            // 通知した最新バージョンをバージョン無視リストに追加
            if(! ignoreVersions.contains(version.getVersion())) {

                // This runs in finally, so the version is recorded even if showing the dialog
                // throws. Example: an empty setting becomes "v2", and "v1" becomes "v1,v2".
                if(ignoreVersionsText.equals("")) {
                    ignoreVersionsText = ignoreVersionsText + version.getVersion();
                } else {
                    ignoreVersionsText = ignoreVersionsText + "," + version.getVersion();
                }
                ProjectContext.settings.setString("jude.ignore.check.versions", ignoreVersionsText);
            }
        }
    }


    /**
     * 無視するバージョンの一覧を読み込む。
     * @param ignoreVersionsText
     * @return
     */
    private List parseIgnoredVersions(String ignoreVersionsText) {
        List ignoreVersions = new ArrayList();
        // Splits on commas and tabs and skips empty tokens, so "v1,,v2" gives [v1, v2].
        StringTokenizer tokenizer = new StringTokenizer(ignoreVersionsText, ",\t");
        while(tokenizer.hasMoreTokens()) {
            ignoreVersions.add(tokenizer.nextToken());
        }
        return ignoreVersions;
    }

    private void notifyNewVersion(VersionInfo version) {
        // On the event dispatch thread the dialog is shown directly, because invokeAndWait cannot
        // be called from that thread.
        if(SwingUtilities.isEventDispatchThread()) {
            showUpdateDialog(version);
        } else {
            try {
                // Blocks until UpdateDialogRunner, built with this checker and the version, has
                // run on the event dispatch thread; an interruption or an exception inside it is
                // only printed.
                SwingUtilities.invokeAndWait(new UpdateDialogRunner(this, version));
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    final void showUpdateDialog(VersionInfo version) {
        // A result of 0 is the dialog's first option, and only then is a download page opened. The
        // page chosen depends on whether the target is "T".
        if(MessageBox.showConfirmDialog("app", "show_latest_version.message", new Object[] {
                version.getVersion(), version.getDetail() }) == 0) {

            OpenURLCommand showURLCommand = new OpenURLCommand();
            if("T".equals(JudeResources.getTarget())){
            	showURLCommand.setUrl("http://downloads.example/web/download/edition_download.html");	
            } else {
            	showURLCommand.setUrl("https://downloads.example/web/serviceDownloadLink.do");
            }
            showURLCommand.execute();
        }
    }
}
