package unnamed;

import java.awt.Rectangle;

/**
 * ToolBarコンポーネントの基底。<br>
 */
public interface ToolBarBase extends LayoutComponent {

    /**
     * コンポーネントが存在するエリアを得ます。<br>
     * @return 存在エリア
     */
    public Rectangle getRegion();

    /**
     * コンポーネントが存在するエリアを設定します。<br>
     * @param region 存在エリア
     */
    public void setRegion(Rectangle region);
    
}
