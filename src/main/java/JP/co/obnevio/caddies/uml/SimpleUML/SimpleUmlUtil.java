/*
 * Picks the wrapper class that fits a model element and binds it to an entity store, and answers
 * two questions about a classifier's members. The one-argument getSimpleUml resolves the store
 * (the one set with setEntityStore, else the current project's document) and passes it to the
 * two-argument form, which builds the wrapper with create and then sets its store and element. The
 * set store is static, so it stays in force for every later lookup until it is set again. The two
 * hasEquivalent methods search a classifier for an attribute by name, or an operation by name and
 * parameter signature.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleERDiagram;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleERIndex;
import JP.co.obnevio.caddies.er.simpleER.SimpleERRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERRelationshipEnd;
import JP.co.obnevio.caddies.er.simpleER.SimpleERSubtypeRelationship;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.matrix.simpleMatrix.SimpleMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnector;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.java.JUParameter;

import java.util.Iterator;
import java.util.List;

import unnamed.DocumentModel;

/**
 * Finds the wrapper that fits an element. Wrappers found here edit the store set by
 * {@link #setEntityStore}, or else the current project's store.
 */
public class SimpleUmlUtil {

    /** The store the found wrappers edit. */
    private static EntityStore entityStore;

    /**
     * Sets the store the wrappers found from now on edit.
     *
     * @param store the store
     */
    public static void setEntityStore(DocumentModel store) {
        // The argument must be an EntityStore, or the cast fails; null passes the cast and clears
        // the field, so getEntityStore falls back to the current project again.
        entityStore = (EntityStore) store;
    }

    /**
     * Returns the store the found wrappers edit: the one set, or the current project's.
     *
     * @return store, null when there is none
     */
    public static EntityStore getEntityStore() {
        // A store set explicitly always wins over the project's, even when a different project is
        // current.
        if (entityStore != null) {
            return entityStore;
        }
        // Both the project model and its current project are checked, since either can be missing
        // when no project is open; the result is then null.
        if (ProjectContext.projectModel != null
                && ProjectContext.projectModel.getCurrentProject() != null) {
            return ProjectContext.projectModel.getCurrentProject().doc;
        }
        return null;
    }

    /**
     * Returns the wrapper that fits an element.
     *
     * @param element the element
     * @return wrapper
     */
    public static SimpleUml getSimpleUml(Object element) {
        // The store is resolved at each call, so wrappers made before and after a setEntityStore
        // call can edit different stores.
        return getSimpleUml(getEntityStore(), element);
    }

    /**
     * Returns the wrapper that fits an element, editing a given store.
     *
     * @param store the store
     * @param element the element
     * @return wrapper
     */
    public static SimpleUml getSimpleUml(EntityStore store, Object element) {
        // create never returns null, so the fields can be set at once; its wrappers come from
        // no-argument constructors, hence the store is assigned here and may be null, in which
        // case register and unregister on the wrapper do nothing.
        SimpleUml simple = create(element);
        simple.entityStore = store;
        // A non-UElement argument, null included, leaves the wrapper without an element, which its
        // validate then reports as "no element".
        simple.setElement(element instanceof UElement ? (UElement) element : null);
        return simple;
    }

