package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A generalization from a child (subtype) to a parent (supertype).
 */
public interface UGeneralization extends URelationship {

    /** Returns the parent. */
    UGeneralizableElement getSupertype();

    /** Sets the parent (and this generalization among its specializations). */
    void setSupertype(UGeneralizableElement supertype);

    /** Returns the child. */
    UGeneralizableElement getSubtype();

    /** Sets the child (and this generalization among its generalizations). */
    void setSubtype(UGeneralizableElement subtype);
}
