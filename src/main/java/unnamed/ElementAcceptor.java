package unnamed;

/**
 * 要素を編集・表示するパネルを受け取るインターフェースです。
 *
 */
public interface ElementAcceptor {

    /**
     * 要素を編集・表示するパネルを受け取ります。
     *
     * @param editor 特定のエレメントを編集・表示するパネル
     */
    public abstract void accept(ElementEditor editor);
}