    /**
     * The first matching test wins, so a more specific kind must be tested before a broader one;
     * for example a JUParameter is tested before UParameter and gets JSimpleParameter, and
     * UStateChartDiagram, UERDiagram and UMatrixDiagram come before the general UDiagram. A new
     * kind has to be inserted above any test it would otherwise be caught by.
     */
    private static SimpleUml create(Object e) {
        if (e instanceof ERAttribute) {
            return new SimpleERAttribute();
        } else if (e instanceof EREntity) {
            return new SimpleEREntity();
        } else if (e instanceof ERRelationshipEnd) {
            return new SimpleERRelationshipEnd();
        } else if (e instanceof ERRelationship) {
            return new SimpleERRelationship();
        } else if (e instanceof ERSubtypeRelationship) {
            return new SimpleERSubtypeRelationship();
        } else if (e instanceof ERIndex) {
            return new SimpleERIndex();
        } else if (e instanceof UERDiagram) {
            return new SimpleERDiagram();
        } else if (e instanceof UMatrixDiagram) {
            return new SimpleMatrixDiagram();
        } else if (e instanceof UStateChartDiagram) {
            return new SimpleStateChartDiagram();
        } else if (e instanceof UDiagram) {
            return new SimpleDiagram();
        } else if (e instanceof UModel) {
            return new SimpleModel();
        } else if (e instanceof UPackage) {
            return new SimplePackage();
        } else if (e instanceof UInterface) {
            return new SimpleInterface();
        } else if (e instanceof UComponent) {
            return new SimpleComponent();
        } else if (e instanceof UNode) {
            return new SimpleNode();
        } else if (e instanceof UUseCase) {
            return new SimpleUseCase();
        } else if (e instanceof UClass) {
            return new SimpleClass();
        } else if (e instanceof UClassifier) {
            return new SimpleClassifier();
        } else if (e instanceof UAttribute) {
            return new SimpleAttribute();
        } else if (e instanceof UAssociationEnd) {
            return new SimpleAssociationEnd();
        } else if (e instanceof UProperty) {
            return new SimpleProperty();
        } else if (e instanceof UStructuralFeature) {
            return new SimpleStructuralFeature();
        } else if (e instanceof UOperation) {
            return new SimpleOperation();
        } else if (e instanceof JUParameter) {
            return new JSimpleParameter();
        } else if (e instanceof UParameter) {
            return new SimpleParameter();
        } else if (e instanceof UConnector) {
            return new SimpleConnector();
        } else if (e instanceof UAssociation) {
            return new SimpleAssociation();
        } else if (e instanceof UGeneralization) {
            return new SimpleGeneralization();
        } else if (e instanceof UUsage) {
            return new SimpleUsage();
        } else if (e instanceof UDependency) {
            return new SimpleDependency();
        } else if (e instanceof UTemplateBinding) {
            return new SimpleTemplateBinding();
        } else if (e instanceof UClassifierTemplateParameter) {
            return new SimpleClassifierTemplateParameter();
        } else if (e instanceof UTemplateParameter) {
            return new SimpleTemplateParameter();
        } else if (e instanceof UTemplateParameterSubstition) {
            return new SimpleTemplateParameterSubstition();
        } else if (e instanceof UTaggedValue) {
            return new SimpleTaggedValue();
        } else if (e instanceof UStereotype) {
            return new JSimpleStereotype();
        } else if (e instanceof UCompositeState) {
            return new SimpleCompositeState();
        } else if (e instanceof UPseudostate) {
            return new SimplePseudoState();
        } else if (e instanceof UFinalState) {
            return new SimpleFinalState();
        } else if (e instanceof UTransition) {
            return new SimpleTransition();
        } else if (e instanceof ULinkEnd) {
            return new SimpleLinkEnd();
        } else if (e instanceof UInteractionFragment) {
            return new SimpleInteractionFragment();
        } else if (e instanceof UModelElement) {
            return new SimpleModelElement();
        }
        // Anything matching no test, null included, gets the base wrapper, which can only name,
        // define, remove and validate.
        return new SimpleUml();
    }

    /**
     * Whether a classifier has an attribute of a name.
     *
     * @param classifier the classifier
     * @param name attribute name
     * @return true when it has one
     */
    public static boolean hasEquivalentAttribute(UClassifier classifier, String name) {
        // Every structural feature is compared by exact, case-sensitive name; a null name never
        // matches, because equals(null) is false.
        for (Iterator it = classifier.getStructuralFeatures().iterator(); it.hasNext();) {
            // Each structural feature is cast to UModelElement, so the classifier's feature list
            // must hold only model elements.
            if (((UModelElement) it.next()).getNameString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a classifier has an operation of a name whose non-return parameters have the given
     * type names and array dimensions ("[]" per dimension).
     *
     * @param classifier the classifier
     * @param name operation name
     * @param types parameter type names
     * @param dims parameter array dimensions
     * @return true when it has one
     */
    public static boolean hasEquivalentOperation(UClassifier classifier, String name,
            String[] types, String[] dims) {
        // Behavioral features that are not operations, or whose name differs exactly from the
        // given one, are skipped; the other overloads of the same name are each checked in turn.
        for (Iterator it = classifier.getBehavioralFeatures().iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof UOperation) || !((UOperation) o).getNameString().equals(name)) {
                continue;
            }
            // A store-less wrapper is made only to read the parameters; it registers nothing.
            // Return-kind parameters are left out, so an operation foo(int, String[]) returning
            // void yields two parameters.
            List params = new SimpleOperation(null, (UOperation) o).getParametersWithoutReturnKind();
            // A differing parameter count rules the overload out before any type is read; dims
            // must hold at least as many entries as types.
            if (params.size() != types.length) {
                continue;
            }
            boolean same = true;
            // The loop ends at the first parameter that differs, since same then turns false.
            for (int i = 0; i < types.length && same; i++) {
                UParameter p = (UParameter) params.get(i);
                // An untyped parameter counts as the type name "", so it matches only an empty
                // entry in types.
                String typeName = (p.getType() == null) ? "" : p.getType().getNameString();
                String modifier = p.getTypeModifier() == null ? "" : p.getTypeModifier();
                // A null dims entry and a null type modifier both count as "", so they match each
                // other. For example, types {"int", "String"} with dims {null, "[]"} matches
                // parameters int (no modifier) and String with modifier "[]", but not String with
                // "[][]".
                same = typeName.equals(types[i]) && modifier.equals(dims[i] == null ? "" : dims[i]);
            }
            // The first overload that matches in full ends the search; later ones are not looked
            // at.
            if (same) {
                return true;
            }
        }
        // False also when the classifier has no behavioral features or only ones of other names.
        return false;
    }
}
