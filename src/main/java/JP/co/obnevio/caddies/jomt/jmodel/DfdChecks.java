package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;

import java.util.Iterator;
import java.util.List;

/**
 * Checks of the kinds of model elements that the model marks with tagged values and
 * stereotypes: DFD elements (tags "jude.dfd.kind.&lt;kind&gt;" = "true"), ER models, data types
 * and domains ("jude.er.*"), CRUD matrix values, and the built-in models of a project.
 */
public class DfdChecks {

    /** Prefix of the DFD kind tags. */
    public static final String DFD_KIND = "jude.dfd.kind.";

    /** Returns the element's tagged value of the tag, or null. */
    public static UTaggedValue getTaggedValue(UModelElement e, String tag) {
        // A null element yields null, so every tag check below is false for null.
        return e == null ? null : e.getTaggedValue(tag);
    }

    /** Returns true when the element's tagged value of the tag is "true". */
    public static boolean isTrue(UModelElement e, String tag) {
        return hasTaggedValue(e, tag, "true");
    }

    /** Returns true when the element's tagged value of the tag has the value. */
    public static boolean hasTaggedValue(UModelElement e, String tag, String value) {
        UTaggedValue tv = getTaggedValue(e, tag);
        // Exact, case-sensitive match: "TRUE" does not count. A tag whose value is missing is
        // false. The value argument must not be null.
        return tv != null && tv.getValue() != null && value.equals(tv.getValue().getBody());
    }

    /** Returns true when the feature's tagged value of the tag has the value. */
    public static boolean hasTaggedValue(UFeature f, String tag, String value) {
        // The cast selects the element overload; without it this method would call itself forever.
        return hasTaggedValue((UModelElement) f, tag, value);
    }

