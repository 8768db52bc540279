package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A named UML profile: the stereotype definitions of a project. It is kept in the project's
 * entity store, so it is saved and undone with the project.
 */
public class UMLProfile extends UElementImp {

    /**
     * Fixed, so serialized profiles still load after this class changes.
     */
    static final long serialVersionUID = 6521097740362194853L;

    /** The profile name. */
    private final String name;

    /** The stereotype definitions, in order. */
    private List definitions = new ArrayList();

    /**
     * Makes an empty profile.
     */
    public UMLProfile(String name) {
        this.name = name;
    }

    /**
     * Returns the profile name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the stereotype definitions.
     */
    public List getStereotypeDefinitions() {
        // Returns the list itself, not a copy. Changes made through it do not mark the profile
        // changed.
        return definitions;
    }

    /**
     * Adds a stereotype definition.
     */
    public void addStereotypeDefinition(StereotypeDefinition definition) {
        // A definition already held (by equals) is not added again, and nothing is marked changed.
        if (!definitions.contains(definition)) {
            definitions.add(definition);
            setChanged();
        }
    }

    /**
     * Removes a stereotype definition.
     */
    public void removeStereotypeDefinition(StereotypeDefinition definition) {
        if (definitions.remove(definition)) {
            setChanged();
            // The removed definition is marked changed too, so presentations observing it can
            // react.
            definition.setChanged();
        }
    }

    /**
     * Returns the stereotype definition with an id, or null.
     */
    public StereotypeDefinition getStereotypeDefinition(String id) {
        for (int i = 0; i < definitions.size(); i++) {
            StereotypeDefinition d = (StereotypeDefinition) definitions.get(i);
            // The first definition with the id wins.
            if (d.getId().equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // Stores a copy, so later additions to the live list don't alter the saved state.
        table.put("pf0", new ArrayList(definitions));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        definitions = getList(table, "pf0", definitions);
        super.restoreState(table);
    }
}
