package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameterImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataTypeImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignatureImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.List;

/**
 * Wrapper of a classifier: creation in a namespace, its features, generalizations and the
 * language and ER properties kept as tagged values and stereotypes.
 */
public class SimpleClassifier extends SimpleModelElement {

    /**
     * These tagged-value keys hold the ER data type and domain properties. Other classes in this
     * package can use the same keys.
     */
    static final String ER_DATATYPE_LENGTH = "jude.er.datatype.length";

    static final String ER_DATATYPE_PRECISION = "jude.er.datatype.precision";

    static final String ER_DEFAULT_LENGTH = "jude.er.default_length";

    static final String ER_DEFAULT = "jude.er.default";

    static final String ER_DOMAIN_TYPE = "jude.er.domain.type";

    static final String ER_DOMAIN_LENGTH_PRECISION = "jude.er.domain.length_precision";

    /** The wrapped classifier. */
    private UClassifier classifier;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleClassifier() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleClassifier(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a classifier.
     *
     * @param entityStore the store
     * @param classifier the classifier
     */
    public SimpleClassifier(EntityStore entityStore, UClassifier classifier) {
        super(entityStore);
        setElement(classifier);
    }

    @Override
    protected void setElement(UElement element) {
        // Only a classifier or null replaces the typed field. Other elements still go to the
        // superclass.
        if (element instanceof UClassifier || element == null) {
            classifier = (UClassifier) element;
        }
        super.setElement(element);
    }

    /**
     * Registers a new classifier, puts it in a namespace and names it; the wrapper then wraps it.
     *
     * @param created the new classifier
     * @param ns the namespace, may be null
     * @param name the name
     * @return created
     */
    protected UClassifier createClassifier(UClassifier created, UNamespace ns, String name) {
        // The classifier is registered and wrapped before it is placed and named. Observers are
        // notified last, once all of this is set.
        register(created);
        setElement(created);
        // The namespace may be null.
        setNamespace(ns, created);
        // A null name becomes an empty name.
        created.setName(new UName(name == null ? "" : name));
        notifyObserverModels();
        return created;
    }

    // ---------------------------------------------------------------- modifiers

    /**
     * Sets whether the classifier is abstract.
     *
     * @param b true for abstract
     */
    public void setAbstract(boolean b) {
        // The classifier is locked before each change to it.
        EntityStore.lock(classifier);
        classifier.setAbstract(b);
        notifyObserverModels();
    }

    /**
     * Sets whether the classifier is final (a leaf).
     *
     * @param b true for final
     */
    public void setFinal(boolean b) {
        EntityStore.lock(classifier);
        // Final is kept as the leaf flag.
        classifier.setLeaf(b);
        notifyObserverModels();
    }

    /** @return whether the classifier is an enum (stereotype enum) */
    public boolean isEnum() {
        // These kinds are recognized by the stereotype name alone.
        return getStereotype("enum") != null;
    }

    /** @return whether the classifier is a struct (stereotype struct) */
    public boolean isStruct() {
        return getStereotype("struct") != null;
    }

    /** @return whether the classifier is a C# delegate (stereotype delegate) */
    public boolean isDelegate() {
        return getStereotype("delegate") != null;
    }

    /** @return whether the classifier is a Java annotation type (stereotype annotation) */
    public boolean isAnnotationInterface() {
        return getStereotype("annotation") != null;
    }

    /** @return whether the classifier is C# internal */
    public boolean isInternal() {
        return isTaggedValueTrue("jude.c_sharp.internal");
    }

    /** @return whether the classifier is C# sealed */
    public boolean isSealed() {
        return isTaggedValueTrue("jude.c_sharp.sealed");
    }

    /** @return whether the classifier is static */
    public boolean isStatic() {
        // This reads the C# static key.
        return isTaggedValueTrue("jude.c_sharp.static");
    }

    // ---------------------------------------------------------------- ER data types and domains

    /**
     * Adds the not-null constraint.
     */
    public void addNotNullConstraint() {
        // NOT_NULL is an inherited constraint name, added as a named constraint.
        addNamedConstraint(NOT_NULL);
    }

    /**
     * Removes the not-null constraint.
     */
    public void removeNotNullConstraint() {
        removeNamedConstraint(NOT_NULL);
    }

    /** @param length length of the ER data type */
    public void setERDataTypeLength(String length) {
        setTaggedValue(ER_DATATYPE_LENGTH, length);
    }

    /** @return length of the ER data type */
    public String getERDataTypeLength() {
        return getTaggedValueString(ER_DATATYPE_LENGTH);
    }

    /** @param precision precision of the ER data type */
    public void setERDataTypePrcision(String precision) {
        setTaggedValue(ER_DATATYPE_PRECISION, precision);
    }

    /** @return precision of the ER data type */
    public String getERDataTypePrcision() {
        return getTaggedValueString(ER_DATATYPE_PRECISION);
    }

    /** @param length default length of the data type, or default value of the domain */
    public void setERDefaultLength(String length) {
        setTaggedValue(ER_DEFAULT_LENGTH, length);
    }

    /** @return default length of the data type, or default value of the domain */
    public String getERDefaultLength() {
        return getTaggedValueString(ER_DEFAULT_LENGTH);
    }

    /** @param value whether the data type is the default one ("true") */
    public void setERDefault(String value) {
        setTaggedValue(ER_DEFAULT, value);
    }

    /** @return whether the data type is the default one ("true") */
    public String getERDefault() {
        return getTaggedValueString(ER_DEFAULT);
    }

    /** @param type name of the data type of the domain */
    public void setERDomainType(String type) {
        setTaggedValue(ER_DOMAIN_TYPE, type);
    }

    /** @return name of the data type of the domain */
    public String getERDomainType() {
        return getTaggedValueString(ER_DOMAIN_TYPE);
    }

    /** @param lp length and precision of the domain */
    public void setERDomainLengthAndPrecision(String lp) {
        setTaggedValue(ER_DOMAIN_LENGTH_PRECISION, lp);
    }

    /** @return length and precision of the domain */
    public String getERDomainLengthAndPrecision() {
        return getTaggedValueString(ER_DOMAIN_LENGTH_PRECISION);
    }

    // ---------------------------------------------------------------- features

    /**
     * Moves an attribute one place down among the attributes.
     *
     * @param attribute the attribute
     */
    public void downAttribute(UAttribute attribute) {
        downFeature(classifier.getStructuralFeatures(), attribute);
    }

    /**
     * Moves an operation one place down among the operations.
     *
     * @param operation the operation
     */
    public void downOperation(UOperation operation) {
        downFeature(classifier.getBehavioralFeatures(), operation);
    }

    /**
     * The index comes from the given list. addFeature with a position must move a feature that is
     * already present. The last feature or an absent one does nothing. For example, moving x down
     * in [x,y,z] gives index 0, so x is put at position 1.
     */
    private void downFeature(List features, UFeature feature) {
        int index = features.indexOf(feature);
        if (index < 0 || index >= features.size() - 1) {
            return;
        }
        EntityStore.lock(classifier);
        classifier.addFeature(index + 1, feature);
        notifyObserverModels();
    }

    /**
     * Removes every generalization in which the classifier is the child.
     */
    public void removeAllGeneralizations() {
        // The generalizations are copied to an array, because each remove changes the list.
        Object[] gs = classifier.getGeneralizations().toArray();
        for (int i = 0; i < gs.length; i++) {
            simple(gs[i]).remove();
        }
    }

    /**
     * Removes the classifier with its features, associations and generalizations.
     */
    @Override
    public void remove() {
        // Parts go first (attributes, operations, associations, generalizations both ways,
        // template actuals), and the classifier itself goes last.
        UClassifier c = classifier;
        Object[] features = c.getStructuralFeatures().toArray();
        for (int i = 0; i < features.length; i++) {
            // Only attributes this classifier owns are removed. A listed feature with another
            // owner is left.
            if (((UFeature) features[i]).getOwner() == c) {
                simple(features[i]).remove();
            }
        }
        features = c.getBehavioralFeatures().toArray();
        for (int i = 0; i < features.length; i++) {
            simple(features[i]).remove();
        }
        Object[] ends = c.getAssociationEnds().toArray();
        for (int i = 0; i < ends.length; i++) {
            UAssociationEnd end = (UAssociationEnd) ends[i];
            // An end inside an association takes the whole association, including the other end,
            // with it. A loose end is removed alone.
            if (end.getAssociation() != null) {
                simple(end.getAssociation()).remove();
            } else {
                simple(end).remove();
            }
        }
        Object[] gs = c.getGeneralizations().toArray();
        for (int i = 0; i < gs.length; i++) {
            simple(gs[i]).remove();
        }
        // Specializations are the generalizations in which this classifier is the parent.
        gs = c.getSpecializations().toArray();
        for (int i = 0; i < gs.length; i++) {
            simple(gs[i]).remove();
        }
        // A template binding that substituted the classifier loses that actual (it shows "?").
        Object[] subs = c.getActualInv().toArray();
        for (int i = 0; i < subs.length; i++) {
            new SimpleTemplateParameterSubstition(entityStore, (UTemplateParameterSubstition) subs[i])
                    .setActual(null);
        }
        // Rewraps the classifier, so super.remove() removes it and not a part.
        setElement(c);
        super.remove();
    }

    @Override
    public void validate() {
        super.validate();
        // Each structural feature must be in the store and owned by this classifier. Without a
        // store, only ownership is checked.
        for (Object o : classifier.getStructuralFeatures()) {
            UFeature f = (UFeature) o;
            if (entityStore != null && !entityStore.contains(f)) {
                entityStoreErrorMsg(f, "feature");
            }
            if (f.getOwner() != classifier) {
                inverseErrorMsg(f, "feature");
            }
        }
        for (Object o : classifier.getGeneralizations()) {
            UGeneralization g = (UGeneralization) o;
            // Each generalization must have this classifier as its child.
            if (g.getSubtype() != classifier) {
                inverseErrorMsg(g, "generalization");
            }
        }
    }

    /**
     * Moves an attribute one place up among the attributes.
     *
     * @param attribute the attribute
     */
    public void upAttribute(UAttribute attribute) {
        upFeature(classifier.getStructuralFeatures(), attribute);
    }

    /**
     * Moves an operation one place up among the operations.
     *
     * @param operation the operation
     */
    public void upOperation(UOperation operation) {
        upFeature(classifier.getBehavioralFeatures(), operation);
    }

    /**
     * The first feature or an absent one does nothing. For example, moving z up in [x,y,z] gives
     * index 2, so z is put at position 1.
     */
    private void upFeature(List features, UFeature feature) {
        int index = features.indexOf(feature);
        if (index <= 0) {
            return;
        }
        EntityStore.lock(classifier);
        classifier.addFeature(index - 1, feature);
        notifyObserverModels();
    }

    /**
     * Creates an ER data type in a namespace (the data type model of an ER model).
     *
     * @param ns the namespace
     * @param name the name
     * @return the new data type
     */
    public UClassifier createERDataType(UNamespace ns, String name) {
        // Data types and domains are both UDataTypeImp. They differ only in the namespace given
        // and in their tagged values.
        return createClassifier(new UDataTypeImp(), ns, name);
    }

    /**
     * Creates an ER domain in a namespace (the domain model of an ER model).
     *
     * @param ns the namespace
     * @param name the name
     * @return the new domain
     */
    public UClassifier createERDomain(UNamespace ns, String name) {
        return createClassifier(new UDataTypeImp(), ns, name);
    }

    /**
     * Adds a template parameter to the classifier: its parametered element is a new class of the
     * given name; the classifier gets a template signature when it has none.
     *
     * @param name name of the parameter
     * @return the new template parameter
     */
    public UTemplateParameter createTemplateParameter(String name) {
        UClassifier template = classifier;
        UTemplateSignature signature = template.getOwnedTemplateSignature();
        // A signature is made only once. Later parameters join the existing one.
        if (signature == null) {
            signature = new UTemplateSignatureImp();
            register(signature);
            // The template is locked, then both sides of the signature link are set.
            EntityStore.lock(template);
            signature.setTemplate(template);
            template.setOwnedTemplateSignature(signature);
        }
        UTemplateParameter parameter = new UClassifierTemplateParameterImp();
        register(parameter);
        // The parametered element is a new class that is registered but not put in any namespace
        // here.
        UClassifier element = new UClassImp();
        register(element);
        // A null name becomes an empty name.
        element.setName(new UName(name == null ? "" : name));
        // The parameter links go through their own wrapper, so this wrapper's typed field is not
        // replaced.
        SimpleTemplateParameter simple = new SimpleTemplateParameter(entityStore, parameter);
        simple.setSignature(signature);
        simple.setOwnedParameteredElement(element);
        // Rewraps the template, so the notification below is for it.
        setElement(template);
        notifyObserverModels();
        return parameter;
    }
}
