package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;

/**
 * An element import link.
 */
public class UElementReferenceImp extends UElementImp implements UElementReference {

    static final long serialVersionUID = -3112458730014961407L;

    private UPackage pkg;

    private UModelElement referencedElement;

    private String alias = "";

    /** {@inheritDoc} */
    public UPackage getPackage() {
        return pkg;
    }

    /** {@inheritDoc} */
    public void setPackage(UPackage pkg) {
        this.pkg = pkg;
        setChanged();
    }

    /** {@inheritDoc} */
    public UModelElement getReferencedElement() {
        return referencedElement;
    }

    /** {@inheritDoc} */
    public void setReferencedElement(UModelElement element) {
        referencedElement = element;
        setChanged();
    }

    /** {@inheritDoc} */
    public String getAlias() {
        return alias;
    }

    /** {@inheritDoc} */
    public void setAlias(String alias) {
        this.alias = (alias == null) ? "" : alias;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return pkg;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "er0", pkg);
        putRef(table, "er1", referencedElement);
        table.put("er2", alias);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        pkg = (UPackage) getRef(table, "er0", pkg);
        referencedElement = (UModelElement) getRef(table, "er1", referencedElement);
        if (table.get("er2") != null) {
            alias = (String) table.get("er2");
        }
        super.restoreState(table);
    }
}
