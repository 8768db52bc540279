/*
 * Pairs a diagram with the camera that views it and holds two per-view display flags: grid
 * display, and whether the diagram centre sits at the camera centre. The name, type and text form
 * are read from the wrapped diagram on each call, and the camera can be replaced after
 * construction.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.undo.StateEditable;

import unnamed.Camera;
import unnamed.ElementAliases;

public class DiagramViewInfo implements Serializable, StateEditable {
    static final long serialVersionUID = 2349766621791766452L;

    private UDiagram dgm = null;
    private Camera camera = null;
    /**
     * Not set in the constructor, so grid display starts off (false).
     */
    private boolean gridMode;        // true:グリッド表示あり、false:グリッド表示なし
    /**
     * Starts true, so a new view counts as having the diagram centre set to the camera centre
     * until setSetCenterPntMode changes it.
     */
    private boolean setCenterPntMode = true;    // true:ダイアグラム中心がカメラ中心にセットされているとき

    public DiagramViewInfo(UDiagram dgm, Camera camera) {
        this.dgm = dgm;
        this.camera = camera;
    }

    public UDiagram getDiagram() {
        return dgm;
    }

    public Camera getCamera() {
        return camera;
    }

    public String getDiagramName() {
        return ElementAliases.getDisplayName((Object) dgm);
    }
    /**
     *  ダイアグラムタイプを返します。
     * @return dgm.getDiagramType()型
     */
    public String getDiagramType() {
        return dgm.getDiagramType();
    }

    /**
     * @see javax.swing.undo.StateEditable#restoreState(java.util.Hashtable)
     */
    public void restoreState(Hashtable table) {
        // 現時点では何もしていない
    }

    /**
     * @see javax.swing.undo.StateEditable#storeState(java.util.Hashtable)
     */
    public void storeState(Hashtable table) {
        // 現時点では何もしていない
    }

    public String toString() {
      // Delegates to the diagram, so a null diagram given to the constructor makes this and
      // getDiagramType throw.
      return dgm.toString();
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public boolean isGridMode() {
		return gridMode;
	}

	public void setGridMode(boolean gridMode) {
		this.gridMode = gridMode;
	}

	public boolean isSetCenterPntMode() {
		return setCenterPntMode;
	}

	public void setSetCenterPntMode(boolean setCenterPntMode) {
		this.setCenterPntMode = setCenterPntMode;
	}

}
