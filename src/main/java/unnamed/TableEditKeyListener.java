/*
 * Key listener for property-view tables that turns keys into model commands. Ctrl with Up or Down
 * runs the move commands. On keyTyped, Enter creates one element per selected row through the
 * command chosen by editorType, with the item at that row as target, then opens the cell below for
 * editing. setTable, setColumn, setItems and setEditorType must be called before keys arrive, and
 * items must line up with the table rows. Enter is consumed on press and release so the table's
 * own key bindings do not act on it.
 */
package unnamed;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateAttributeFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERAttributeFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateExtensionPointFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateInternalTransitionFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMethodFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateParameterFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateProvidedInterfaceFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRequiredInterfaceFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateStereotypeFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTaggedValueFromPropertyViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTemplateParameterFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DownAttributeFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.UpAttributeFromPropViewCommand;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

public class TableEditKeyListener implements KeyListener{

	/** ERのみ使用するため定義 */
	public static final int TYPE_ER_ATTRIBUTE = 0;
	/**
	 * These codes select the branch in createElement; TYPE_RESERVED has no case there, so Enter
	 * creates nothing for it.
	 */
	public static final int TYPE_ATTRIBUTE = 1;
	public static final int TYPE_OPERATION = 2;
	public static final int TYPE_STEREOTYPE = 3;
	public static final int TYPE_RESERVED = 4;
	public static final int TYPE_TAGGED_VALUE = 5;
	public static final int TYPE_EXTENSION_POINT = 6;
	public static final int TYPE_TRANSITION = 7;
	public static final int TYPE_PROVIDED_INTERFACE = 8;
	public static final int TYPE_REQUIRED_INTERFACE = 9;
	public static final int TYPE_PARAMETER = 10;
	public static final int TYPE_TEMPLATE_PARAMETER = 11;

	/** 生成対象のモデル要素のタイプ */
	private int editorType;

	/** 表示先テーブル */
	private JTable table;

	/** エディタのカラム */
	private int column;

	/** 作成する予定の要素のリスト */
	private java.util.List items;

	/**
	 * Ctrl キーと↓↑キーを併用した場合は編集対象の属性を↓↑させる。
	 */

	public void keyPressed(KeyEvent e) {
		// Exact equality with CTRL_MASK means Ctrl alone; pressing Shift or Alt as well with the
		// arrow keys runs nothing.
		if (e.getModifiers() == KeyEvent.CTRL_MASK) {
			if (e.getKeyCode() == KeyEvent.VK_UP) {
				// runCommand executes the command and then consumes the event, so the arrow key
				// does not also move the table selection.
				runCommand(new UpAttributeFromPropViewCommand(),e);
			} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				runCommand(new DownAttributeFromPropViewCommand(),e);
			}
		}

