/*
 * Extends ToolBarBase with the toolbar's UI delegate and index access to its items, counted by
 * getItemCount.
 */
package unnamed;

import javax.swing.plaf.ToolBarUI;

/**
 *
 * ツールバーベースにUIに関連する情報を追加する。
 */
public interface ToolBarHolder extends ToolBarBase {

    public abstract ToolBarUI getToolBarUI();

    public abstract int getItemCount();

    public abstract ToolBarItem getItem(int i);

}
