/*
 * Presents a UPartition model as an IPartition and converts related model objects through the
 * shared ElementConverter. Neighbours come from the model's first swimlane presentation: next and
 * previous follow its lane links. getSubPartitions uses those links to order the sub partitions,
 * from the one with no previous lane to the end of the chain. A partition without presentations
 * has no neighbours and reports itself as not horizontal.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

import com.change_vision.jude.api.inf.model.IActivityNode;
import com.change_vision.jude.api.inf.model.IPartition;

import java.util.ArrayList;
import java.util.List;

/**
 * Partition adapter.
 *
 */
public class PartitionAdapter 
    extends ElementAdapter implements IPartition {
    
    /**
     * Wrapped UPartition
     */
    private UPartition model;
    
    /**
     * Constructor
     * 
     * @param model
     */
    public PartitionAdapter(UPartition model) {
        super(model);
        this.model = model;
    }
    
    /**
     * @return all activity nodes in this partition.
     */
    public IActivityNode[] getActivityNodes() {
        // toArray into an IActivityNode array throws ArrayStoreException if any converted content
        // is not an IActivityNode.
        return (IActivityNode[]) ElementConverter.getInstance()
            .convertAll(model.getContents()).toArray(new IActivityNode[0]);
    }
    
    /**
     * @return All sub partitions of this partition.
     */
    public IPartition[] getSubPartitions() {
        IPartition[] partitions = (IPartition[]) ElementConverter.getInstance()
            .convertAll(model.getSubGroup()).toArray(new IPartition[0]);

        // The head of the chain is the first sub partition in array order whose previous partition
        // is null; when none qualifies the result is empty.
        IPartition first = null;
        for (int i = 0; i < partitions.length; i++) {
            if (partitions[i].getPreviousPartition() == null) {
                first = partitions[i];
                break;
            }
        }
        
        List list = new ArrayList();
        IPartition each = first;
        // Follows next links from the head. Example: sub partitions stored as [C, A, B] with lanes
        // A then B then C give head A and the result [A, B, C].
        while (each != null) {
            list.add(each);
            each = each.getNextPartition();
        }
        
        return (IPartition[]) list.toArray(new IPartition[0]);
    }
    
    /**
     * @return super partition of this partition.
     */
    public IPartition getSuperPartition() {
        return (IPartition) ElementConverter.getInstance().convert(model.getSuperPartition());
    }
    
    /**
     * @return Whether this partition is horizontal or not.
     */
    public boolean isHorizontal() {
        // Only the first presentation is consulted, and it must be an ISwimlanePresentation.
        List presentations = model.getPresentations();
        if (presentations.size() > 0) {
            ISwimlanePresentation presentation = 
                (ISwimlanePresentation) presentations.get(0);
            return presentation.isHorizontal();
        } else {
            return false;
        }
    }

    /**
     * @return next partition of this partition.
     */
    public IPartition getNextPartition() {
        List presentations = model.getPresentations();
        if (presentations.size() > 0) {
            ISwimlanePresentation presentation = 
                (ISwimlanePresentation) presentations.get(0);
            ISwimlanePresentation next = presentation.getNextLane();
            if (next == null) {
                return null;
            }

            // The next lane's model must be a UPartition for this cast to succeed.
            UPartition nextModel = (UPartition) next.getModel();
            return (IPartition) ElementConverter.getInstance().convert(nextModel);
        } else {
            return null;
        }
    }
    
    /**
     * @return previous partition of this partition.
     */
    public IPartition getPreviousPartition() {
        List presentations = model.getPresentations();
        if (presentations.size() > 0) {
            ISwimlanePresentation presentation = 
                (ISwimlanePresentation) presentations.get(0);
            ISwimlanePresentation previous = presentation.getPreviousLane();
            if (previous == null) {
                return null;
            }

            UPartition previousModel = (UPartition) previous.getModel();
            return (IPartition) ElementConverter.getInstance().convert(previousModel);
        } else {
            return null;
        }
    }
}
