/*
 * Exercises the Simple* wrappers that create, rename and remove UML elements in a JomtEntityStore.
 * Each test opens a transaction on the store and edits through the wrappers, then commits or
 * aborts. It then checks both directions of every link the edit touched and calls assertValid.
 * Each test gets a new Project registered with ProjectContext and removed afterwards, so the store
 * and its root model belong to that test alone.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.assertValid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTemplateParameterCommand;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Creating, renaming and removing model elements through the Simple* wrappers inside
 * transactions, checked on the model and by the program's own ModelValidationCommand.
 */
public class SimpleWrapperEditTest {

    /**
     * The project opened for the current test; it is removed again in closeProject.
     */
    private Project project;
    /**
     * The project's document, through which every wrapper in these tests reads and writes.
     */
    private JomtEntityStore store;
    /**
     * The store's root model; each class created here is placed in it.
     */
    private UModel root;

    @BeforeClass
    public static void startProgram() {
        // Runs once for the whole class, before the first openProject.
        Main.start(true);
    }

    @Before
    public void openProject() {
        project = new Project();
        // Registered with the project model so that it takes part in the program like any open
        // project; closeProject undoes this.
        ProjectContext.projectModel.addProject(project);
        store = project.doc;
        root = store.getRootModel();
    }

    @After
    public void closeProject() {
        // Drops the test's project so the next test starts with an empty one.
        ProjectContext.projectModel.removeProject(project);
    }

    @Test
    public void classWithAttributeAndOperation() {
        // Every creation and rename below happens inside this one transaction, and the assertions
        // run only after the commit.
        store.beginTransaction();
        UClass money = new SimpleClass(store).createClass(root, "Money");
        // Created as "Ordr" and renamed below, so that setName on an existing element is covered
        // as well as creation.
        UClass order = new SimpleClass(store).createClass(root, "Ordr");
        // The owner is order and the type is money; the type keeps the attribute in its inverse
        // list, getTypeInv, which is checked below.
        UAttribute count = new SimpleAttribute(store).createAttribute(order, money, "cnt");
        UOperation add = new SimpleOperation(store).createOperation(order, "add");
        // Both parameters are int and IN; the assertion below expects them in order of creation.
        UParameter n = new JSimpleParameter(store).createParameter(add, JUPrimitive.INT, "n",
                UParameterDirectionKind.IN);
        UParameter note = new JSimpleParameter(store).createParameter(add, JUPrimitive.INT, "note",
                UParameterDirectionKind.IN);
        // The two-argument constructor wraps an existing element for editing, while the
        // one-argument form is used to create.
        new SimpleClass(store, order).setName("Order");
        new SimpleAttribute(store, count).setName("count");
        store.commitTransaction();

        assertEquals("Order", order.getNameString());
        assertSame(root, order.getNamespace());
        assertEquals(Arrays.asList(count), order.getStructuralFeatures());
        assertEquals("count", count.getNameString());
        // The attribute's type links back to it.
        assertEquals(Arrays.asList(count), money.getTypeInv());
        assertEquals(Arrays.asList(add), order.getBehavioralFeatures());
        assertEquals(Arrays.asList(n, note), add.getParameters());
        assertSame(add, n.getBehavioralFeature());
        // Runs the program's model validation over the committed model.
        assertValid();

        store.beginTransaction();
        // Removing the operation also removes the parameters it owns, as the store checks below
        // show.
        new SimpleOperation(store, add).remove();
        // Removing the attribute also clears it from money's getTypeInv list.
        new SimpleAttribute(store, count).remove();
        store.commitTransaction();
        assertTrue(order.getBehavioralFeatures().isEmpty());
        assertTrue(order.getStructuralFeatures().isEmpty());
        assertFalse(store.contains(add) || store.contains(n) || store.contains(note));
        assertFalse(store.contains(count));
        assertTrue(money.getTypeInv().isEmpty());
        assertValid();
    }

