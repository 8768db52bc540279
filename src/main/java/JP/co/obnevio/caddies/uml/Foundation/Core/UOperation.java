package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;

/**
 * An operation of a classifier.
 */
public interface UOperation extends UBehavioralFeature {

    /** Whether the operation is abstract. */
    boolean isAbstract();

    /** Sets whether the operation is abstract. */
    void setAbstract(boolean isAbstract);

    /** Whether the operation may not be overridden. */
    boolean isLeaf();

    /** Returns the call concurrency. */
    UCallConcurrencyKind getConcurrency();

    /** Sets the call concurrency. */
    void setConcurrency(UCallConcurrencyKind concurrency);
}
