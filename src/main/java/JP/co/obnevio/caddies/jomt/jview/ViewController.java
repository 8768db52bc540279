/*
 * Contract for a view controller that also provides FileService operations: activation and
 * deactivation, read-only switching, access to its diagram and editor views, tool bar creation and
 * a full refresh.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import unnamed.EditorView;
import unnamed.FileService;
import unnamed.ToolBar;
import unnamed.ToolBarBase;

/**
 * ビュー画面の制御機能のインターフェースです。
 *
 */
public interface ViewController extends FileService{
    public void activate();
    public void setReadOnly(boolean readOnly);
    public void deactivate();
    
    public DiagramView getDiagramView();
    
    public ToolBar createToolBar(ToolBarBase base);
    
    public ToolBar createToolBar(ToolBarBase base, boolean inplace);
    
    public EditorView getEditorView();

    public void refreshAll();

    /** Returns the resources of the main window's menus, tool bars and actions. */
    public static PropertyBundle getResources() {
        // Static, so it is called on the interface itself and needs no implementing instance.
        return JudeResources.getManagementWindowProps();
    }
}
