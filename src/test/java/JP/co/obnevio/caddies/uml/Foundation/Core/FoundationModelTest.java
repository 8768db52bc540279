/*
 * Checks the Foundation metamodel as the Simple* wrappers build it in the running program's
 * project store. Before each test a package holding Base and Order is committed. Order owns an
 * attribute items of type Base with multiplicity 0..* and generalizes Base. The tests read both
 * ends of each link, undo and redo through the store, and drive storeState and restoreState with
 * hand-made tables. They also check the rules of attributesEqual and equivalent, and the semantic
 * errors of usages and template signatures. Detached entities built with new are used where no
 * store is needed.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.semanticsError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTemplateBinding;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Foundation metamodel as the program builds it (Simple* wrappers on the project's store),
 * checked against the rules of the first-commit UStructuralFeatureImp, UUsageImp and
 * UTemplate*Imp: ownership, both ends of each link, kinds, snapshots, equality, well-formedness.
 */
public class FoundationModelTest {

    /**
     * Set once by startProgram and shared by every test.
     */
    private static JomtEntityStore store;

    /**
     * Rebuilt by buildModel before each test.
     */
    private UPackage pkg;
    private UClass base;
    private UClass order;
    private UAttribute items;

    @BeforeClass
    public static void startProgram() {
        // The program must start before the current project's document can serve as the store.
        Main.start(true);
        store = ProjectContext.projectModel.getCurrentProject().doc;
    }

    /** A package "shop" with Base and Order; Order has "items : Base [0..*]" and generalizes Base. */
    @Before
    public void buildModel() throws Exception {
        UModel root = (UModel) store.getRoot().getEntry(JomtEntityStore.PROJECT_MODEL);
        store.beginTransaction();
        // The nanoTime suffix gives each test its own package, so the Base and Order names repeat
        // only in different packages.
        pkg = new SimplePackage(store).createPackage(root, "shop" + System.nanoTime());
        base = new SimpleClass(store).createClass(pkg, "Base");
        order = new SimpleClass(store).createClass(pkg, "Order");
        SimpleAttribute attribute = new SimpleAttribute(store);
        // setMultiplicity on the same wrapper applies to the attribute it just created, giving
        // items one range 0..*.
        items = attribute.createAttribute(order, base, "items");
        attribute.setMultiplicity("0..*");
        // The supertype is passed first, as the supertype and subtype checks below confirm.
        new SimpleGeneralization(store).createGeneralization(base, order);
        store.commitTransaction();
    }

