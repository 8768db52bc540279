package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A classifier: owns features, is the type of association ends, features and parameters, and
 * can be generalized, templated and instantiated.
 */
public interface UClassifier extends UNamespace, UGeneralizableElement, UTemplateableElement,
        UParameterableElement {

    /** Returns the structural features (attributes), in order. */
    List getStructuralFeatures();

    /** Returns the behavioral features (operations), in order. */
    List getBehavioralFeatures();

    /** Returns the structural features that are properties. */
    List getOwnedAttributes();

    /** Adds a feature at the end of its list and makes this classifier its owner. */
    void addFeature(UFeature feature);

    /** Adds a feature at a position of its list and makes this classifier its owner. */
    void addFeature(int index, UFeature feature);

    /** Removes a feature. */
    void removeFeature(UFeature feature);

    /** Returns the association ends whose type is this classifier. */
    List getAssociationEnds();

    /** Adds an association end whose type is this classifier. */
    void addAssociationEnd(UAssociationEnd end);

    /** Removes an association end whose type is this classifier. */
    void removeAssociationEnd(UAssociationEnd end);

    /** Returns the other ends of the associations this classifier takes part in. */
    List getOppositeAssociationEnds();

    /** Returns the elements (features, parameters, object flow states) typed by this classifier. */
    List getTypeInv();

    /** Adds an element typed by this classifier. */
    void addTypeInv(UModelElement element);

    /** Removes an element typed by this classifier. */
    void removeTypeInv(UModelElement element);

    /** Returns the instances of this classifier. */
    List getClassifierInv();

    /** Whether instances have their own thread of control. */
    boolean isActive();
}
