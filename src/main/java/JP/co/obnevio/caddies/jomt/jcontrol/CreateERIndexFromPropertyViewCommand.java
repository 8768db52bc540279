/*
 * Creates an alternate key or index for the entity selected in the property view, taking every
 * setting from an IndexDialog.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.IndexDialog;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import javax.swing.JFrame;

import unnamed.AppWindow;
import unnamed.FrameAdapter;

/**
 * プロパティ ウィンドウから候補キーの作成コマンドクラスです。
 *
 *
 */
public class CreateERIndexFromPropertyViewCommand extends CreateERIndexCommand {

	public CreateERIndexFromPropertyViewCommand() {
		// Defaults to an alternate key; canCreate replaces this with the dialog's choice.
		this.alternateKey = true;
	}

	@Override
	protected EREntity selectEntity() {

		UModelElement me = ProjectContext.mainFrame.getPropertyView().getActivePage().getSelection().getModelElement();
		// A selection that is not an EREntity returns null, which makes execute stop.
		if(!(me instanceof EREntity)) return null;

		DiagramView2 dv = ProjectContext.mainFrame.getDiagramView();
		if (dv != null)dv.commitEditing();

		return (EREntity)me;
	}


	@Override
	protected boolean canCreate() {
	    JFrame parent = (JFrame) ((FrameAdapter) (AppWindow) ProjectContext.mainFrame.getDesktop().getMainWindow()).getFrame();
		IndexDialog indexDlg = new IndexDialog(parent, entity);

		indexDlg.setVisible(true);
		// Only a result of 1 copies the dialog's name, key kind, uniqueness and attributes into
		// the fields; any other result returns false and nothing is created.
		if (1 == indexDlg.getResult()) {
			this.name = indexDlg.getIndexName();
			this.alternateKey = indexDlg.isAlternateKey();
			this.unique = indexDlg.isUnique();
			this.attributes = indexDlg.getAttributes();

			return true;
		}
		return false;
	}

}