		// Enter キーはここで消費する
		if (e.getKeyChar() == '\n') {
			// Consuming Enter on press keeps the table's Enter binding, which moves the selection,
			// from running before keyTyped creates the element.
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			// With no row selected, Enter does nothing.
			if (table.getSelectedRowCount() > 0) {
				int selecteds[] = table.getSelectedRows();

				// Each earlier creation adds a row above the later selections, so the offset i
				// shifts them: selected rows 2 and 5 give steps 2 and 6, and editCell then opens
				// rows 3 and 7, just below each target.
				for (int i = 0; i < selecteds.length; ++i) {

					// 開始位置空補正
					int step = selecteds[i] + i;

					// 所定位置に 入力対象がなければ一番最後に生成する
					if (step < 0) {
						step = table.getRowCount() - 1;
					}

					/* 生成処理 */
					createElement(step);

					// 生成した属性名をでセレクト アンド エディットする。
					editCell(step + 1);

				}

			}
		}
	}

	/**
	 * 入力型毎に適切な内部オブジェクトを生成する。
	 *
	 * @param pos
	 *            追加位置
	 */
	private void createElement(int pos) {
		// There is no default case, so an unmatched type does nothing, and an item of the wrong
		// class for the type throws ClassCastException.
		switch (editorType) {
		case TableEditKeyListener.TYPE_OPERATION:
			createOperation((UOperation) items.get(pos));
			break;
		case TableEditKeyListener.TYPE_STEREOTYPE:
			createStereotype((UStereotype) items.get(pos));
			break;
		case TableEditKeyListener.TYPE_TAGGED_VALUE:
			createTaggedValue((UTaggedValue) items.get(pos));
			break;

		case TableEditKeyListener.TYPE_EXTENSION_POINT:
			createExtensionPoint((UExtensionPoint) items.get(pos));
			break;

		case TableEditKeyListener.TYPE_TRANSITION:
			createInternalTransition((UTransition) items.get(pos));
			break;

		case TableEditKeyListener.TYPE_PROVIDED_INTERFACE:
			createProvidedInterface((UUsage) items.get(pos));
			break;
		case TableEditKeyListener.TYPE_REQUIRED_INTERFACE:
			createRequiredInterface((UUsage) items.get(pos));
			break;
		case TableEditKeyListener.TYPE_PARAMETER:
			createParameter((UParameter) items.get(pos));
			break;
		case TableEditKeyListener.TYPE_TEMPLATE_PARAMETER:
			createTemplateParameter((UTemplateParameter) items.get(pos));
			break;
		case TableEditKeyListener.TYPE_ER_ATTRIBUTE:
			createErAttribute((ERAttribute) items.get(pos));
			break;

		case TableEditKeyListener.TYPE_ATTRIBUTE:
			createAttribute((UAttribute) items.get(pos));
			break;
		}
	}

	/**
	 * The event is consumed only after execute returns; if the command throws, the event stays
	 * unconsumed.
	 */
	private void runCommand(BaseCommand com, KeyEvent evt) {
		com.execute();
		evt.consume();
	}

	/** ER属性の生成 */
	private void createErAttribute(ERAttribute attr) {
		CreateERAttributeFromPropViewCommand com = new CreateERAttributeFromPropViewCommand();
		com.setTarget(attr, false);
		com.execute();
	}

	/** 属性の生成 */
	private void createAttribute(UAttribute attr) {
		CreateAttributeFromPropViewCommand com = new CreateAttributeFromPropViewCommand();
		com.setTarget(attr, false);
		com.execute();
	}

	/** 操作要素の生成 */
	private void createOperation(UOperation operation) {
		CreateMethodFromPropViewCommand com = new CreateMethodFromPropViewCommand();
		com.setTarget(operation, false);
		com.execute();
	}

	/** ステレオタイプ要素の生成 */
	private void createStereotype(UStereotype stereotype) {
		CreateStereotypeFromPropViewCommand com = new CreateStereotypeFromPropViewCommand();
		com.setTarget(stereotype);
		com.execute();

	}

	/** タグ付き値の生成 */
	private void createTaggedValue(UTaggedValue tag) {
		CreateTaggedValueFromPropertyViewCommand com = new CreateTaggedValueFromPropertyViewCommand();
		com.setTarget(tag);
		com.execute();
	}

	/** 拡張点の生成 */
	private void createExtensionPoint(UExtensionPoint extensionPoint) {
		CreateExtensionPointFromPropViewCommand com = new CreateExtensionPointFromPropViewCommand();
		com.setTarget(extensionPoint);
		com.execute();
	}

	/** 内部遷移の生成 */
	private void createInternalTransition(UTransition transition) {
		CreateInternalTransitionFromPropViewCommand com = new CreateInternalTransitionFromPropViewCommand();
		com.setTarget(transition);
		com.execute();
	}

	/** 提供インターフェース要素の生成 */
	private void createProvidedInterface(UUsage usage) {
		CreateProvidedInterfaceFromPropViewCommand com = new CreateProvidedInterfaceFromPropViewCommand();
		com.setTarget(usage);
		com.execute();
	}

	/** 所要インターフェースの生成 */
	private void createRequiredInterface(UUsage usage) {
		CreateRequiredInterfaceFromPropViewCommand com = new CreateRequiredInterfaceFromPropViewCommand();
		com.setTarget(usage);
		com.execute();
	}

	/** パラメータの生成を行うコマンドでの編集 */
	private void createParameter(UParameter parameter) {
		CreateParameterFromPropViewCommand com = new CreateParameterFromPropViewCommand();
		com.setTarget(parameter);
		com.execute();
	}

	/** テンプレート‐パラメータの生成を行うコマンドでの編集 */
	private void createTemplateParameter(UTemplateParameter parameter) {
		CreateTemplateParameterFromPropViewCommand com = new CreateTemplateParameterFromPropViewCommand();
		com.setTarget(parameter, false);
		com.execute();
	}

	/** 指定された行をエディット状態に */
	private void editCell(int pos) {
		// editCellAt must start an editor at pos, because the next line reads the editor component
		// that call installs.
		table.editCellAt(pos, column);
		table.getEditorComponent().requestFocus();

		// 選択範囲を変更
		if (table.getEditorComponent() instanceof JTextField) {

			((JTextField) table.getEditorComponent()).selectAll();
			// Moves the row selection to pos so the highlighted row follows the edited cell; this
			// happens only for text field editors.
			table.getSelectionModel().setSelectionInterval(pos,
					pos); /* 行を強制的に変更 */

		}
	}
	public void keyReleased(KeyEvent e) {

		// Enter キーはここで消費する
		if (e.getKeyChar() == '\n') {
			// A released Enter is consumed too, matching keyPressed.
			e.consume();
		}
	}

	/**
	 * One of the TYPE_ codes; if it is never set it stays 0, which is TYPE_ER_ATTRIBUTE.
	 */
	public void setEditorType(int editorType) {
		this.editorType = editorType;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	/**
	 * The view column that is opened for editing after each creation.
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * The list reference is stored, so later changes to the list are seen; index i must hold the
	 * item shown in row i.
	 */
	public void setItems(java.util.List items) {
		this.items = items;
	}

}
