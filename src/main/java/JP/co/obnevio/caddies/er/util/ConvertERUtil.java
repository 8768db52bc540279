/*
 * Static holder for the model and ER elements selected in the UI and for saved snapshots of all
 * model elements, tied to the project model current when a selection was stored. Both selection
 * lists share uiProjectModel: each setter records the current model, and the getters discard both
 * lists once the current model differs. Each clear method also resets uiProjectModel, so after one
 * list is cleared the other is no longer checked against the project. The isOld methods answer
 * only while the recorded model still equals the current one.
 */
package JP.co.obnevio.caddies.er.util;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * ERの変換時に利用するユーティリティクラス
 */
public class ConvertERUtil {

    /**
     * UIで選択されたモデル要素。
     */
    private static List uiSelectedModelElements;

    /**
     * UIで選択されたERモデル要素。
     */
    private static List uiSelectedERModelElements;

    /**
     * 保存された全モデル要素。
     */
    private static List allModelElements;

    /**
     * 保存された全ERモデル要素。
     */
    private static List allERModelElements;

    /**
     * 選択を保存した時点のプロジェクトモデル（比較対象）
     */
    private static UPackage uiProjectModel;

    /**
     * @return 現在のプロジェクトで選択されているモデル要素
     */
    public static List getUISelectedModelElements() {
        // After either clear method runs, uiProjectModel is null, so the stored list is returned
        // without this project check.
        if ((uiProjectModel != null)
                && (uiProjectModel != ModelDiagrams.getCurrentModel())) {
            clearUISelectedModelElements();
            clearUISelectedERModelElements();
        }
        // Returns null when nothing is selected or the selection was discarded.
        return uiSelectedModelElements;
    }

    /**
     * @param uml
     * @return umlがUIで選択された要素に含まれるかを返す。
     * @see #getUISelectedModelElements()
     */
    public static boolean isUISelectedModelElement(UModelElement uml) {
        // Reads the field directly, without the project-change check the getter applies.
        if ((uiSelectedModelElements != null)
                && (uiSelectedModelElements.contains(uml))) {
            return true;
        }
        return false;
    }

    /**
     * UIで選択されたモデル要素をクリアする。
     */
    public static void clearUISelectedModelElements() {
        if (uiSelectedModelElements != null) {
            uiSelectedModelElements.clear();
            uiSelectedModelElements = null;
        }
        // Resetting the shared field also detaches the ER selection from its project.
        uiProjectModel = null;
    }

    /**
     * @param allModels
     *            uiで選択されたモデル要素。これを設定する。
     */
    public static void setUISelectedModelElements(List allModels) {
        clearUISelectedModelElements();
        // A copy is stored, so later changes to the caller's list do not affect it.
        uiSelectedModelElements = new ArrayList();
        uiSelectedModelElements.addAll(allModels);
        // Overwrites the model recorded by setUISelectedERModelElements, since both lists share
        // it.
        uiProjectModel = ModelDiagrams.getCurrentModel();
    }

    // --------------------------------------------------------------
    // ER
    // --------------------------------------------------------------
    /**
     * @return 現在のプロジェクトで選択されているER要素
     */
    public static List getUISelectedERModelElements() {
        if ((uiProjectModel != null)
                && (uiProjectModel != ModelDiagrams.getCurrentModel())) {
            clearUISelectedModelElements();
            clearUISelectedERModelElements();
        }
        return uiSelectedERModelElements;
    }

    /**
     * @param uml
     * @return umlがUIで選択されたER要素に含まれるかを返す。
     * @see #getUISelectedERModelElements()
     */
    public static boolean isUISelectedERModelElement(UModelElement uml) {
        if ((uiSelectedERModelElements != null)
                && (uiSelectedERModelElements.contains(uml))) {
            return true;
        }
        return false;
    }

    /**
     * UIで選択されたERモデル要素をクリアする。
     */
    public static void clearUISelectedERModelElements() {
        if (uiSelectedERModelElements != null) {
            uiSelectedERModelElements.clear();
            uiSelectedERModelElements = null;
        }
        uiProjectModel = null;
    }

    /**
     * @param allModels
     *            uiで選択されたERモデル要素。これを設定する。
     */
    public static void setUISelectedERModelElements(List allModels) {
        clearUISelectedERModelElements();
        uiSelectedERModelElements = new ArrayList();
        uiSelectedERModelElements.addAll(allModels);
        uiProjectModel = ModelDiagrams.getCurrentModel();
    }

    // --------------------------------------------------------------
    // ユーティリティ
    // --------------------------------------------------------------
    /**
     * @param allModels
     *            保存する全モデル要素。
     */
    public static void setUIAllModelElements(List allModels) {
        // Replaces the snapshot with a copy; this does not record uiProjectModel.
        if (allModelElements != null) {
            allModelElements.clear();
            allModelElements = null;
        }
        allModelElements = new ArrayList();
        allModelElements.addAll(allModels);
    }

    /**
     * @param allModels
     *            保存する全ERモデル要素。
     */
    public static void setUIAllERModelElements(List allModels) {
        if (allERModelElements != null) {
            allERModelElements.clear();
            allERModelElements = null;
        }
        allERModelElements = new ArrayList();
        allERModelElements.addAll(allModels);
    }

    /**
     * 以前に保存したモデル要素かを返す。
     * @param uml
     * @return 以前に保存した場合は、trueをそうでなければ、falseを返す
     */
    public static boolean isOldModelElements(UModelElement uml) {
        // Depends on a selection setter having recorded the model; if none is recorded and a
        // current model exists, the result is false.
        if (uiProjectModel != ModelDiagrams.getCurrentModel()) {
            return false;
        }
        if ((allModelElements != null) && (allModelElements.contains(uml))) {
            return true;
        }
        return false;
    }

    // --------------------------------------------------------------
    // ER
    // --------------------------------------------------------------
    /**
     * 以前に保存したERモデル要素かを返す。
     * @param uml
     * @return 以前に保存した場合は、trueをそうでなければ、falseを返す
     */
    public static boolean isOldERModelElements(UModelElement uml) {
        // Same project test as isOldModelElements, applied to the ER snapshot.
        if (uiProjectModel != ModelDiagrams.getCurrentModel()) {
            return false;
        }
        if ((allERModelElements != null) && (allERModelElements.contains(uml))) {
            return true;
        }
        return false;
    }
}