    @Test
    public void packageClassAttributeGeneralizationAndTemplateBinding() {
        UGeneralization g = (UGeneralization) order.getGeneralizations().get(0);
        // The package owns its elements in creation order, including the generalization.
        assertEquals(Arrays.asList(new Object[] {base, order, g}), pkg.getOwnedElements());
        assertSame(pkg, order.getNamespace());
        assertSame(order, order.getNamespaceOwnership().getOwnedElement());
        // The ownership link between package and class is an entity of its own in the store.
        assertTrue(store.contains(order.getNamespaceOwnership()));

        assertSame(order, items.getOwner());
        assertEquals(Arrays.asList(new Object[] {items}), order.getStructuralFeatures());
        assertSame(base, items.getType());
        assertTrue(base.getTypeInv().contains(items));
        // "0..*" becomes a single range with lower 0 and upper UNLIMITED.
        UMultiplicityRange range = (UMultiplicityRange) items.getMultiplicity().getMultiplicityRanges().get(0);
        assertEquals(0, range.getLower());
        assertEquals(UMultiplicityRange.UNLIMITED, range.getUpper());
        // No changeability, scope or visibility was set, so these are the defaults.
        assertEquals(UChangeableKind.NONE, items.getChangeable());
        assertEquals(UScopeKind.INSTANCE, items.getTargetScope());
        assertEquals(UVisibilityKind.PUBLIC, items.getVisibility());

        assertSame(base, g.getSupertype());
        assertSame(order, g.getSubtype());
        assertEquals(Arrays.asList(new Object[] {g}), base.getSpecializations());

        store.beginTransaction();
        UClass list = new SimpleClass(store).createClass(pkg, "List");
        // Creating the parameter also gives list its owned template signature, which is read
        // below.
        UTemplateParameter t = new SimpleClassifier(store, list).createTemplateParameter("T");
        UClass bound = new SimpleClass(store).createClass(pkg, "OrderList");
        SimpleTemplateBinding simpleBinding = new SimpleTemplateBinding(store);
        UTemplateBinding binding = simpleBinding.createTemplateBinding(bound, list);
        SimpleTemplateParameterSubstition sub = new SimpleTemplateParameterSubstition(store);
        // The substitution is created before the binding is attached through the wrapper; both
        // ends of that link are checked below.
        UTemplateParameterSubstition s = sub.createTemplateParameterSubstition(t, order);
        sub.setTemplateBinding(binding);
        store.commitTransaction();

        UTemplateSignature signature = list.getOwnedTemplateSignature();
        assertSame(list, signature.getTemplate());
        assertEquals(Arrays.asList(new Object[] {t}), signature.getOwnedParameters());
        // getSignatrue is the accessor's name as it stands.
        assertSame(signature, t.getSignatrue());
        assertEquals("T", t.getOwnedParameteredElement().getNameString());
        assertSame(bound, binding.getBoundElement());
        assertSame(signature, binding.getSignature());
        assertEquals(Arrays.asList(new Object[] {binding}), bound.getTemplateBinding());
        assertEquals(Arrays.asList(new Object[] {binding}), signature.getTemplateBindings());
        assertEquals(Arrays.asList(new Object[] {s}), binding.getParameterSubstition());
        assertSame(binding, s.getTemplateBinding());
        assertSame(t, s.getFormal());
        assertEquals(Arrays.asList(new Object[] {order}), s.getActual());
        assertTrue(order.getActualInv().contains(s));
        assertTrue(t.getFormalInv().contains(s));
        // The binding wrapper reads back Order, the actual of its one substitution.
        assertEquals(Arrays.asList(new Object[] {order}), simpleBinding.getActualList());
    }

    /** Undo of a type and multiplicity change: the "i42" flag clears the type again. */
    @Test
    public void undoOfTypeAndMultiplicityRestoresBothEnds() {
        store.beginTransaction();
        // Created without a type in its own committed transaction, so the undo below reverts only
        // the second transaction.
        UAttribute count = new SimpleAttribute(store).createAttribute(order, null, "count");
        store.commitTransaction();
        store.beginTransaction();
        SimpleAttribute simple = new SimpleAttribute(store, count);
        simple.setType(base);
        simple.setMultiplicity("1..3");
        simple.setChangeable(UChangeableKind.FROZEN);
        store.commitTransaction();
        // One undo reverts type, multiplicity and changeability together and takes count out of
        // Base's typeInv. The redo restores both ends.
        store.undo();
        assertNull(count.getType());
        assertFalse(base.getTypeInv().contains(count));
        assertTrue(count.getMultiplicity().getMultiplicityRanges().isEmpty());
        assertEquals(UChangeableKind.NONE, count.getChangeable());
        store.redo();
        assertSame(base, count.getType());
        assertTrue(base.getTypeInv().contains(count));
        assertEquals("1..3", simple.getMultiplicityRangeString());

        // a table without the flag (a partial state edit) keeps the current type
        Hashtable partial = new Hashtable();
        // The table carries only "m1", so the multiplicity becomes 2 while the type stays.
        partial.put("m1", new UMultiplicity("2"));
        ((UAttributeImp) count).restoreState(partial);
        assertSame(base, count.getType());
        assertEquals("2", simple.getMultiplicityRangeString());
    }

