package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;

import unnamed.DesktopFacade;
import unnamed.FileService;
import unnamed.SplitPaneFacade;
import unnamed.TabbedPaneFacade;

/**
 * ダイアグラムビューのインターフェースです。
 */
public interface DiagramView extends PropertyChangeListener, FileService {

    /**
     * ビューを閉じます
     */
    public abstract void closeView();

    /**
     * @return viewの位置。
     */
    public abstract Point getViewLocation();

    /**
     * @return viewの表示領域の大きさ。
     */
    public abstract Dimension getViewSize();

    /**
     * VPを登録
     */
    public abstract void addElement(ViewElement vp);

    /**
     * VPを除去
     */
    public abstract void removeElement(ViewElement vp);

    /**
     * @return 指定された位置のVP
     */
    public abstract ViewElement getElementAt(int at);

    /**
     * VPの選択状態を設定します。
     */
    public abstract void setElementSelected(ViewElement vp, boolean isSelected);

    /**
     * フォーカスを指定されたVPに移します。
     */
    public abstract void focusElement(ViewElement vp);

    /**
     * ビューをリフレッシュします。
     */
    public abstract void refreshView();

    /**
     * ビューのクリアを行います。
     */
    public abstract void clearView();

    /**
     * @return 関連づいているEditorContext
     */
    public abstract DesktopFacade getEditorContext();

    /**
     * @return 関連づいているToolContext
     */
    public abstract SplitPaneFacade getToolContext();

    /**
     * @return 選択状況モデル。
     */
    public abstract unnamed.MenuBarFacade getSelectionModel();

    /**
     * 表示設定を適用します。
     */
    public abstract void applyDisplayOptions(
        boolean isGlossary,
        String defaultNsup,
        String defaultNsub,
        String defaultAssociationName,
        boolean isActor);

    /**
     * 編集可否を設定します。
     */
    public abstract void setEditable(boolean isReadOnly);

    /**
     * レイアウトを更新します。
     */
    public abstract void updateLayout();

    /**
     * @return ピアタブ一覧を保持するコンテキスト
     */
    public abstract TabbedPaneFacade getPresentationContext();

    /**
     * @return 編集されたかどうか
     */
    public abstract boolean isModified();

    /**
     * 表示状態を設定します。
     */
    public abstract void setVisibleState(boolean visible);

}
