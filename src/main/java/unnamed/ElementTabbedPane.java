/*
 * Tabbed pane whose model element tab and stereotype property tab always sit at indices 0 and 1.
 * The constraint and advanced tabs follow only in a non-Japanese edition. updateForElement selects
 * tab 1 for stereotypes and tab 0 for everything else.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * プロパティ、スタイルのタブをモデルエレメントのタイプごとに
 * 選択するタブペインクラスです。
 *
 */
public class ElementTabbedPane extends SelectableTabbedPane {

    /**
     * コンストラクタです。
     */
    public ElementTabbedPane() {
        // 基本属性
        addPropertyTab(new ModelElementTab());
        // ステレオタイプのプロパティ
        addPropertyTab(new StereotypePropertyTab());
        if(JomtUtil.isNonJapaneseEdition()){
            //制約
            addPropertyTab(new ConstraintTab());
            //詳細属性
            addPropertyTab(new AdvancedPropertyTab());
        }
    }

    @Override
    public void updateForElement(UModelElement element) {
        if (element instanceof UStereotype) {
            // Index 1 is the stereotype property tab because of the order in which the constructor
            // adds the tabs.
            setSelectedIndex(1);
        } else {
            // 基本属性を選択する。
            setSelectedIndex(0);
        }
    }
}
