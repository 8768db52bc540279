/*
 * Opens a diagram editor through the parent command, then finds one presentation on that diagram
 * by its id, leaves it as the only selected element and scrolls so that its bounds sit in the
 * middle of the view. setArgument must run before execute, since it splits the combined argument,
 * hands the diagram id to the parent and keeps the presentation id here.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DiagramViewContext;
import unnamed.PresentationUtil;
import unnamed.SelectableItem;
import unnamed.SelectionEntry;

/**
 * ダイヤグラムエディタ表示コマンドクラス<BR>
 *
 */
public class OpenDiagramEditorWithTargetPresentationCommand
		extends OpenDiagramEditorCommand {

	/** 引数。プレゼンテーションIDを含みます。 */
	private String targetPresentationId;

	/**
	 * コンストラクタ。
	 */
	public OpenDiagramEditorWithTargetPresentationCommand() {
		super();
	}

	/**
	 * 引数を設定します。 argument に、「Ｄｉａｇｒａｍ　ＩＤ＋プレゼンテーションＩＤ」
	 * という文字列を指定して下さい。
	 *
	 * @param argument 下記の文字列
	 *
	 * <pre>
	 * Ｄｉａｇｒａｍ　ＩＤ＋プレゼンテーションＩＤ
	 * </pre>
	 */
	@Override
	public void setArgument(String argument) {

		/*
		 * ＩＤの抽出
		 */
		String[] ids = argument.split("\\+");

		// A literal plus sign separates the two ids: "abc+def" gives two parts and both are set,
		// while "abc+def+ghi" or "abc+" (split drops the trailing empty part) gives another count
		// and nothing is set.
		if (ids == null || ids.length != 2) {
			return;
		}

		/*
		 * ＩＤの設定
		 */
		// ダイアグラムＩＤ 
		super.setArgument(ids[0]);

		// プレゼンテーションＩＤ
		targetPresentationId = ids[1];

	}

	/**
	 * 実行します。
	 */
	@Override
	public void execute() {

		/*
		 * ダイアグラム表示
		 */
		super.execute();
		if (editor == null) {
			return;
		}

		/*
		 * プレゼンテーションを検索
		 */
		IUPresentation target = findPresentationById(editor.getDiagram());

		if (target == null) {
			return;
		}

		/*
		 * 関係なさそうなエレメントをデセレクト
		 */
		DiagramViewContext dvc = editor.getViewContext();
		deselectOthers(dvc, target);


		/*
		 * スクロール
		 */
		Rectangle view = dvc.getViewBounds();
		scrollToPresentation(view, target);

	}

	/**
	 * 指定のプレゼンテーションが中央に表示されるようスクロールします。
	 * @param view ビューのクライアント領域。
	 * @param p 中央にもってくるプレゼンテーション。
	 */
	private void scrollToPresentation(Rectangle view, IUPresentation p) {

		List list = new ArrayList();
		list.add(p);

		Rectangle2D rect = PresentationUtil.getBounds(list);
		if (rect == null || rect.isEmpty()) {
			return;
		}

		double left, top, zoom, vx, vy, px, py, x, y;
		left = editor.getView().getLeft();
		top = editor.getView().getTop();
		zoom = editor.getView().getZoom();

		// 中央に表示
		vx = left + (view.getWidth() / 2 / zoom);
		vy = top + (view.getHeight() / 2 / zoom);
		px = rect.getX() + (rect.getWidth() / 2);
		py = rect.getY() + (rect.getHeight() / 2);
		x = px - vx;
		y = py - vy;

		Vec2d offset = new Vec2d(x, y);

		editor.scroll(offset);

		editor.refresh();

	}

	// 関係なさそうなエレメントをデセレクト
	private void deselectOthers(DiagramViewContext dvc, IUPresentation target) {

		List list = dvc.getSelectionEntries();

		// Everything is selected first, then each entry whose item belongs to a different
		// presentation (compared by identity) is cleared; entries with a null item keep the state
		// selectAll gave them.
		SelectAllCommand.selectAll(editor);

		for (Iterator i = list.iterator(); i.hasNext();) {
			SelectionEntry entry = (SelectionEntry) i.next();

			SelectableItem item = (SelectableItem) entry.getItem();

			if (item != null) {
				if (item.getPresentation() != target) {

					entry.setSelected(false);

				}
			}


		}
	}

	/**
	 * プレゼンテーションを検索します。
	 * @return プレゼンテーション。存在しない場合はnull。
	 */
	private IUPresentation findPresentationById(UDiagram diagram) {

		List list = diagram.getPresentations();

		for (Iterator i = list.iterator(); i.hasNext();) {
			IUPresentation p = (IUPresentation) i.next();

			// The first presentation whose id equals the stored id is returned.
			if (targetPresentationId.equals(p.getId())) {
				return p;
			}
		}

		return null;
	}

}
