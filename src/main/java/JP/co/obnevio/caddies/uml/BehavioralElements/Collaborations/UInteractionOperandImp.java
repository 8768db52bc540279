/*
 * An operand of a combined fragment holding a guard string and an ordered list of the fragments
 * inside it. Being a fragment itself, it has two parent links: the combined fragment it belongs to
 * and an inherited enclosing operand. Both are kept two-way by setters that store the field first
 * and then detach and attach the ends. The parent fragment, fragments and guard are saved under
 * keys "io0" to "io2".
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An interaction operand. Its fragment and the fragments inside are linked at both ends.
 */
public class UInteractionOperandImp extends UInteractionFragmentImp
        implements UInteractionOperand {

    static final long serialVersionUID = 2437770264101689417L;

    private UCombinedFragment enclosingFragment;

    private List fragment = new ArrayList(0);

    private String guard = "";

    /** {@inheritDoc} */
    public UCombinedFragment getEnclosingFragment() {
        return enclosingFragment;
    }

    /** {@inheritDoc} */
    public void setEnclosingFragment(UCombinedFragment f) {
        if (f == enclosingFragment) {
            return;
        }
        UCombinedFragment old = enclosingFragment;
        enclosingFragment = f;
        setChanged();
        if (old != null) {
            old.removeOperand(this);
        }
        if (f != null) {
            f.addOperand(this);
        }
    }

    /** {@inheritDoc} */
    public List getFragments() {
        return fragment;
    }

    /** {@inheritDoc} */
    public void addFragment(UInteractionFragment f) {
        if (!fragment.contains(f)) {
            fragment.add(f);
            setChanged();
            // Example: moving fragment F from operand X to this one adds F here, then
            // F.setEnclosingOperand(this) calls X.removeFragment(F), which sees F no longer naming
            // X and does not call back, and this.addFragment(F), which the contains check ignores.
            f.setEnclosingOperand(this);
        }
    }

    /** {@inheritDoc} */
    public void removeFragment(UInteractionFragment f) {
        if (fragment.remove(f)) {
            setChanged();
            if (f.getEnclosingOperand() == this) {
                f.setEnclosingOperand(null);
            }
        }
    }

    /** {@inheritDoc} */
    public String getGuard() {
        return guard;
    }

    /** {@inheritDoc} */
    public void setGuard(String guard) {
        this.guard = (guard == null) ? "" : guard;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        // The combined fragment takes precedence over the inherited enclosing operand as the XMI
        // parent; with no combined fragment set, the inherited lookup decides.
        return (enclosingFragment != null) ? enclosingFragment : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element)
            && guard.equals(((UInteractionOperand) element).getGuard());
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "io0", enclosingFragment);
        table.put("io1", new ArrayList(fragment));
        table.put("io2", guard);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        enclosingFragment = (UCombinedFragment) getRef(table, "io0", enclosingFragment);
        fragment = getList(table, "io1", fragment);
        // A missing "io2" keeps the current guard, so it stays non-null for equals in
        // attributesEqual.
        if (table.get("io2") != null) {
            guard = (String) table.get("io2");
        }
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UInteractionOperandImp copy = (UInteractionOperandImp) super.clone();
        copy.fragment = new ArrayList(fragment);
        return copy;
    }
}
