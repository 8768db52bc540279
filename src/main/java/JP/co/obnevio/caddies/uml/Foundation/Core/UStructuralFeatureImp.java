/*
 * Models a structural feature's multiplicity, changeability, target scope and type on top of the
 * inherited feature state. Each setter stores its value and then calls setChanged so observers of
 * the element see the edit. storeState and restoreState move these four fields through a Hashtable
 * under short keys, and a boolean flag lets a null type survive a round trip. attributesEqual,
 * typeEquals and copyAttributes compare and copy these values between two features, while
 * equivalent matches features by their owner.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import java.util.Hashtable;
import java.util.List;

/**
 * UStructualFeatureクラス
 * 
 */
public class UStructuralFeatureImp extends UFeatureImp implements
	UStructuralFeature
{

    /**
     * シリアルバージョンUID
     */
    static final long serialVersionUID = 1936240100926438770L;

    /**
     * 多重度
     */
    private UMultiplicity multiplicity = null;

    /**
     * 変更可能
     */
    private UChangeableKind changeable = UChangeableKind.NONE;

    /**
     * スコープ
     */
    private UScopeKind targetScope = UScopeKind.INSTANCE;

    /**
     * 型
     */
    private UClassifier type = null;

    /**
     * UStructuralFeatureImpを作成する。
     */
    public UStructuralFeatureImp()
    {
        super();
        // The multiplicity starts as a fresh UMultiplicity rather than null, so a new feature
        // returns an object from getMultiplicity; setMultiplicity can still set it to null, and
        // storeState then leaves out its key.
        multiplicity = new UMultiplicity();
    }

    /**
     * {@inheritDoc}
     */
    public UMultiplicity getMultiplicity()
    {
        return multiplicity;
    }

    /**
     * {@inheritDoc}
     */
    public void setMultiplicity(UMultiplicity multiplicity)
    {
        this.multiplicity = multiplicity;
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public UChangeableKind getChangeable()
    {
        return changeable;
    }

    /**
     * {@inheritDoc}
     */
    public void setChangeable(UChangeableKind changeable)
    {
        this.changeable = changeable;
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public void setChangeable(String changeable)
    {
        // A null or empty string is ignored and leaves the current kind and the changed state
        // untouched; any other text is handed to the UChangeableKind constructor.
        if (changeable != null && changeable.length() > 0)
        {
            this.changeable = new UChangeableKind(changeable);
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public UScopeKind getTargetScope()
    {
        return targetScope;
    }

    /**
     * {@inheritDoc}
     */
    public void setTargetScope(UScopeKind targetScope)
    {
        this.targetScope = targetScope;
        setChanged();
        
    }

    /**
     * {@inheritDoc}
     */
    public UClassifier getType()
    {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    public void setType(UClassifier type)
    {
        this.type = type;
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void storeState(Hashtable hashtable)
    {
        super.storeState(hashtable);
        if (multiplicity != null)
        {
            hashtable.put("m1", multiplicity); // NOI18N
        }
        if (changeable != null)
        {
            hashtable.put("c0", changeable); // NOI18N
        }
        if (targetScope != null)
        {
            hashtable.put("t1", targetScope); // NOI18N
        }
        // The "i42" flag is written in both branches, TRUE with the type and FALSE without, so
        // restoreState can tell a snapshot that had no type from one that lacks the flag entirely.
        if (type != null)
        {
            hashtable.put("t2", type); // NOI18N

            hashtable.put("i42", Boolean.TRUE); // NOI18N

        }
        else
        {
            hashtable.put("i42", Boolean.FALSE); // NOI18N
        }
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Hashtable hashtable)
    {
        UMultiplicity multiplicity = (UMultiplicity)hashtable.get("m1"); // NOI18N
        if (multiplicity != null)
        {
            this.multiplicity = multiplicity;
        }
        UChangeableKind changeable = (UChangeableKind)hashtable.get("c0"); // NOI18N
        if (changeable != null)
        {
            this.changeable = changeable;
        }
        UScopeKind targetScope = (UScopeKind)hashtable.get("t1"); // NOI18N
        if (targetScope != null)
        {
            this.targetScope = targetScope;
        }
        UClassifier type = (UClassifier)hashtable.get("t2"); // NOI18N 
        if (type != null)
        {
            this.type = type;
        }
        // This check runs after "t2" was read, so a FALSE flag wins. A snapshot taken while type
        // was null has no "t2" entry, and without the flag a type set since then would survive the
        // restore instead of going back to null.
        if (hashtable.get("i42") != null) // NOI18N 
        {
            boolean b = ((Boolean)hashtable.get("i42")).booleanValue(); // NOI18N 
            if (!b)
            {
                this.type = null;
            }
        }
        // The superclass is restored last, after this class's fields, while storeState lets the
        // superclass write first.
        super.restoreState(hashtable);
    }

    /**
     * {@inheritDoc}
     */
    public boolean equivalent(UElement uelement)
    {
        if (super.equivalent(uelement)
            && uelement instanceof UStructuralFeature)
        {
            // The counter reaches 1 only when the owners match, either both null or this owner
            // equivalent to the other's; super.equivalent must already have passed.
            int i = 0;
            UStructuralFeature ustructuralfeature = (UStructuralFeature)uelement;
            if (owner == null && ustructuralfeature.getOwner() == null)
            {
                i++;
            }
            else if (owner != null
                && owner.equivalent(ustructuralfeature.getOwner()))
            {
                i++;
            }            
            if (i == 1)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public List getXMISubset()
    {
        List list = super.getXMISubset();
        // The type is appended after whatever the superclass subset holds.
        list.add(type);
        return list;
    }

    /**
     * {@inheritDoc}
     */
    public boolean attributesEqual(UElement element)
    {
        if (super.attributesEqual(element))
        {
            // The cast relies on super.attributesEqual having returned true only for an element
            // that implements UStructuralFeature; any other element would raise ClassCastException
            // here.
            UStructuralFeature feature = (UStructuralFeature)element;
            return JomtUtil.equalsNullSafe(changeable, feature.getChangeable()) &&
                   JomtUtil.equalsNullSafe(getMultiplicity(), feature.getMultiplicity()) &&
                   JomtUtil.equalsNullSafe(targetScope, feature.getTargetScope()) &&
                   typeEquals(feature);
        }
        return false;
    }

    /**
     * 型が等しいかを判定する。プリミティブ型は名前で、それ以外はIDで比較する。
     */
    private boolean typeEquals(UStructuralFeature feature)
    {
        // Two null types are equal, and a null type here against a non-null one is unequal. For
        // two UPrimitive types only the name strings count, so two distinct primitive objects with
        // the same name match; any other type goes through equivalentByID.
        if (type == null && feature.getType() == null)
        {
            return true;
        }
        else if (type != null)
        {
            if (type instanceof UPrimitive &&
                feature.getType() instanceof UPrimitive)
            {
                return type.getNameString().equals(
                    feature.getType().getNameString());
            }
            else
            {
                return type.equivalentByID(feature.getType());
            }
        }
        else
        {
            return false;
        }

    }

    /**
     * {@inheritDoc}
     */
    public void copyAttributes(UElement element)
    {
        // Changeable kind, target scope and multiplicity are taken from the other feature by
        // assignment; the type is not touched and keeps its current value.
        super.copyAttributes(element);
        UStructuralFeature feature = (UStructuralFeature)element;
        this.changeable = feature.getChangeable();
        this.targetScope = feature.getTargetScope();
        this.multiplicity = feature.getMultiplicity();
    }

}