    /**
     * Returns the tagged value of the classifier, or of its nearest ancestor that has one.
     */
    public static UTaggedValue findTaggedValue(UClassifier c, String tag) {
        UTaggedValue tv = getTaggedValue(c, tag);
        if (tv != null) {
            return tv;
        }
        // Its own value comes first, then each supertype depth-first in generalization order, and
        // the first hit wins. Direct self-generalization is skipped, and longer cycles must not
        // occur.
        for (Iterator it = c.getGeneralizations().iterator(); it.hasNext();) {
            Object sup = ((UGeneralization) it.next()).getSupertype();
            if (sup instanceof UClassifier && sup != c) {
                tv = findTaggedValue((UClassifier) sup, tag);
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    /** Returns the C# attributes of the element ("jude.c_sharp.attribute"), or "". */
    public static String getCustomAttribute(UModelElement e) {
        UTaggedValue tv = getTaggedValue(e, "jude.c_sharp.attribute");
        // Empty string when the tag or its value is absent.
        return tv == null || tv.getValue() == null ? "" : tv.getValue().getBody();
    }

    private static boolean hasStereotype(UModelElement e, String name) {
        return ActivityUtil.hasStereotype(e, name);
    }

    // ---- DFD ----

    /** Returns true for a data store classifier. */
    public static boolean isDataStore(UClassifier c) {
        return isTrue(c, DFD_KIND + "datastore");
    }

    /** Returns true for an external entity classifier. */
    public static boolean isExternalEntity(UClassifier c) {
        return isTrue(c, DFD_KIND + "externalentity");
    }

    /** Returns true for a DFD process classifier. */
    public static boolean isDfdProcess(UClassifier c) {
        return isTrue(c, DFD_KIND + "process");
    }

    /** Returns true for a DFD flow object classifier. */
    public static boolean isDfdFlowObject(UClassifier c) {
        return isTrue(c, DFD_KIND + "flowobject");
    }

    /** Same as isExternalEntity. */
    public static boolean isDfdEntity(UClassifier c) {
        return isExternalEntity(c);
    }

    /** Same as isExternalEntity. */
    public static boolean isDfdExternalEntity(UClassifier c) {
        return isExternalEntity(c);
    }

    /** Same as isDataStore. */
    public static boolean isDfdDataStore(UClassifier c) {
        return isDataStore(c);
    }

    /** Returns true for any DFD classifier. */
    public static boolean isDfdClassifier(UClassifier c) {
        return isDataStore(c) || isExternalEntity(c) || isDfdProcess(c) || isDfdFlowObject(c);
    }

    /** Returns true for a package holding DFD classifiers ("jude.dfd.package"). */
    public static boolean isDfdPackage(UPackage p) {
        return isTrue(p, "jude.dfd.package");
    }

    /** Returns the classifier typing the object flow state, or null. */
    private static UClassifier typeOf(UModelElement e) {
        if (!(e instanceof UObjectFlowState)) {
            return null;
        }
        UClassifier type = ((UObjectFlowState) e).getType();
        // A classifier-in-state is unwrapped, so a flow state typed by a state of a data store
        // counts as that data store.
        if (type instanceof UClassifierInState) {
            type = ((UClassifierInState) type).getType();
        }
        return type;
    }

    /** Returns true for a data store classifier or an object flow state of one. */
    public static boolean isDataStore(UModelElement e) {
        // Classifiers are judged by their own tags; other elements by the type of their object
        // flow state.
        if (e instanceof UClassifier) {
            return isDataStore((UClassifier) e);
        }
        UClassifier type = typeOf(e);
        return type != null && isDataStore(type);
    }

    /** Returns true for an object flow state of an external entity (a DFD node). */
    public static boolean isDfdNode(UModelElement e) {
        // Only external entities; data stores and processes are not nodes here.
        UClassifier type = typeOf(e);
        return type != null && isExternalEntity(type);
    }

    /** Returns true for an element drawn on a DFD. */
    public static boolean isDfdElement(UModelElement e) {
        return e != null && DataFlowUtil.isDfdElement(e);
    }

    /** Returns true for an object flow state of a DFD process. */
    public static boolean isProcessBoxType(UObjectFlowState s) {
        UClassifier type = typeOf(s);
        return type != null && isDfdProcess(type);
    }

    /** Returns true for a state of an external entity. */
    public static boolean isExternalEntityState(UState s) {
        return isDfdNode(s);
    }

    /** Returns true for a state of a data store. */
    public static boolean isDataStoreState(UState s) {
        return s instanceof UObjectFlowState && isDataStore((UModelElement) s);
    }

    /** Returns true for a process box (subactivity state) of a DFD. */
    public static boolean isProcessBox(UModelElement e) {
        return DataFlowUtil.isProcessBox(e);
    }

    /** Returns true for a final state used as a DFD anchor ("jude.dfd.kind.anchor"). */
    public static boolean isDfdAnchor(UState s) {
        // Both the kind and the tag must hold; the tag on any other state counts for nothing.
        return s instanceof UFinalState && isTrue(s, DFD_KIND + "anchor");
    }

    /** Returns true for a final state drawn small: a DFD anchor. */
    public static boolean isCompactFinalState(UFinalState f) {
        return isDfdAnchor(f);
    }

    /** Returns true for a vertex drawn on a DFD. */
    public static boolean isDfdVertex(UStateVertex v) {
        return DataFlowUtil.isDfdElement(v);
    }

    /** Returns true for a transition or dependency drawn on a DFD (a data flow). */
    public static boolean isDataFlow(UModelElement e) {
        return (e instanceof UTransition || e instanceof UDependency) && DataFlowUtil.isDfdElement(e);
    }

    /** Returns true for a transition that is a data flow. */
    public static boolean isDataFlowTransition(UModelElement e) {
        // isDataFlow also accepts dependencies; this narrows it to transitions.
        return e instanceof UTransition && isDataFlow(e);
    }

    // ---- object nodes ----

    /** Returns true for an object flow state typed by a plain classifier (an object node). */
    public static boolean isObjectFlowState(UModelElement e) {
        // An object flow state carrying none of the three stereotypes; any one of them excludes
        // it.
        return e instanceof UObjectFlowState && !isInstanceState(e) && !isCollectionState(e)
                && !isFlowState(e);
    }

    /** Returns true for an object flow state of a flowchart ("flow" stereotype). */
    public static boolean isFlowState(UModelElement e) {
        return e instanceof UObjectFlowState && hasStereotype(e, "flow");
    }

    /** Returns true for an object flow state standing for one instance. */
    public static boolean isInstanceState(UModelElement e) {
        return e instanceof UObjectFlowState && hasStereotype(e, "instance");
    }

    /** Returns true for an object flow state standing for a collection. */
    public static boolean isCollectionState(UModelElement e) {
        return e instanceof UObjectFlowState && hasStereotype(e, "collection");
    }

    // ---- classifiers ----

    /** Returns true for a domain classifier ("domain" stereotype). */
    public static boolean isDomain(UClassifier c) {
        return hasStereotype(c, "domain");
    }

    /** Same as isDomain. */
    public static boolean isDomainClassifier(UClassifier c) {
        return isDomain(c);
    }

    private static boolean inModelTagged(UModelElement e, String tag) {
        // Starts at the enclosing namespace, so a tag on the element itself is not seen, and walks
        // up to the root. Null gives false.
        for (UNamespace ns = e == null ? null : e.getNamespace(); ns != null; ns = ns.getNamespace()) {
            if (isTrue(ns, tag)) {
                return true;
            }
        }
        return false;
    }

    /** Returns true for a classifier of the ER data type model. */
    public static boolean isERDatatype(UClassifier c) {
        return inModelTagged(c, "jude.er.datatype.model");
    }

    /** Returns true for a classifier of the ER domain model. */
    public static boolean isERDomain(UClassifier c) {
        return inModelTagged(c, "jude.er.domain.model");
    }

    /** Returns true for an ER model. */
    public static boolean isERModel(UModel m) {
        return SimpleModel.isERModel(m);
    }

    /** Returns true for a schema: a package, not a model, directly in an ER model. */
    public static boolean isERSchema(UPackage p) {
        // Only direct children of an ER model; packages nested in a schema are not schemas.
        return !(p instanceof UModel) && p.getNamespace() instanceof UModel
                && isERModel((UModel) p.getNamespace());
    }

    /** Returns true for an ER model, its data type or domain model, or an ER schema. */
    public static boolean isErPackage(UPackage p) {
        return (p instanceof UModel && (isERModel((UModel) p)
                || SimpleModel.isERDataTypeModel((UModel) p)
                || SimpleModel.isERDomainModel((UModel) p)))
                || isERSchema(p);
    }

    /** Returns true for a data type, including the ER data types. */
    public static boolean isDataTypeClassifier(UClassifier c) {
        return c instanceof UDataType || isERDatatype(c);
    }

    /** Returns true for a DFD classifier, which class lists leave out. */
    public static boolean isSpecialClassifier(UClassifier c) {
        return isDfdClassifier(c);
    }

    /** Returns true for an ER domain, which class lists do not show. */
    public static boolean isHiddenClassifier(UClassifier c) {
        return isERDomain(c);
    }

    /** Returns true for an actor or a domain, which class lists leave out. */
    public static boolean isExcludedClassifier(UClassifier c) {
        return hasStereotype(c, "actor") || isDomain(c);
    }

    /** Returns true when the property's type is marked undefined ("jude.type_undefined"). */
    public static boolean isUnknownType(UProperty p) {
        return isTrue(p, "jude.type_undefined");
    }

    // ---- dependencies ----

    /** Returns true for a dependency that is hidden on diagrams. */
    public static boolean isHiddenDependency(UDependency d) {
        return d.isHideDependency();
    }

    /**
     * Returns true for a dependency holding a CRUD matrix value: first-commit
     * MatrixUtilities.createMatrixValue tags it "matrix_access_type".
     */
    public static boolean isMatrixValue(UDependency d) {
        // Any value counts, even one with an empty or missing body.
        return getTaggedValue(d, "matrix_access_type") != null;
    }

    /** Returns the CRUD letters of a matrix value dependency (its "matrix_access_type"), or "". */
    public static String getAccessValue(UDependency d) {
        UTaggedValue tv = getTaggedValue(d, "matrix_access_type");
        // Empty string when the tag or its value is absent.
        return tv == null || tv.getValue() == null ? "" : tv.getValue().getBody();
    }

    /** Returns true for a matrix value the matrix created by itself ("jude.crud.predefined"). */
    public static boolean isPredefined(UDependency d) {
        return isTrue(d, "jude.crud.predefined");
    }

    /** Returns true when direct editing may create the tagged value the holder's figure names. */
    public static boolean isEditableProperty(PresentationHolder holder) {
        Object kind = holder.getKindName();
        // Only these two kinds; any other figure, or a null kind, is not editable.
        return "jude.dfd.id".equals(kind) || "jude.dfd.operation".equals(kind);
    }

    // ---- built-in models of a project ----

    private static UModel ownedModelTagged(UModel p, String tag) {
        // Direct children only; the first model with the tag wins.
        for (Iterator it = p.getOwnedElements().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof UModel && isTrue((UModel) o, tag)) {
                return (UModel) o;
            }
        }
        return null;
    }

    /** Returns true for a user model: not one of the ER sub models. */
    public static boolean isTopLevelModel(UModel m) {
        return !isERModel(m) && !SimpleModel.isERDataTypeModel(m)
                && !SimpleModel.isERDomainModel(m);
    }

    /** Returns the base model (primitive types, "jude.base_model") of the model, or itself. */
    public static UModel baseModelOf(UModel p) {
        UModel m = ownedModelTagged(p, "jude.base_model");
        // Falls back to the given model rather than null.
        return m == null ? p : m;
    }

    /** Returns the default model ("jude.default_model") of the model, or itself. */
    public static UModel defaultModelOf(UModel p) {
        UModel m = ownedModelTagged(p, "jude.default_model");
        return m == null ? p : m;
    }

    /** Returns true for the main package of a model ("jude.main_package"). */
    public static boolean isMainPackage(UPackage p) {
        return isTrue(p, "jude.main_package");
    }

    /** Returns the main package directly in the model, or null. */
    public static UPackage mainPackageOf(UModel p) {
        List owned = p.getOwnedElements();
        // Direct children only; the first tagged package wins.
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i) instanceof UPackage && isMainPackage((UPackage) owned.get(i))) {
                return (UPackage) owned.get(i);
            }
        }
        return null;
    }

    /** Returns true for a package nested in a package that is not a model. */
    public static boolean isInnerPackage(UPackage p) {
        // A package directly in a model is not inner, though a model is itself a package.
        return p.getNamespace() instanceof UPackage && !(p.getNamespace() instanceof UModel);
    }

    // ---- type groups ----

    private static boolean setting(String key, boolean otherwise) {
        // No settings or no key gives the default. The value is trimmed and read with
        // Boolean.valueOf, so " TRUE " is true while "yes" or "1" is false.
        String value = ProjectContext.settings == null ? null
                : ProjectContext.settings.getPropertyOrNull(key);
        return value == null ? otherwise : Boolean.valueOf(value.trim()).booleanValue();
    }

    /** Returns true when the Java primitive types are offered ("basic.type.java"). */
    public static boolean usesPrimaryTypes() {
        // Java types are on by default; the C# and C++ types below default to off.
        return setting("basic.type.java", true);
    }

    /** Returns true when the C# primitive types are offered ("basic.type.csharp"). */
    public static boolean usesSecondaryTypes() {
        return setting("basic.type.csharp", false);
    }

    /** Returns true when the C++ primitive types are offered ("basic.type.cplus"). */
    public static boolean usesTertiaryTypes() {
        return setting("basic.type.cplus", false);
    }
}
