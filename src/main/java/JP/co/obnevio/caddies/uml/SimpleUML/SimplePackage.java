package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

/**
 * Wrapper of a package. A package directly inside an ER model (and not itself a model) is an ER
 * schema; the first one is the default schema made with the ER model.
 */
public class SimplePackage extends SimpleModelElement {

    /** The wrapped package. */
    private UPackage uPackage;

    /**
     * Creates a wrapper without a store.
     */
    public SimplePackage() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimplePackage(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a package.
     *
     * @param entityStore the store
     * @param element the package
     */
    public SimplePackage(EntityStore entityStore, UPackage element) {
        super(entityStore);
        setElement(element);
    }

    @Override
    protected void setElement(UElement element) {
        // Only a UPackage or null replaces uPackage; any other element leaves uPackage unchanged,
        // but the superclass still receives it.
        if (element instanceof UPackage || element == null) {
            uPackage = (UPackage) element;
        }
        super.setElement(element);
    }

    /**
     * Registers a new package, puts it in a namespace and names it; the wrapper then wraps it.
     *
     * @param created the new package
     * @param ns the namespace, null for a top-level package
     * @param name the name
     * @return created
     */
    protected UPackage createPackage(UPackage created, UNamespace ns, String name) {
        // The wrapper is pointed at the new package before the namespace is set and observers are
        // notified. A null name is stored as the empty string.
        register(created);
        setElement(created);
        setNamespace(ns, created);
        created.setName(new UName(name == null ? "" : name));
        notifyObserverModels();
        return created;
    }

    /**
     * Creates a package in a parent package.
     *
     * @param parent the parent
     * @param name the name
     * @return the new package
     */
    public UPackage createPackage(UPackage parent, String name) {
        return createPackage(new UPackageImp(), parent, name);
    }

    /**
     * Creates a top-level package (one without a namespace), to be named afterwards.
     *
     * @return the new package
     */
    public UPackage createRootPackage() {
        // A null namespace makes this package top-level.
        return createPackage(new UPackageImp(), null, "");
    }

    /**
     * Whether the package is an ER schema: a package (not a model) directly inside an ER model.
     *
     * @return true for a schema
     */
    public boolean isSchema() {
        // A UModel nested in an ER model is not a schema. The cast is valid only because the
        // instanceof test comes before it.
        return !(uPackage instanceof UModel) && uPackage.getNamespace() instanceof UModel
                && SimpleModel.isERModel((UModel) uPackage.getNamespace());
    }

    /**
     * Whether the package is the default schema of its ER model (the first schema).
     *
     * @return true for the default schema
     */
    public boolean isDefaultSchema() {
        // isSchema() runs first, so the namespace is known to be a UModel before the cast. The
        // comparison is by identity with the model's ER schema.
        return isSchema()
                && new SimpleModel(entityStore, (UModel) uPackage.getNamespace()).getERSchema() == uPackage;
    }

    /**
     * Creates an ER schema (a package) in an ER model.
     *
     * @param erModel the ER model
     * @param name the name
     * @return the new schema
     */
    public UPackage createSchema(UModel erModel, String name) {
        // erModel is not checked here; the result counts as a schema only if isERModel holds for
        // erModel.
        return createPackage(new UPackageImp(), erModel, name);
    }
}
