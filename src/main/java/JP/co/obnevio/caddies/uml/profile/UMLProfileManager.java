package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the UML profiles of the open project by name. The profiles live in the project's entity
 * store: ensureDefaultUMLProfile picks them up from the store (or adds the default one), store
 * writes changed ones back.
 */
public class UMLProfileManager {

    /** Name of the profile every project has. */
    public static final String DEFAULT_PROFILE = "jude.profiles";

    /** The profiles by name. */
    private final Map profiles = new LinkedHashMap();

    /**
     * Returns the manager of the application (ProjectContext.profileManager), made on first use.
     */
    public static UMLProfileManager instance() {
        // The manager lives in ProjectContext.profileManager; setting that field to null gives a
        // new manager on the next call.
        if (ProjectContext.profileManager == null) {
            ProjectContext.profileManager = new UMLProfileManager();
        }
        return ProjectContext.profileManager;
    }

    /**
     * Returns the profile of a name, made empty when there is none yet.
     */
    public UMLProfile getProfile(String name) {
        // A profile made here is only in memory until store adds it to an entity store.
        UMLProfile profile = (UMLProfile) profiles.get(name);
        if (profile == null) {
            profile = new UMLProfile(name);
            profiles.put(name, profile);
        }
        return profile;
    }

    /**
     * Returns the stereotype definition with an id in any profile, or null.
     */
    public StereotypeDefinition getStereotypeDefinition(String id) {
        if (id == null) {
            return null;
        }
        // Profiles are searched in insertion order, and the first one holding the id wins.
        for (Iterator it = profiles.values().iterator(); it.hasNext();) {
            StereotypeDefinition d = ((UMLProfile) it.next()).getStereotypeDefinition(id);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Takes the profiles kept in a store as the current ones, and adds the default profile to the
     * store when it has none. Runs inside a transaction of the store.
     */
    public void ensureDefaultUMLProfile(EntityStore store) {
        // Cleared first, so only the profiles of this store are kept and none from a store read
        // earlier.
        profiles.clear();
        for (Iterator it = store.iterateEntities(); it.hasNext();) {
            Object entity = it.next();
            if (entity instanceof UMLProfile) {
                // When two profiles share a name, the later one in store order replaces the
                // earlier.
                profiles.put(((UMLProfile) entity).getName(), entity);
            }
        }
        // Makes an empty default profile when the store had none, which is then added.
        UMLProfile profile = getProfile(DEFAULT_PROFILE);
        if (!store.contains(profile)) {
            store.addEntity(profile);
        }
    }

    /**
     * Writes the profiles into a store: adds those it lacks and marks the others changed. Runs
     * inside a transaction of the store.
     */
    public void store(EntityStore store) {
        // Profiles only in memory are added. Those already in the store are marked modified even
        // when unchanged.
        for (Iterator it = profiles.values().iterator(); it.hasNext();) {
            UMLProfile profile = (UMLProfile) it.next();
            if (store.contains(profile)) {
                EntityStore.markModified(profile);
            } else {
                store.addEntity(profile);
            }
        }
    }
}