    @Test
    public void generalizationAndItsRemoval() {
        store.beginTransaction();
        UClass base = new SimpleClass(store).createClass(root, "Base");
        // The third argument names the supertype, so Sub is created with a generalization to Base.
        UClass sub = new SimpleClass(store).createClass(root, "Sub", "Base");
        store.commitTransaction();
        // The only generalization of sub, which links it to base.
        UGeneralization g = (UGeneralization) sub.getGeneralizations().get(0);
        assertSame(base, g.getSupertype());
        assertEquals(Arrays.asList(g), base.getSpecializations());
        assertValid();

        // A cycle is refused by the check the commands run before they commit.
        store.beginTransaction();
        // This generalization makes sub a supertype of base and so closes a cycle Base–Sub–Base;
        // the check after the abort confirms sub gained no specialization.
        new SimpleGeneralization(store).createGeneralization(sub, base);
        try {
            // The cycle must raise UMLSemanticsException here; fail is reached only if it does
            // not.
            base.ensureWellFormed();
            fail("generalization cycle accepted");
        } catch (UMLSemanticsException expected) {
            // The abort takes back the generalization made in this transaction.
            store.abortTransaction();
        }
        assertTrue(sub.getSpecializations().isEmpty());

        store.beginTransaction();
        // Removing the supertype also removes g, which leaves sub with no generalizations.
        new SimpleClass(store, base).remove();
        store.commitTransaction();
        assertTrue(sub.getGeneralizations().isEmpty());
        assertFalse(store.contains(g));
        assertValid();
    }

    @Test
    public void taggedValueCreatedRenamedRemoved() {
        store.beginTransaction();
        UClass order = new SimpleClass(store).createClass(root, "Order");
        // Creates an unnamed tagged value on order; its tag and value are then set through a
        // second wrapper around it.
        UTaggedValue tv = new SimpleTaggedValue(store).createTaggedValue(order);
        SimpleTaggedValue simple = new SimpleTaggedValue(store, tv);
        simple.setName("owner");
        simple.setValue("sales");
        store.commitTransaction();
        // The element looks its tagged values up by tag name.
        assertSame(tv, order.getTaggedValue("owner"));
        // A tag set this way counts as user-defined.
        assertEquals(Arrays.asList(tv), new SimpleModelElement(store, order).getUserDefinedTaggedValues());

        store.beginTransaction();
        // The same wrapper is reused in a later transaction; after the rename the old name finds
        // nothing and the new name finds the same object.
        simple.setName("author");
        store.commitTransaction();
        assertNull(order.getTaggedValue("owner"));
        assertSame(tv, order.getTaggedValue("author"));

        store.beginTransaction();
        simple.remove();
        store.commitTransaction();
        assertTrue(order.getTaggedValue().isEmpty());
        assertFalse(store.contains(tv));
        assertValid();
    }

    @Test
    public void templateParameterAndSubstitution() {
        store.beginTransaction();
        UClass list = new SimpleClass(store).createClass(root, "List");
        // The command gives list a template parameter, which then appears among the owned
        // parameters of its signature.
        UTemplateParameter t = new CreateTemplateParameterCommand().addParameter(store, list);
        UClass item = new SimpleClass(store).createClass(root, "Item");
        List params = list.getOwnedTemplateSignature().getOwnedParameters();
        // A single row whose first entry is item; the substitution this produces has item as its
        // actual, as the assertions show.
        UClassifier bound = JomtUtil.createBoundClassifier(list, params, new Object[][] {{item, null}});
        store.commitTransaction();
        // The first binding of the bound classifier and its first substitution.
        UTemplateBinding binding = (UTemplateBinding) bound.getTemplateBinding().get(0);
        UTemplateParameterSubstition s = (UTemplateParameterSubstition) binding
                .getParameterSubstition().get(0);
        // Each end of the substitution is checked from both sides: formal against getFormalInv,
        // actual against getActualInv.
        assertSame(t, s.getFormal());
        assertEquals(Arrays.asList(s), t.getFormalInv());
        assertEquals(Arrays.asList(item), s.getActual());
        assertEquals(Arrays.asList(s), item.getActualInv());
        assertEquals("List<Item>", JomtUtil.getTemplateArgumentsText(bound, false));
        assertValid();

        // The substitution removed and the removal aborted: both ends come back.
        List entities = new ArrayList(store.getAllEntities());
        store.beginTransaction();
        new SimpleTemplateParameterSubstition(store, s).remove();
        // The removal is already visible inside the open transaction, before any commit or abort.
        assertTrue(t.getFormalInv().isEmpty() && item.getActualInv().isEmpty());
        store.abortTransaction();
        // After the abort the store holds the same entities in the same order, and both inverse
        // links are back.
        assertEquals(entities, store.getAllEntities());
        assertEquals(Arrays.asList(s), t.getFormalInv());
        assertEquals(Arrays.asList(s), item.getActualInv());

        // Removing the actual class leaves the binding without an actual.
        store.beginTransaction();
        // Removing the actual clears it from the substitution but keeps the binding, so its
        // argument text shows "?".
        new SimpleClass(store, item).remove();
        store.commitTransaction();
        assertTrue(s.getActual().isEmpty());
        assertEquals("List<?>", JomtUtil.getTemplateArgumentsText(bound, false));
        assertValid();
    }
}
