package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.List;

import javax.swing.undo.StateEditable;

/**
 * Root of the model: every model element and presentation. It has a unique id and keeps its
 * state for undo through storeState/restoreState.
 */
public interface UElement extends IExObservable, StateEditable {

    /** Returns the unique id. */
    String getId();

    /** Sets the unique id. */
    void setId(String id);

    /** Returns the id the element had in the project it came from, or null. */
    String getUid();

    /** Sets the id the element had in the project it came from. */
    void setUid(String uid);

    /** Returns the version number. */
    int getVersion();

    /** Whether the element may not be edited. */
    boolean isReadOnly();

    /** Whether the element stands for a reference that could not be resolved. */
    boolean isUnsolvedFlag();

    /** Whether the element is the same element as another one, judged by kind and name. */
    boolean equivalent(UElement element);

    /** Whether the element has the same id as another one. */
    boolean equivalentByID(UElement element);

    /** Whether the attributes of the element equal those of another one. */
    boolean attributesEqual(UElement element);

    /** Copies the attributes (not the links) of another element of the same kind. */
    void copyAttributes(UElement element);

    /** Returns the elements written inside this one in XMI. */
    List getXMISubset();

    /** Returns the element this one is written inside in XMI, or null. */
    UElement getXMINamespace();

    /** Returns the elements this one refers to. */
    List getXMIReferenceElements();

    /** Returns the elements merged together with this one. */
    List getMergeSubset();

    /**
     * Adds this element and the elements that go with it (when leaveRelated is false, also its
     * relations) to elements, and returns elements.
     */
    List getSurviveTogetherElements(boolean leaveRelated, List elements);

    /** Checks the UML rules; throws UMLSemanticsException when one is broken. */
    void ensureWellFormed();
}
