package unnamed;

import javax.swing.Icon;

/**
 * アイコンを保持するクラスです。
 *
 */
public class IconHolder implements IconSource {
    /**
     * アイコンです。
	 */
	private Icon icon;

    /**
     * コンストラクタです。
     * @param icon アイコン
	 */
	public IconHolder(Icon icon) {
		super();
		// Stored without a null check, so getIcon may return null.
		this.icon = icon;
	}
	
    /** 
     * アイコンを返します。
     * @return アイコン
     */
    public Icon getIcon() {
		return this.icon;
	}

    /** 
     * アイコンを設定します。
     * @param icon アイコン
     */
    public void setIcon(Icon icon) {
		this.icon = icon;
	}
}
