package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import java.util.Collection;
import java.util.Iterator;

/**
 * Makes the ER model elements the create commands add: entities, data types and domains, each
 * named (an entity gets the first free default name of its namespace).
 */
public class ModelElementFactory {

    /**
     * Makes an ER entity in the namespace; a presentation given is made to show it.
     */
    public static UClassifier createEREntity(EntityStore es, UNamespace ns, IUPresentation presentation) {
        // The label falls back to "Entity", then the first free name is used, e.g. "Entity0".
        EREntity entity = new SimpleEREntity(es).createEREntity(ns, freeName(ns, label("uml.er_entity.label", "Entity")));
        if (presentation != null) {
            // The presentation is bound only after the entity exists.
            presentation.setModel(entity);
        }
        return entity;
    }

    /** Makes an ER data type of the given name in the model. */
    public static UClassifier createERDataType(EntityStore es, UNamespace parent, String name) {
        return new SimpleClassifier(es).createERDataType(parent, name);
    }

    /** Makes an ER domain of the given name in the model. */
    public static UClassifier createERDomain(EntityStore es, UNamespace parent, String name) {
        return new SimpleClassifier(es).createERDomain(parent, name);
    }

    /** Returns the first of prefix0, prefix1, ... that no element of the namespace is named. */
    static String freeName(UNamespace ns, String prefix) {
        // A null namespace counts as empty, giving prefix0.
        return freeName(ns == null ? null : ns.getOwnedElements(), prefix);
    }

    /** Returns the first of prefix0, prefix1, ... that no element of the collection is named. */
    static String freeName(Collection elements, String prefix) {
        // Stops at the first unused number: with Entity0 and Entity2 taken, the result is Entity1.
        // Each number tried scans the whole collection again.
        for (int i = 0;; i++) {
            String name = prefix + i;
            boolean used = false;
            if (elements != null) {
                for (Iterator it = elements.iterator(); it.hasNext() && !used;) {
                    Object e = it.next();
                    // Only UModelElement names block a name; the comparison is case-sensitive.
                    used = e instanceof UModelElement && name.equals(((UModelElement) e).getNameString());
                }
            }
            if (!used) {
                return name;
            }
        }
    }

    /** Returns the label of a key of the project view bundle, or the fallback. */
    static String label(String key, String fallback) {
        try {
            String s = JudeResources.getProjectViewProps().getString(key);
            // A null label, or any runtime failure of the lookup, gives the fallback.
            return s == null ? fallback : s;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
