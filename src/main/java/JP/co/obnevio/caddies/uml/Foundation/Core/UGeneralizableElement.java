package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * An element that takes part in generalizations, as child (generalizations) or parent
 * (specializations).
 */
public interface UGeneralizableElement extends UModelElement {

    /** Returns the generalizations in which this element is the child. */
    List getGeneralizations();

    /** Adds a generalization in which this element is the child. */
    void addGeneralization(UGeneralization generalization);

    /** Removes a generalization in which this element is the child. */
    void removeGeneralization(UGeneralization generalization);

    /** Returns the generalizations in which this element is the parent. */
    List getSpecializations();

    /** Adds a generalization in which this element is the parent. */
    void addSpecialization(UGeneralization generalization);

    /** Removes a generalization in which this element is the parent. */
    void removeSpecialization(UGeneralization generalization);

    /** Whether the element is abstract. */
    boolean isAbstract();

    /** Sets whether the element is abstract. */
    void setAbstract(boolean isAbstract);

    /** Whether the element may have no children. */
    boolean isLeaf();

    /** Sets whether the element may have no children. */
    void setLeaf(boolean isLeaf);

    /** Whether the element may have no parents. */
    boolean isRoot();
}
