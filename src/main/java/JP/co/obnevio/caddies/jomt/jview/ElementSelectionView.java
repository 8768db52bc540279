package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.FileService;

/**
 * 要素を選択するビューのインターフェースです。
 */
public interface ElementSelectionView extends FileService {

    /**
     * 選択アイテムをセットします。
     */
    public abstract void setSelectedItem(SelectableItem selectedItem);

    /**
     * 選択アイテムをクリアします。
     */
    public abstract void clearSelection() ;

    /**
     * 現在の選択アイテムを取得します。
     */
    public abstract SelectableItem getSelectedItem();

    /**
     * 選択します。
     */
    public abstract void selectElement(UElement next);

    /**
     * @return 先頭のアイテム。
     */
    public abstract SelectableItem getFirstItem();

    /**
     * 選択を更新します。
     */
    public abstract void refreshSelection();

    /**
     * @return 選択されているか
     */
    public abstract boolean hasSelection();

    /**
     * 選択を移動します。
     */
    public abstract void moveSelectionUp();

    /**
     * @return 選択がないか
     */
    public abstract boolean isEmptySelection();
    
}
