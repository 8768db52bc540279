/*
 * Partition panel for the vertical dimension: it passes the first partition of the activity
 * diagram to the inherited fields and gives the tab its translated title.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

/**
 * 縦令パネルクラス
 */

public class VerticalDimensionPanel extends PartitionPanel {

	/**
	 * modelElementの最初の縦令を返します.
	 * @return  modelElementの最初の縦令
	 */
	@Override
	protected UPartition getPartition(){
		// modelElement must be a UActivityDiagram for this cast to succeed.
		return ActivityDiagramUtil.getFirstPartition(
			(UActivityDiagram)modelElement, false);
	}

	/**
	 * 縦令パネルのタイトルを返す.
	 */
	@Override
	public String getTitle(){
		return translate("projectview.tab.verticaldimension.label");
	}
}
