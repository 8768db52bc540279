package JP.co.obnevio.caddies.jomt.jview;

import unnamed.DiagramView;
import unnamed.EditorView;
import unnamed.FileService;
import unnamed.ToolBar;
import unnamed.ToolBarBase;

/**
 * ビュー画面の制御機能のインターフェースです。
 *
 */
public interface ViewController extends FileService{
    /**
     * Besides the file handling inherited from FileService, a view controller exposes its diagram
     * and editor views and builds its own tool bars.
     */
    public void activate();
    public void setReadOnly(boolean readOnly);
    public void deactivate();
    
    public DiagramView getDiagramView();
    
    public ToolBar createToolBar(ToolBarBase base);
    
    public ToolBar createToolBar(ToolBarBase base, boolean inplace);
    
    public EditorView getEditorView();

    public void refreshAll();
}
