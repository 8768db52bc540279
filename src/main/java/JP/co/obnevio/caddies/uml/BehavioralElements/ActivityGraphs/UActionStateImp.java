/*
 * Models an action state whose extra data is a dynamic flag, a dynamic argument list and a dynamic
 * multiplicity, all kept on top of the simple state it extends. Every setter calls setChanged
 * after assigning. storeState and restoreState move the three fields through a Hashtable under the
 * keys d8, d9 and d10, alongside whatever the superclass stores. clone, copyAttributes and
 * attributesEqual extend the superclass versions with the same three fields. ensureWellFormed
 * rejects triggers on outgoing transitions, and renaming an atelier element also renames the
 * transition that TransitionLookup finds for it.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.jomt.extension.atelier.AtelierUtil;
import JP.co.obnevio.caddies.jomt.extension.atelier.TransitionLookup;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;

/**
 * 
 * The action is an atomic computation that results in a
 * change in the state of the system or returning a value.
 */
public class UActionStateImp extends USimpleStateImp implements UActionState {
    static final long serialVersionUID = 75641589304447495L;
	/**
     * static、dynamic状態
     */
    private boolean					isDynamic;

    /**
     * dynamic引数
     */
    private UArgListsExpression 	dynamicArguments;

    /**
     * dynamic多重度
     */
    private UMultiplicity			dynamicMultiplicity;

    /**
     * The field is assigned first and setChanged is called afterwards, so the change is flagged
     * only once the new value is in place; the other two setters follow the same order.
     */
    public void setDynamicStatus(boolean isDynamic) {
        this.isDynamic = isDynamic;
        setChanged();
    }
    /**
     * This overload takes no argument and returns the isDynamic flag; copyAttributes and
     * attributesEqual read another action state's flag through it.
     */
    public boolean setDynamicStatus() {
        return isDynamic;
    }

    public void setDynamicArguments(UArgListsExpression dynamicArguments) {
        this.dynamicArguments = dynamicArguments;
        setChanged();
    }
    public UArgListsExpression getDynamicArguments() {
        return dynamicArguments;
    }

    public void setDynamicMultiplicity(UMultiplicity dynamicMultiplicity) {
        this.dynamicMultiplicity = dynamicMultiplicity;
        setChanged();
    }
    public UMultiplicity getDynamicMultiplicity() {
        return dynamicMultiplicity;
    }

    @Override
    public void storeState(Hashtable table) {
        super.storeState(table);
        // d8 is written on every call as Boolean.TRUE or Boolean.FALSE. d9 and d10 are written
        // only when their field is non-null, so a null field leaves its key absent from the table.
        table.put("d8", (isDynamic) ? Boolean.TRUE : Boolean.FALSE);
        if (dynamicArguments != null) table.put("d9", dynamicArguments);
        if (dynamicMultiplicity != null) table.put("d10", dynamicMultiplicity);
    }

    @Override
    public void restoreState(Hashtable table) {
        // Missing "d9" or "d10" keys restore a null argument list or multiplicity, as stored. Own
        // fields are restored before the superclass state.
        Boolean bool = (Boolean) table.get("d8");
        // An absent d8 keeps the current flag instead of resetting it.
        if (bool != null) isDynamic = bool.booleanValue();
        UArgListsExpression e = (UArgListsExpression) table.get("d9");
        dynamicArguments = e;
        UMultiplicity m = (UMultiplicity) table.get("d10");
        dynamicMultiplicity = m;
        super.restoreState(table);
    }

    @Override
    public void ensureWellFormed() {
        super.ensureWellFormed();
        // Outgoing transitions are checked in list order once the superclass checks have passed.
        // The first transition that has a trigger aborts the check with an exception that carries
        // a message key.
        for (int i = 0; i < outgoing.size(); i++) {
            UTransition t = (UTransition) outgoing.get(i);
            if (t.getTrigger() != null) { throw new UMLSemanticsException(
                "actionstate_transition_has_no_trigger.message");
                // ACTION STATE に接続しているトランジションは、トリガーをもっていてはいけない
            }
        }
    }

    @Override
    public Object clone() {
        // The argument list and multiplicity are cloned here rather than left as super.clone
        // produced them; a null field stays null in the copy.
        UActionStateImp cloned = (UActionStateImp) super.clone();
        if (dynamicArguments != null) {
            cloned.dynamicArguments = (UArgListsExpression) dynamicArguments.clone();
        }
        if (dynamicMultiplicity != null) {
            cloned.dynamicMultiplicity = (UMultiplicity) dynamicMultiplicity.clone();
        }
        cloned.isDynamic = isDynamic;
        return cloned;
    }

    @Override
    public String getSearchableTypeString() {
        return "ActionState";
    }

    @Override
    public void copyAttributes(UElement element) {
        // The cast fails with ClassCastException unless element is a UActionState. The argument
        // list and multiplicity are assigned as its getters return them, without cloning, unlike
        // clone.
        super.copyAttributes(element);
        UActionState ac = (UActionState) element;
        dynamicArguments = ac.getDynamicArguments();
        dynamicMultiplicity = ac.getDynamicMultiplicity();
        isDynamic = ac.setDynamicStatus();

    }

    @Override
    public boolean attributesEqual(UElement element) {
        // All three fields must match as well as the superclass attributes. The null-safe
        // comparison makes two states that both lack arguments, or both lack a multiplicity,
        // compare equal.
        if (!super.attributesEqual(element)) return false;
        UActionState lhs = (UActionState) element;
        UArgListsExpression a = lhs.getDynamicArguments();
        UMultiplicity m = lhs.getDynamicMultiplicity();
        return JomtUtil.equalsNullSafe(dynamicArguments, a)
            && JomtUtil.equalsNullSafe((Object) dynamicMultiplicity, (Object) m)
            && (isDynamic == lhs.setDynamicStatus());
    }

    @Override
    public void setNameString(String name) {
        // The state's own name is replaced first. Only atelier elements look up a transition,
        // which receives its own UName built from the same string, and setChanged runs once at the
        // end whether or not a transition was found.
        this.name = new UName(name);
        if (AtelierUtil.isAtelierElement((UModelElement) this)) {
            // keep the name of the related transition in sync
            UTransition t = TransitionLookup.findTransition((UStateVertex) this);
            if (t != null) t.setName(new UName(name));
        }
        setChanged();
    }

}
