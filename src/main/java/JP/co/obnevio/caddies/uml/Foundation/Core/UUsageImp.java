/*
 * Models a usage dependency that carries an extra icon type number. ensureWellFormed checks the
 * first supplier and the first client before it validates them and the superclass. equivalent and
 * equivalentByID likewise match two usages by their first client and first supplier. The icon type
 * is snapshotted under "i12", compared in attributesEqual and copied in copyAttributes.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.util.ModelUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;
import java.util.List;

public class UUsageImp
		extends UDependencyImp
		implements UUsage {

    /**
     * シリアルバージョンUID
     */
    static final long serialVersionUID = -6947024334124477750L;

    /**
     * Starts at 1, and setIconType stores any int as given.
     */
    private int iconType = 1;

    public UUsageImp() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public void setIconType(int iconType) {
        this.iconType = iconType;
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public int getIconType() {
        return iconType;
    }

    /**
     * {@inheritDoc}
     */
    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
        hashtable.put("i12", new Integer(iconType)); // NOI18N
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Hashtable hashtable) {
        // A missing "i12" entry leaves the current icon type in place, and the superclass is
        // restored after it.
        Integer integer = (Integer) hashtable.get("i12"); // NOI18N
        if (integer != null) {
            iconType = integer.intValue();
        }
        super.restoreState(hashtable);
    }

    /**
     * {@inheritDoc}
     */
    public void ensureWellFormed()
    {
        // With no supplier or no client there is nothing to check yet, so the method returns
        // without error and also skips the superclass check.
        if (getSupplier().isEmpty() || getClient().isEmpty())
        {
            return;
        }

        UModelElement supplier = (UModelElement) getSupplier().get(0);
        UModelElement client = (UModelElement) getClient().get(0);

        if (supplier == null)
        {
            // There are no valid realization
            throw new UMLSemanticsException("invalid_realization.message");
        }

        boolean existInterface = false;
        // The supplier counts as an interface when any of its stereotypes is named "interface",
        // compared ignoring case; without one the usage is rejected.
        for (UStereotype stereotype2 : (List<UStereotype>)supplier.getStereotypes())
        {
            // is interface?
            if ("interface".equalsIgnoreCase(stereotype2.getNameString()))
            {
                // interface is existed.
                existInterface = true;
            }
        }
        if (!existInterface)
        {
            // There are no valid realization
            throw new UMLSemanticsException("invalid_realization.message");
        }

        // クラシファイア, コンポーネントインスタンス, ポート, プロパティのみUseできる
        if (!((client instanceof UClassifier) // クラシファイア
            || (client instanceof UComponentInstance) // コンポーネントインスタンス
            || (client instanceof UPort) // ポート
            || (client instanceof UProperty) // プロパティ
        ))
        {
            // There are no valid realization
            throw new UMLSemanticsException("invalid_realization.message");
        }

        // Both ends are validated only after the supplier and client have passed the checks above,
        // and the superclass check runs last.
        supplier.ensureWellFormed();
        client.ensureWellFormed();

        super.ensureWellFormed();
    }

    /**
     * {@inheritDoc}
     */
    public String getSearchableTypeString()
    {
        return "Realization"; // NOI18N
    }

    public boolean equivalent(UElement element)
    {
        String kind = ModelUtil.getKind(this);
        String otherKind = ModelUtil.getKind(element);
        // Elements of different kinds are never equivalent. For the same kind, the supplier and
        // client at index 0 of each usage are compared with equivalent, so both usages need at
        // least one client and one supplier, or get(0) throws IndexOutOfBoundsException.
        if (kind.equals(otherKind))
        {
            UUsage abstraction = (UUsage) element;
            UElement element1 = (UElement) abstraction.getClient().get(0);
            UElement element2 = (UElement) abstraction.getSupplier().get(0);
            UElement element3 = (UElement) getClient().get(0);
            UElement element4 = (UElement) getSupplier().get(0);
            return element4.equivalent(element2) && element3.equivalent(element1);
        }
        return false;
    }

    public boolean attributesEqual(UElement element)
    {
        if (super.attributesEqual(element))
        {
            // The cast relies on super.attributesEqual having passed only for a UUsage; the icon
            // types must then be equal as ints.
            UUsage usage = (UUsage) element;
            if (this.iconType == usage.getIconType())
            {
                return true;
            }
        }
        return false;
    }

    public void copyAttributes(UElement element)
    {
        super.copyAttributes(element);
        UUsage abstraction = (UUsage) element;
        iconType = abstraction.getIconType();
    }


	public boolean equivalentByID(UElement element)
	{
		if(element instanceof UUsage)
		{
			UUsage use = (UUsage)element;
			UModelElement client0 = (UModelElement)getClient().get(0);
			UModelElement supplier0 = (UModelElement)getSupplier().get(0);
			// Only the first client and the first supplier are compared, each with equivalentByID,
			// and both must match.
			return client0.equivalentByID((UElement)use.getClient().get(0)) && supplier0.equivalentByID((UElement)use.getSupplier().get(0));
		} else
		{
			return false;
		}
	}
}
