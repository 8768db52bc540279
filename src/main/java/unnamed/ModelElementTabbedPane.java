/*
 * Property tab pane that builds its tab list once and adapts to the selected model element.
 * resolveElement replaces an internal transition, or an entry, exit or do action, with the element
 * that owns it. selectTab picks a tab index by element type.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * モデル要素に応じて表示するタブを切り替えるプロパティのタブ
 */
public class ModelElementTabbedPane extends SelectableTabbedPane {

    /**
     * コンストラクタ 共通プロパティタブを追加します。
     */
    public ModelElementTabbedPane() {
        super();
        addPropertyTab(new BasicPropertyTab());
    	addPropertyTab(new StereotypePropertyTab());
    	addPropertyTab(new TaggedValuePropertyTab());
    	addPropertyTab(new ConstraintPropertyTab());
        
        // The two extra tabs are added only for non-Japanese editions, after the four common ones.
        if (JomtUtil.isNonJapaneseEdition()) {
            addPropertyTab(new ConstraintTab());
            addPropertyTab(new AdvancedPropertyTab());
        }
        
   }

    /*
     * 内部遷移やアクションは所有する要素に置き換える。
     */
    protected UModelElement resolveElement(UModelElement element) {

        // Runs the superclass resolution first, so the replacements below apply to its result.
        UModelElement modelElement = super.resolveElement(element);

        // select ITransition.internalTransitionInv
        if (modelElement instanceof UTransition) {

            if (((UTransition) modelElement).getInternalTransitionInv() != null) {
                modelElement = ((UTransition) modelElement).getInternalTransitionInv();
            }

        } else if (modelElement instanceof UAction) {

            // アクションを所有する要素を選択
            UAction action = (UAction) modelElement;
            // Owners are checked entry, exit, then do-activity; the first non-null one wins, and
            // an action with none stays as it is.
            if (action.getEntryInv() != null) {
                modelElement = action.getEntryInv();

            } else if (action.getExitInv() != null) {
                modelElement = action.getExitInv();

            } else if (action.getDoActivityInv() != null) {
                modelElement = action.getDoActivityInv();
            }

        }

        return modelElement;

    }

    /*
     * モデル要素の種類に応じたタブを選択する。
     */
    public void selectTab(UModelElement modelElement) {

        // 内部遷移の場合
        if (modelElement instanceof UTransition) {

            // A transition that is not internal has no else branch here, so the current tab stays
            // selected.
            if (((UTransition) modelElement).getInternalTransitionInv() != null) {
                setSelectedIndex(3);
            }

        } else if (modelElement instanceof UAction) {

            // アクションの場合
            setSelectedIndex(2);
        } else if (modelElement instanceof UStereotype) {

            // ステレオタイプの場合
            setSelectedIndex(1);
        } else {

            // その他の場合
            setSelectedIndex(0);
        }

    }

}
