/*
 * A partition tab whose title comes from the horizontal-dimension message key. Its partition is
 * looked up through PartitionHelper on the model element, which must be a UActivityDiagram.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

public class PartitionTab
  extends PartitionPanel
{
  @Override
  public String getTitle()
  {
    return translate("projectview.tab.horizontaldimension.label");
  }
  
  @Override
  protected UPartition getPartition()
  {
    return JP.co.obnevio.caddies.jomt.jmodel.PartitionHelper.findPartition(
      (UActivityDiagram)modelElement, true);
  }
}
