package JP.co.obnevio.caddies.golf.model;

import java.util.Hashtable;

import javax.swing.undo.StateEditable;

/**
 * One change of one entity in a transaction: the entity, the operation (add, modify, remove) and
 * its state before and after.
 */
public class EntityEditUnit {

    /** The entity was added to the store. */
    public static final int ADD = 0;

    /** The entity was changed. */
    public static final int MODIFY = 1;

    /** The entity was removed from the store. */
    public static final int REMOVE = 2;

    private final StateEditable entity;

    private final int operation;

    private final Hashtable before;

    private final Hashtable after;

    /**
     * Creates a unit.
     *
     * @param entity the entity
     * @param operation ADD, MODIFY or REMOVE
     * @param before state before the change (null for ADD)
     * @param after state after the change (null for REMOVE)
     */
    public EntityEditUnit(StateEditable entity, int operation, Hashtable before, Hashtable after) {
        // The state tables are kept as given, not copied. EntityStore copies them only when it
        // restores a state.
        this.entity = entity;
        this.operation = operation;
        this.before = before;
        this.after = after;
    }

    /**
     * Returns the changed entity.
     *
     * @return entity
     */
    public StateEditable getEntity() {
        return entity;
    }

    /**
     * Returns the changed entity.
     *
     * @return entity
     */
    public StateEditable getEditable() {
        // Returns the same object as getEntity.
        return entity;
    }

    /**
     * Returns the operation: ADD (0), MODIFY (1) or REMOVE (2).
     *
     * @return operation
     */
    public int getOperation() {
        return operation;
    }

    /**
     * Returns the state after the change.
     *
     * @return state, null for a removed entity
     */
    public Hashtable getAfterState() {
        return after;
    }

    /**
     * Returns the unit that undoes this one: an add becomes a remove and the states swap.
     *
     * @return inverse unit
     */
    EntityEditUnit inverse() {
        // With ADD = 0 and REMOVE = 2, this maps 0 to 2, 2 to 0 and MODIFY (1) to 1. Swapping the
        // states keeps the rule that an add has no before state and a remove has no after state.
        return new EntityEditUnit(entity, ADD + REMOVE - operation, after, before);
    }
}
