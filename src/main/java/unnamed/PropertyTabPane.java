/*
 * Builds a tabbed pane of property tabs in a fixed order, adding two more tabs when JomtUtil
 * reports a non-Japanese edition. selectFor switches to the stereotype tab when it is given a
 * stereotype.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * プロパティタブペインを作成します。<br>
 * 
 */

public class PropertyTabPane extends SelectableTabbedPane {

	private static final long serialVersion = 2732822862889029017L;

	/**
	 * インスタンス化し、各プロパティタブを登録します。<br>
	 */
	public PropertyTabPane() {
		super();

		addPropertyTab(new BasicPropertyTab());
		addPropertyTab(new StereotypePropertyTab());
		addPropertyTab(new DetailPropertyTab());
		addPropertyTab(new OptionPropertyTab());
		addPropertyTab(new EmptyEditorPanel());
		addPropertyTab(new ExtendedPropertyTab());

		if (JomtUtil.isNonJapaneseEdition()) {
			addPropertyTab(new ConstraintTab());
			addPropertyTab(new AdvancedPropertyTab());
		}
	}

	/**
	 * ステレオタイプが渡された場合はステレオタイプのタブを選択します。<br>
	 */
	@Override
	public void selectFor(UModelElement modelElement) {
		if (modelElement instanceof UStereotype) {
			// Index 1 matches the stereotype tab's place as the second addPropertyTab call, so the
			// two must change together. Other elements leave the current tab as it is.
			setSelectedIndex(1);
		}
	}
}
