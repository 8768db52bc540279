package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Property tab that shows a classifier's usages, or an activity diagram's vertical partition.
 */
public class OptionPropertyTab extends DetailPropertyTab {

    /**
     * Classifiers are tested first, so a classifier never reaches the diagram test. Any other
     * element, and an activity diagram without a partition, gets null.
     */
    @Override
    protected Class getPanelClass(UModelElement element) {
        if (element instanceof UClassifier) {
            return UsageTablePanel.class;
        } else if (element instanceof UActivityDiagram
                && JP.co.obnevio.caddies.jomt.jmodel.PartitionHelper.findPartition((UActivityDiagram) element, false) != null) {
            // as DetailPropertyTab: PartitionPanel needs a partition to build its fields
            return VerticalDimensionPanel.class;
        }
        return null;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.option.label");
    }
}
