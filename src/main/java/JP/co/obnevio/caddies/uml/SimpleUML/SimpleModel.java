package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper of a model. The ER model, its data type model and its domain model are models marked
 * by the tagged values jude.er.model, jude.er.datatype.model and jude.er.domain.model = true;
 * the ER schemas are the packages directly inside the ER model.
 */
public class SimpleModel extends SimplePackage {

    /**
     * Tagged value names read by isMarked. They are package-private so other wrappers in this
     * package can share them.
     */
    static final String ER_MODEL = "jude.er.model";

    static final String ER_DATATYPE_MODEL = "jude.er.datatype.model";

    static final String ER_DOMAIN_MODEL = "jude.er.domain.model";

    /**
     * Creates a wrapper without a store.
     */
    public SimpleModel() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleModel(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a model.
     *
     * @param entityStore the store
     * @param model the model
     */
    public SimpleModel(EntityStore entityStore, UModel model) {
        super(entityStore, model);
    }

    private UModel getModel() {
        return (UModel) getElement();
    }

    /**
     * Creates an unnamed model in a parent model.
     *
     * @param parent the parent
     * @return the new model
     */
    public UModel createModel(UModel parent) {
        // The model is created unnamed. A name has to be set separately.
        return (UModel) createPackage(new UModelImp(), parent, "");
    }

    private static boolean isMarked(UModel model, String tag) {
        UTaggedValue tv = getTaggedValue(model, tag);
        // A missing tag, a tag with no value, or any body other than exactly "true" means the
        // model is not marked. The match is case-sensitive, so "TRUE" counts as not marked.
        return tv != null && tv.getValue() != null && "true".equals(tv.getValue().getBody());
    }

    /**
     * Whether a model is an ER model.
     *
     * @param model the model
     * @return true for an ER model
     */
    public static boolean isERModel(UModel model) {
        return isMarked(model, ER_MODEL);
    }

    /**
     * Whether the model is an ER model.
     *
     * @return true for an ER model
     */
    public boolean isERModel() {
        return isERModel(getModel());
    }

    /**
     * Whether a model is the data type model of an ER model.
     *
     * @param model the model
     * @return true for a data type model
     */
    public static boolean isERDataTypeModel(UModel model) {
        return isMarked(model, ER_DATATYPE_MODEL);
    }

    /**
     * Whether a model is the domain model of an ER model.
     *
     * @param model the model
     * @return true for a domain model
     */
    public static boolean isERDomainModel(UModel model) {
        return isMarked(model, ER_DOMAIN_MODEL);
    }

    /**
     * Whether the model is the domain model of an ER model.
     *
     * @return true for a domain model
     */
    public boolean isERDomainModel() {
        return isERDomainModel(getModel());
    }

    /**
     * Returns the data type model inside this ER model.
     *
     * @return data type model, null when there is none
     */
    public UModel getERDatatype() {
        for (Iterator it = getModel().getOwnedElements().iterator(); it.hasNext();) {
            Object o = it.next();
            // Only direct owned elements are searched. The first match in owned-element order
            // wins.
            if (o instanceof UModel && isERDataTypeModel((UModel) o)) {
                return (UModel) o;
            }
        }
        return null;
    }

    /**
     * Returns the domain model inside this ER model.
     *
     * @return domain model, null when there is none
     */
    public UModel getERDomain() {
        for (Iterator it = getModel().getOwnedElements().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof UModel && isERDomainModel((UModel) o)) {
                return (UModel) o;
            }
        }
        return null;
    }

    /**
     * Returns the (first) schema inside this ER model.
     *
     * @return schema, null when there is none
     */
    public UPackage getERSchema() {
        for (Iterator it = getModel().getOwnedElements().iterator(); it.hasNext();) {
            Object o = it.next();
            // Nested data type and domain models are packages too, so they are skipped. The first
            // plain package in owned-element order is taken as the schema.
            if (o instanceof UPackage && !(o instanceof UModel)) {
                return (UPackage) o;
            }
        }
        return null;
    }

    /**
     * Moves a classifier one place up among the elements of the model.
     *
     * @param classifier the classifier
     */
    public void upClassifier(UClassifier classifier) {
        moveOwnedElement(classifier, -1);
    }

    /**
     * Moves a classifier one place down among the elements of the model.
     *
     * @param classifier the classifier
     */
    public void downClassifier(UClassifier classifier) {
        moveOwnedElement(classifier, 1);
    }

    /**
     * Moves an owned element by delta places: the elements from the first changed place on are
     * taken out and put back in the new order (with new ownership links).
     */
    private void moveOwnedElement(UModelElement element, int delta) {
        // A copy is reordered, so the model's owned elements stay untouched until they are re-set
        // below.
        List owned = new ArrayList(getModel().getOwnedElements());
        int from = owned.indexOf(element);
        int to = from + delta;
        // If the element is not owned, or the move would pass either end, nothing happens and no
        // notification is sent. Example: with 3 elements, moving index 0 by -1 gives to = -1.
        if (from < 0 || to < 0 || to >= owned.size()) {
            return;
        }
        owned.remove(from);
        owned.add(to, element);
        // Only places from the lower of from and to onward are re-set, in the new order. Example:
        // with 5 elements, moving index 3 up gives from 3 and to 2, so indices 2 to 4 are re-set
        // and indices 0 and 1 stay in place.
        for (int i = Math.min(from, to); i < owned.size(); i++) {
            UModelElement e = (UModelElement) owned.get(i);
            // Detaching and reattaching takes each element out of its place and puts it back after
            // those still in place, which rebuilds the order.
            setNamespace(null, e);
            setNamespace(getModel(), e);
        }
        notifyObserverModels();
    }
}
