package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.util.Searchable;

import java.util.List;

/**
 * A named element of the model, owned by a namespace, with stereotypes, tagged values,
 * constraints, dependencies, comments and the presentations that show it.
 */
public interface UModelElement extends UElement, Searchable {

    /** Returns the name. */
    UName getName();

    /** Sets the name. */
    void setName(UName name);

    /** Returns the text of the name, "" when none. */
    String getNameString();

    /** Sets the name from its text. */
    void setNameString(String name);

    /** Returns the owning namespace, or null. */
    UNamespace getNamespace();

    /** Returns the ownership link to the owning namespace, or null. */
    UElementOwnership getNamespaceOwnership();

    /** Sets the ownership link; the owning namespace is the link's namespace. */
    void setNamespaceOwnership(UElementOwnership ownership);

    /** Returns the definition (documentation) text. */
    UUninterpreted getDefinition();

    /** Sets the definition (documentation) text. */
    void setDefinition(UUninterpreted definition);

    /** Returns the definition text as a string. */
    String getDefinitionString();

    /** Returns the stereotypes. */
    List getStereotypes();

    /** Returns the first stereotype, or null. */
    UStereotype getStereotype();

    /** Returns the name of the first stereotype, "" when none. */
    String getStereotypeString();

    /** Adds a stereotype. */
    void addStereotype(UStereotype stereotype);

    /** Removes a stereotype. */
    void removeStereotype(UStereotype stereotype);

    /** Returns the tagged values. */
    List getTaggedValue();

    /** Returns the tagged value with a tag, or null. */
    UTaggedValue getTaggedValue(String tag);

    /** Adds a tagged value. */
    void addTaggedValue(UTaggedValue taggedValue);

    /** Removes a tagged value. */
    void removeTaggedValue(UTaggedValue taggedValue);

    /** Returns the type modifier (the "jude.type_modifier" tagged value), "" when none. */
    String getTypeModifier();

    /** Returns the constraints. */
    List getConstraints();

    /** Returns the constraint with a name, or null. */
    UConstraint getConstraint(String name);

    /** Adds a constraint. */
    void addConstraint(UConstraint constraint);

    /** Removes a constraint. */
    void removeConstraint(UConstraint constraint);

    /** Returns the dependencies of which this element is a client. */
    List getClientDependencys();

    /** Adds a dependency of which this element is a client. */
    void addClientDependency(UDependency dependency);

    /** Removes a dependency of which this element is a client. */
    void removeClientDependency(UDependency dependency);

    /** Returns the dependencies of which this element is a supplier. */
    List getSupplierDependencys();

    /** Adds a dependency of which this element is a supplier. */
    void addSupplierDependency(UDependency dependency);

    /** Removes a dependency of which this element is a supplier. */
    void removeSupplierDependency(UDependency dependency);

    /** Returns the presentations that show this element. */
    List getPresentations();

    /** Adds a presentation that shows this element. */
    void addPresentation(IUPresentation presentation);

    /** Removes a presentation; the presentation itself is left unchanged. */
    void removePresentation(IUPresentation presentation);

    /** Returns the comments attached to this element. */
    List getAnnotatedElementInv();

    /** Adds a comment attached to this element. */
    void addAnnotatedElementInv(UComment comment);

    /** Removes a comment attached to this element. */
    void removeAnnotatedElementInv(UComment comment);

    /** Returns the state machines whose context this element is. */
    List getBehavior();

    /** Adds a state machine whose context this element is. */
    void addBehavior(UStateMachine behavior);

    /** Removes a state machine whose context this element is. */
    void removeBehavior(UStateMachine behavior);

    /** Returns the full name from the top namespace, such as "Model::pkg::Name". */
    String getFullName();

    /** Returns the full name below the top namespace joined by separator, such as "pkg.Name". */
    String getFullNameWithoutRoot(String separator);

    /** Checks that no element of the same namespace clashes with this one. */
    void ensureName();

    /** Checks that another element does not clash with this one. */
    void ensureName(UModelElement element);
}