    @Test
    public void structuralFeatureEquivalenceAndAttributeEquality() {
        UAttributeImp copy = new UAttributeImp();
        // The copy has no type and the items attribute has one, so the two are unequal until the
        // type is set.
        copy.copyAttributes(items);
        // the type is not copied, the multiplicity object is shared
        assertNull(copy.getType());
        assertSame(items.getMultiplicity(), copy.getMultiplicity());
        assertFalse(copy.attributesEqual(items));
        copy.setType(base);
        assertTrue(copy.attributesEqual(items));
        // Multiplicities are compared by value: a new 0..* equals the original, while 1 does not.
        copy.setMultiplicity(new UMultiplicity("0..*"));
        assertTrue(copy.attributesEqual(items));
        copy.setMultiplicity(new UMultiplicity("1"));
        assertFalse(copy.attributesEqual(items));
        copy.setMultiplicity(new UMultiplicity("0..*"));
        // The string "frozen" sets FROZEN. The empty string below leaves the current kind
        // unchanged.
        copy.setChangeable("frozen");
        assertFalse(copy.attributesEqual(items));
        copy.setChangeable("");
        assertEquals(UChangeableKind.FROZEN, copy.getChangeable());

        // another class of the same name: equal by name is not enough, types match by id
        UClassImp otherBase = new UClassImp();
        otherBase.setNameString("Base");
        copy.setChangeable(UChangeableKind.NONE);
        copy.setType(otherBase);
        assertFalse(copy.attributesEqual(items));
        // primitives match by name
        UAttributeImp i1 = new UAttributeImp();
        UAttributeImp i2 = new UAttributeImp();
        // INT and getPrimitive("int") are cast to UClassifier; the assertion shows the two compare
        // equal.
        i1.setType((UClassifier) JUPrimitive.INT);
        i2.setType((UClassifier) JUPrimitive.getPrimitive("int"));
        assertTrue(i1.attributesEqual(i2));

        // equivalent: same name and equivalent owners
        UClassImp otherOrder = new UClassImp();
        otherOrder.setNameString("Order");
        // Putting otherOrder in the same package gives its attribute an owner equivalent to Order.
        // Renaming the owner to Invoice breaks that.
        pkg.addOwnedElement(otherOrder);
        UAttributeImp twin = new UAttributeImp();
        twin.setNameString("items");
        twin.setOwner(otherOrder);
        assertTrue(items.equivalent(twin));
        otherOrder.setNameString("Invoice");
        assertFalse(items.equivalent(twin));
        // Takes otherOrder out of the package again.
        pkg.removeOwnedElement(otherOrder);
    }

    @Test
    public void usageNeedsAnInterfaceSupplierAndAClassifierClient() {
        store.beginTransaction();
        UInterface payable = new SimpleInterface(store).createInterface(pkg, "Payable");
        // The supplier is passed first and the client second, as the client and supplier
        // assertions below show.
        UUsage realization = new SimpleUsage(store).createRealization(payable, order);
        UUsage toClass = new SimpleUsage(store).createUsage(order, base);
        UUsage fromPackage = new SimpleUsage(store).createUsage(pkg, payable);
        store.commitTransaction();

        assertEquals(Arrays.asList(new Object[] {order}), realization.getClient());
        assertEquals(Arrays.asList(new Object[] {payable}), realization.getSupplier());
        assertTrue(order.getClientDependencys().contains(realization));
        assertTrue(payable.getSupplierDependencys().contains(realization));
        assertNull(semanticsError(realization));
        // A usage with no ends raises no error.
        assertNull(semanticsError(new UUsageImp()));
        // The realization error comes when the supplier is a class rather than an interface, or
        // when the client is a package.
        assertEquals("invalid_realization.message", semanticsError(toClass));
        assertEquals("invalid_realization.message", semanticsError(fromPackage));

        UUsageImp twin = new UUsageImp();
        twin.addClient(order);
        twin.addSupplier(payable);
        // A detached twin with the same client and supplier is equivalent both by value and by id.
        // toClass has another supplier and is not.
        assertTrue(realization.equivalent(twin));
        assertTrue(realization.equivalentByID(twin));
        assertFalse(realization.equivalent(toClass));
        // The realization carries a stereotype, and the twin needs the same one before
        // attributesEqual holds. The icon type then makes them unequal.
        twin.addStereotype((JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype)
            realization.getStereotypes().get(0));
        assertTrue(realization.attributesEqual(twin));
        twin.setIconType(2);
        assertFalse(realization.attributesEqual(twin));
        Hashtable snapshot = new Hashtable();
        // The snapshot keeps icon type 2 across copyAttributes, which sets realization's 1.
        twin.storeState(snapshot);
        twin.copyAttributes(realization);
        assertEquals(1, twin.getIconType());
        twin.restoreState(snapshot);
        assertEquals(2, twin.getIconType());
    }

