package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * An attribute of a classifier, or a qualifier of an association end.
 */
public interface UAttribute extends UProperty {

    /** Returns the association end this attribute qualifies, or null. */
    UAssociationEnd getAssociationEnd();

    /** Sets the association end this attribute qualifies. */
    void setAssociationEnd(UAssociationEnd end);
}
