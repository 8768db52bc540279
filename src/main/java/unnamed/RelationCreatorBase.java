package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of the creators of relations between two elements. The elements come in a table under
 * clientKey and supplierKey; name, definition and stereotype, when set, are given to the new
 * relation, which is then passed to every handler.
 */
public abstract class RelationCreatorBase {

    /** Key of the client element in the information table. */
    protected String clientKey = "client";

    /** Key of the supplier element in the information table. */
    protected String supplierKey = "supplier";

    /** Name of the new relation, or null. */
    protected String name = null;

    /** Definition of the new relation, or null. */
    protected String definition = null;

    /** Stereotype of the new relation, or null. */
    protected String stereotypeName = null;

    /** Handlers of the new relation, in the order they run. */
    protected List handlers = new ArrayList();

    /** Package the relation is created for. */
    protected UPackage ownerPackage = null;

    /**
     * Creates the relation described by the table.
     *
     * @param info the elements under clientKey and supplierKey
     */
    public abstract void createDependencyFrom(Hashtable info);
}
