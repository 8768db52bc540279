/*
 * Window listener bound to one Editor. It reports activation to the editor's window observer and
 * hands a close request to ProjectContext.WindowManager.closeWindow with that editor.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowHandler extends WindowAdapter{
	final Editor owner;
	
	protected WindowHandler(Editor owner) {
		this.owner=owner;
	}

    /**
     * ウィンドウのアクティベーションを監視します。
     */
	@Override
	public void windowActivated(WindowEvent e) {
        owner.windowObserver.notifyActivated(owner);
    }
	
    /**
     * ウィンドウのクローズを監視します。
     */
    @Override
    public void windowClosing(WindowEvent e) {
        ProjectContext.WindowManager.closeWindow(owner);
    }
}
