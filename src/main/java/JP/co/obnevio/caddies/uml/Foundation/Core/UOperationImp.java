/*
 * Operation implementation that adds the abstract and leaf flags and a call concurrency to the
 * behavioral feature base. Setters mark the element changed. attributesEqual and copyAttributes
 * extend the superclass versions with these three values. storeState and restoreState save and
 * reload them under their own keys in the shared table.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;

import java.util.Hashtable;

/**
 * An operation.
 */
public class UOperationImp extends UBehavioralFeatureImp implements UOperation {

    static final long serialVersionUID = 3391906312784440119L;

    private boolean isAbstract;

    /**
     * No setter exists here, so this flag changes only through copyAttributes or restoreState.
     */
    private boolean isLeaf;

    /**
     * New operations start with sequential concurrency.
     */
    private UCallConcurrencyKind concurrency = UCallConcurrencyKind.SEQUENTIAL;

    /** {@inheritDoc} */
    public boolean isAbstract() {
        return isAbstract;
    }

    /** {@inheritDoc} */
    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isLeaf() {
        return isLeaf;
    }

    /** {@inheritDoc} */
    public UCallConcurrencyKind getConcurrency() {
        return concurrency;
    }

    /** {@inheritDoc} */
    public void setConcurrency(UCallConcurrencyKind concurrency) {
        this.concurrency = concurrency;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UOperation o = (UOperation) element;
        // Concurrency is compared as text, so two null kinds match because both become the string
        // "null".
        return isAbstract == o.isAbstract() && isLeaf == o.isLeaf()
            && String.valueOf(concurrency).equals(String.valueOf(o.getConcurrency()));
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UOperation o = (UOperation) element;
        isAbstract = o.isAbstract();
        isLeaf = o.isLeaf();
        concurrency = o.getConcurrency();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("op0", Boolean.valueOf(isAbstract));
        table.put("op1", Boolean.valueOf(isLeaf));
        putRef(table, "op2", concurrency);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Each read passes the current value to getRef as the fallback. The keys must match those
        // written by storeState.
        isAbstract = ((Boolean) getRef(table, "op0", Boolean.valueOf(isAbstract))).booleanValue();
        isLeaf = ((Boolean) getRef(table, "op1", Boolean.valueOf(isLeaf))).booleanValue();
        concurrency = (UCallConcurrencyKind) getRef(table, "op2", concurrency);
        super.restoreState(table);
    }
}