    @Test
    public void templateSignatureRefusesTwoParametersOfOneName() {
        store.beginTransaction();
        UClass list = new SimpleClass(store).createClass(pkg, "List");
        new SimpleClassifier(store, list).createTemplateParameter("T");
        store.commitTransaction();
        UTemplateSignature signature = list.getOwnedTemplateSignature();
        assertNull(semanticsError(signature));
        store.beginTransaction();
        // A second parameter named "T" on the same signature raises the duplicate-name error; the
        // undo removes it and clears the error.
        new SimpleClassifier(store, list).createTemplateParameter("T");
        store.commitTransaction();
        assertEquals("same_name_forbidden.message", semanticsError(signature));
        store.undo();
        assertEquals(1, signature.getOwnedParameters().size());
        assertNull(semanticsError(signature));
    }

    /** Template snapshots hold copies: later edits of the live lists leave them as they were. */
    @Test
    public void templateSnapshotsShareNoListWithTheModel() {
        UTemplateBindingImp binding = new UTemplateBindingImp();
        UTemplateParameterSubstitionImp s1 = new UTemplateParameterSubstitionImp();
        UTemplateParameterSubstitionImp s2 = new UTemplateParameterSubstitionImp();
        binding.addParameterSubstition(s1);
        Hashtable snapshot = new Hashtable();
        // The "t19" entry holds a copy of the substitution list, so later adds leave it at one
        // element, before and after the restore.
        binding.storeState(snapshot);
        binding.addParameterSubstition(s2);
        assertEquals(1, ((List) snapshot.get("t19")).size());
        binding.restoreState(snapshot);
        assertEquals(Arrays.asList(new Object[] {s1}), binding.getParameterSubstition());
        binding.addParameterSubstition(s2);
        assertEquals(1, ((List) snapshot.get("t19")).size());

        s1.addActual(order);
        s2.addActual(order);
        UTemplateParameterImp formal = new UClassifierTemplateParameterImp();
        // Substitutions compare their formals: only s1 has one, so they differ until s2 gets the
        // same formal. Replacing s2's actual with an expression makes them differ again.
        s1.setFormal(formal);
        assertFalse(s1.attributesEqual(s2));
        s2.setFormal(formal);
        assertTrue(s1.attributesEqual(s2));
        s2.removeActual(order);
        s2.addActual(new JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression("int"));
        assertFalse(s1.attributesEqual(s2));

        UTemplateSignatureImp signature = new UTemplateSignatureImp();
        signature.addOwnedParameter(formal);
        Hashtable sigState = new Hashtable();
        signature.storeState(sigState);
        signature.removeAllOwnedParameter();
        signature.restoreState(sigState);
        signature.addOwnedParameter(new UClassifierTemplateParameterImp());
        // The "o20" entry stays at one parameter after the live list grows to two.
        assertEquals(1, ((List) sigState.get("o20")).size());
        UTemplateSignatureImp clone = (UTemplateSignatureImp) signature.clone();
        // The clone holds its own parameter copy, not formal itself, yet its attributes compare
        // equal to the original.
        assertFalse(clone.getOwnedParameters().get(0) == formal);
        assertTrue(clone.attributesEqual(signature));
    }
}
