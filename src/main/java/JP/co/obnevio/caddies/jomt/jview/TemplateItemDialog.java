/*
 * Backs a template-item dialog built on BaseDialog and tied to an Editor. Both constructors store
 * the owner and then call initialize, which casts the inherited controller to TemplateController
 * and refreshes its OK state. Closing the window goes through closeDialog to
 * ProjectContext.diagramView. localize looks up display text, and createModel takes its model from
 * the project service locator.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.WindowEvent;
import java.util.MissingResourceException;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import unnamed.ProjectService;
import unnamed.ElementModel;
import unnamed.ToolBarItem;

public class TemplateItemDialog extends BaseDialog {

	/**
	 * Editorインスタンス
	 */
	private Editor owner;

	/**
	 * コンストラクタです。
	 * @param owner Editor
	 * @param templateItem TemplateItemモデル
	 * @param b 親クラスへ渡すフラグ
	 */
	public TemplateItemDialog(Editor owner, ElementModel templateItem, boolean b) {
		super(owner, templateItem, b);
		this.owner = owner;
		initialize();
	}

	/**
	 * コンストラクタです。
	 * @param owner Editor
	 * @param modelType TemplateItemモデルの型
	 */
	public TemplateItemDialog(Editor owner, ToolBarItem modelType) {
		// This constructor passes null and false for the parent's extra arguments, where the other
		// constructor passes its ElementModel and flag.
		super(owner, modelType, null, false);
		this.owner = owner;
		// initialize runs last so that the owner field is already set; a controller that is not a
		// TemplateController would throw ClassCastException here.
		initialize();
	}

	/**
	 * 初期化を行います。
	 */
	public void initialize() {
		((TemplateController)controller).updateOkState();
	}

	/**
	 * 親Editorを返す。
	 * @return Editor
	 */
	public Editor getEditor() {
		return owner;
	}

	@Override
	public void onWindowClosing(WindowEvent e) {
		// The window close button and explicit callers share closeDialog, so both paths end at
		// diagramView.closeDialog.
		closeDialog();
	}

	public void closeDialog() {
		ProjectContext.diagramView.closeDialog(this);
	}

	public String localize(String s) {
		String lo;
		try {
			lo = JudeResources.getProjectViewProps().loadFrom(s);
		} catch (MissingResourceException e) {
			lo = s;
		}
		return lo;
	}

	@Override
	protected ProjectService createModel() {
		return ProjectContext.serviceLocator.getProjectService();
	}

}
