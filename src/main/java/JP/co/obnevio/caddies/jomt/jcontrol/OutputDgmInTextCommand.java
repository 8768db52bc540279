/*
 * Writes the names of the current diagram's presentations into the text view as a main text and a
 * sub text. Six diagram types are refused with a message. For the rest it takes the selected
 * presentations, or every presentation when nothing is selected, and expands them through
 * PresentationUtil. It then drops dangling notes and anchors that do not point at labels, drops
 * binary relations joining a package to an element nested in it, and passes what remains to
 * NameListFormatter. Any exception is reported, not thrown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;
import unnamed.DiagramModel;
import unnamed.ErrorReporter;
import unnamed.NameListFormatter;
import unnamed.PresentationUtil;
import unnamed.TextView;

/**
 * ダイアグラムを文字列モードで表示するコマンドクラス ダイアグラムを文字列モードで表示します。
 *
 */
public class OutputDgmInTextCommand extends Command {

	/**
	 * コンストラクタ
	 */
	public OutputDgmInTextCommand() {
	}

	/**
	 * ダイアグラムを表示します。
	 */
	@Override
	public void execute() {
		try {
			DiagramModel model = AppContext.frame.getCurrentDiagramModel();
			if (model == null) {
				return;
			}

			String type = model.getDiagram().getDiagramType();
			// Comparison is exact and case-sensitive; these six strings all get the same message,
			// and any other type goes on to the output.
			if (type.equals("UseCase Diagram")) {
				ErrorReporter.showMessage("app", "tellNotForDiagram");
				return;
			} else if (type.equals("Activity Diagram")) {
				ErrorReporter.showMessage("app", "tellNotForDiagram");
				return;
			} else if (type.equals("Sequence Diagram")) {
				ErrorReporter.showMessage("app", "tellNotForDiagram");
				return;
			} else if (type.equals("Collaboration Diagram")) {
				ErrorReporter.showMessage("app", "tellNotForDiagram");
				return;
			} else if (type.equals("StateChart Diagram")) {
				ErrorReporter.showMessage("app", "tellNotForDiagram");
				return;
			} else if (type.equals("Deployment Diagram")) {
				ErrorReporter.showMessage("app", "tellNotForDiagram");
				return;
			}

			TextView view = AppContext.frame.getTextView();
			if (view == null) {
				// The view is fetched again after OpenTextView so that the later setMainText calls
				// act on the view just opened.
				runCommand("OpenTextView");
				view = AppContext.frame.getTextView();
			}

			IUPresentation[] targets = model.getSelectedPresentations();
			if (targets == null || targets.length == 0) {
				List presentations = model.getDiagram().getPresentations();
				targets = (IUPresentation[]) presentations.toArray(new UPresentation[presentations.size()]);
			}

			if (targets == null || targets.length == 0) {
				return;
			}
			List selected = Arrays.asList(PresentationUtil
			    .toArray(PresentationUtil.collect(targets), false));

			List notes = findDanglingNotes(selected);

			List list = new ArrayList();

			// Membership uses contains, so every occurrence of a found note or anchor is left out,
			// and the order of the remaining items is kept.
			for (int i = 0; i < selected.size(); i++) {
				if (!notes.contains(selected.get(i))) {
					list.add(selected.get(i));
				}
			}

			/*
			 * 階層によるフィルタリングを行います。
			 * パッケージが選択されている場合、パッケージとその配下の
			 * エレメントを結ぶ二項関係を除外します。
			 */
			list = filterNestedElements(list);

			// 選択オブジェクトのListIterator を取り出す.
			ListIterator li = list.listIterator();

			// フラットなリストをテキストの配列に変換する.
			String[] text = NameListFormatter.format(li);

			// The formatter's first string becomes the main text and its second the sub text; the
			// pane is then activated so the result is shown.
			view.setMainText(text[0]);
			view.setSubText(text[1]);
			view.refresh();
			view.getPane().setActive(true);

		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
	}

	/**
	 * これはパッケージに含まれたメンバへの依存関係やアソシエーションを除外する
	 * メソッドです。
	 */
	private List filterNestedElements(List selected) {

		// Relations are always searched in the unfiltered list, and only the copy is changed.
		// Example: package P contains class C and an association A has servers P and C, so A is
		// removed; a relation between two classes both inside P stays, since neither server is P.
		ArrayList nestedList = new ArrayList();
		nestedList.addAll(selected);

		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i) instanceof IPackagePresentation) {

				IPackagePresentation pp = (IPackagePresentation) selected.get(i);

				List sub = pp.getAllSubSubElements();

				for (int j = 0; j < sub.size(); j++) {
					List relations = findRelationsBetween(pp, (IUPresentation) sub.get(j), selected);
					// sourceとtargetとの間にある二項関係を削除する
					nestedList.removeAll(relations);
				}
			}
		}

		return nestedList;
	}

	/**
	 * Returns each binary relation whose servers include both source and target in either order; a
	 * relation with further servers still matches, and an empty list means none.
	 */
	public List findRelationsBetween(IUPresentation source, IUPresentation target, List presentations) {

		List result = new ArrayList();

		for (int i = 0; i < presentations.size(); i++) {
			if (presentations.get(i) instanceof IBinaryRelationPresentation) {

				IBinaryRelationPresentation br = (IBinaryRelationPresentation) presentations.get(i);

				List servers = br.getServers();
				if (servers.contains(source) && servers.contains(target)) {
					// sourceとtagetの間にある二項関係を発見した
					result.add(br);
				}
			}
		}

		return result;
	}

	/**
	 * ぶら下がりノートとラベル以外を指すノートアンカーのリストを返却します。
	 * @return　ノートとノートアンカーのリスト。
	 */
	private List findDanglingNotes(List pl) {

		// Anchors whose target is not a label are collected and removed from a working copy first;
		// then a note in that copy is dangling when none of its clients is in the copy, so a note
		// with no clients always counts.
		List result = new ArrayList();

		List l = new ArrayList();
		l.addAll(pl);

		for (int i = 0; i < pl.size(); i++) {
			if (pl.get(i) instanceof INoteAnchorPresentation) {
				INoteAnchorPresentation p = (INoteAnchorPresentation) pl.get(i);
				IUPresentation target = p.getTargetPresentation();

				if (!(target instanceof ILabelPresentation)) {
					l.remove(p);
					result.add(p);
				}

			}
		}
		//	</note-anchor>をリストからはずしました。

		for (int i = 0; i < l.size(); i++) {
			if (l.get(i) instanceof INotePresentation) {

				INotePresentation n = (INotePresentation) l.get(i);

				List clients = n.getClients();

				boolean isDangling = true;
				for (int j = 0; j < clients.size(); j++) {
					if (l.contains(clients.get(j))) {
						isDangling = false;
						break;
					}
				}

				if (isDangling) {
					result.add(n);
				}

			}
		}

		return result;
	}

}
