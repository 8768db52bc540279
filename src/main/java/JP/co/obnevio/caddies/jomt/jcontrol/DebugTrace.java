/*
 * Writes debug snapshots of the active model while the static debugEnabled flag is set; when it is
 * false both public methods return at once. trace validates the active project, builds a file name
 * from the trace directory, a timestamp, the model's base name and the step title, and saves the
 * active store under that name. traceXmiData instead copies a given file to a similarly named .xml
 * path. The active project comes from the currentProject field when it is set, else from the
 * ProjectManager singleton, and that project's doc is the store both the naming and the saving
 * read.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.model.SaveFailedException;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * デバグ用のトレースメッセージ出力ユーティリティ
 *
 */
public class DebugTrace {

	// //////////////////////////////////////
	// フィールド
	//
	/** アクティブなプロジェクト */
	public static Project currentProject = null;

	/** デバグ出力フラグ */
	public static boolean debugEnabled = false;

	//
	// デバグ出力メソッド
	//

	/**
	 * モデルファイルを名付けてトレース出力します。 ファイル名は<br>
	 * 「年月日_時分秒 - モデル名(拡張子をのぞく) - <code>stepTitle</code>」の形式となります。
	 * 
	 * @param stepTitle
	 *            トレースのタイトル
	 */
	public static void trace(String stepTitle) {
		if (!debugEnabled) {
			return;
		}

		// A failed validation is marked in the file name by appending -invalid to the title, e.g.
		// merge becomes merge-invalid; the snapshot is still written.
		if (!isModelValid()) {
			stepTitle += "-invalid";
		}
		System.out.println("CollaborationDebugger:trac(" + stepTitle
				+ "): file = " + buildTraceFileName(stepTitle));
		// saveSnapshot returns without writing when there is no active store, so in that case only
		// the console line appears.
		saveSnapshot(buildTraceFileName(stepTitle));
	}

	/**
	 * XMIデータファイルを複写してトレース出力します。 ファイル名は<br>
	 * 「年月日_時分秒 - モデル名(拡張子をのぞく) - <code>stepTitle</code>」の形式となります。
	 * 
	 * @param stepTitle
	 *            トレースのタイトル
	 * @param xmiDataFile
	 *            複写の対象となるファイル
	 */
	public static void traceXmiData(String stepTitle, File xmiDataFile) {

		if (!debugEnabled) {
			return;
		}

		// Unlike trace, no validation runs and the store is not touched; the given file is copied
		// as it is.
		String targetDir = getTraceDirectory();
		String targetPath = targetDir + getTimestamp() + "-"
				+ getModelBaseName() + "-" + stepTitle + ".xml";
		System.out.println("CollaborationDebugger:tracXMIData(), path = "
				+ targetPath);

		// copy
		ListUtil.copyFile(xmiDataFile.getAbsolutePath(), targetPath);

	}

	/**
	 * トレース出力の親フォルダを返します。
	 * 
	 * @return 親フォルダのフルパス
	 */
	private static String getTraceDirectory() {
		// The directory string ends in a separator so that a file name can be appended directly.
		String targetDir = "c:\\temp\\";
		return targetDir;
	}

	/**
	 * トレース出力のモデル名(拡張子を除いたもの)を返します。
	 * 
	 * @return モデル名
	 */
	private static String getModelBaseName() {
		EntityStore store = getActiveStore();
		if (store == null) {
			return "no_title";
		}

		String title = store.getFilePath();
		// Example: on Windows, C:\work\model.jude is cut at the last separator to model.jude and
		// at the last dot to model. Both checks use > 0, so a separator or dot at index 0 is left
		// in place, e.g. .jude stays .jude.
		int slashAt = title.lastIndexOf(File.separator);
		if (slashAt > 0) {
			title = title.substring(slashAt + 1, title.length());
		}
		int extentionAt = title.lastIndexOf('.');
		if (extentionAt > 0) {
			title = title.substring(0, extentionAt);
		}

		return title;

	}

	/**
	 * 現時点で処理対象のプロジェクトを返します。
	 * 
	 * @return Project アクティブなプロジェクト
	 */
	private static Project getActiveProject() {
		// A project set on currentProject takes precedence over the ProjectManager's current
		// project.
		if (currentProject != null) {
			return currentProject;
		}
		if (ProjectManager.getInstance() == null) {
			return null;
		}
		if (ProjectManager.getInstance().getCurrentProject() == null) {
			return null;
		}
		return ProjectManager.getInstance().getCurrentProject();
	}

	/**
	 * 現時点で処理対象の永続ストアを返します。
	 * 
	 * @return EntityStore 処理対象の永続ストア
	 */
	private static EntityStore getActiveStore() {
		if (getActiveProject() != null) {
			return getActiveProject().doc;
		}
		return null;
	}

	/**
	 * ストアに格納するモデルが正常かを検証します。
	 * 
	 * @return boolean 検証に合格した場合<code>true</code>
	 */
	private static boolean isModelValid() {
		// The validation command runs against the same active project the snapshot is taken from,
		// and its result decides the -invalid suffix.
		ModelValidationCommand cmd = new ModelValidationCommand();
		cmd.setProject(getActiveProject());
		cmd.execute();
		return cmd.isValid();
	}

	/**
	 * システム日付の時分秒を「yyMMdd_HHmmss」の形式で作成して返します。
	 * 
	 * @return String 「yyMMdd_HHmmss」形式の文字列
	 */
	private static String getTimestamp() {
		// The result has second resolution and a two-digit year, always 13 characters.
		Date today = Calendar.getInstance().getTime();
		return new SimpleDateFormat("yyMMdd_HHmmss").format(today);
	}

	/**
	 * モデルのスナップショットをファイルに出力します。
	 * 
	 * @param targetPath
	 *            トレース出力ファイル名
	 */
	private static void saveSnapshot(String targetPath) {

		EntityStore store = getActiveStore();
		if (store == null) {
			return;
		}

		// The store saves to its own file path, so the path is swapped to the trace path and
		// restored in finally even when save throws; save errors are only printed and never reach
		// the caller.
		String titleBak = store.getFilePath();
		store.setFilePath(targetPath);

		try {
			store.save();
		} catch (BadTransactionException e) {
			e.printStackTrace();
		} catch (SaveFailedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			store.setFilePath(titleBak);
		}
	}

	/**
	 * トレース情報ファイル名を作成します。
	 * 
	 * @param stepTitle
	 *            タイトル(メッセージとして渡された文字列)
	 * @return String トレース出力ファイル名
	 */
	private static String buildTraceFileName(String stepTitle) {
		// Example: timestamp T, model name model and title merge give c:\temp\T-model-merge.jude.
		String targetDir = getTraceDirectory();
		String targetPath = targetDir + getTimestamp();
		targetPath += "-" + getModelBaseName();
		targetPath += "-" + stepTitle;
		targetPath += ".jude";
		return targetPath;
	}
}
