/*
 * Tests the ER model of a fresh project in each test. openProject adds a new Project, creates its
 * ER model, and builds Dept(dept_id PK) and Emp(emp_id PK, name), all of type INTEGER, in a single
 * store transaction; closeProject removes the project again. Tests change the model either through
 * commands or through Simple* wrappers between explicit begin and commit calls on the project's
 * store. They then check primary-key migration into children and subtypes, index naming, removal
 * with abort and undo, and ERUtilities/ConvertERUtil lookups, usually ending with assertValid.
 */
package JP.co.obnevio.caddies.er.simpleER;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.assertValid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.EREntityImp;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.util.ConvertERUtil;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERIndexCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERModelCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateIdentifyingERRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ER modelling: entities with keys in the default schema, identifying and non-identifying
 * relationships that migrate the parent's primary key, indexes, subtypes, removal and abort,
 * and the ERUtilities/ConvertERUtil lookups the ER views rest on.
 */
public class ERModelTest {

    /**
     * These fields are set anew by openProject before each test; deptId is kept so migrated keys
     * can be compared with the key they reference.
     */
    private Project project;
    private JomtEntityStore store;
    private UPackage schema;
    private UClassifier integer;
    private EREntity dept;
    private EREntity emp;
    private ERAttribute deptId;

    @BeforeClass
    public static void startProgram() {
        // The program starts only once for the whole class, not once per test.
        Main.start(true);
    }

    /** A project with an ER model: Dept(dept_id PK), Emp(emp_id PK, name). */
    @Before
    public void openProject() {
        project = new Project();
        // The project is added before the ER model is created, because the lookups used below work
        // on the project added last, as lookupsFollowTheCurrentProject shows.
        ProjectContext.projectModel.addProject(project);
        store = project.doc;
        // The command runs before the transaction opened below, so the model and the entities are
        // created in separate steps.
        new CreateERModelCommand().execute();
        schema = ModelDiagrams.getSchemaPackage(ModelDiagrams.getERModel());
        // INTEGER comes from the ER datatype package, which is checked in
        // lookupsFollowTheCurrentProject.
        integer = ERUtilities.getERDataType("INTEGER");
        store.beginTransaction();
        dept = new SimpleEREntity(store).createEREntity(schema, "Dept");
        emp = new SimpleEREntity(store).createEREntity(schema, "Emp");
        deptId = attribute(dept, "dept_id", true);
        attribute(emp, "emp_id", true);
        attribute(emp, "name", false);
        store.commitTransaction();
    }

    @After
    public void closeProject() {
        // Removing the project keeps the next test's lookups from seeing this one.
        ProjectContext.projectModel.removeProject(project);
    }

    /**
     * Creates the attribute and then sets its primary-key flag, so it must run inside a store
     * transaction, as every caller here does.
     */
    private ERAttribute attribute(EREntity entity, String name, boolean primaryKey) {
        ERAttribute a = (ERAttribute) new SimpleAttribute(store).createAttribute(entity, integer, name);
        new SimpleERAttribute(store, a).setPrimaryKey(primaryKey);
        return a;
    }

    /**
     * Dept is always the source and Emp the target; the ERRelationship created by running execute
     * is returned.
     */
    private ERRelationship relate(CreateERRelationshipCommand command) {
        command.setSource(dept);
        command.setTarget(emp);
        return CommandTestSupport.added(ERRelationship.class, command::execute);
    }

    /**
     * Looks up an attribute by logical name; the tests rely on it returning null when the entity
     * has no such attribute.
     */
    private static ERAttribute named(EREntity e, String name) {
        return ERUtilities.getERAttributeByLogicalName(e, name);
    }

    @Test
    public void identifyingRelationshipAddsTheForeignKeyToTheChild() {
        // An identifying relationship migrates dept_id into Emp's primary key after emp_id, which
        // makes Emp a dependent entity.
        ERRelationship rel = relate(new CreateIdentifyingERRelationshipCommand());

        assertTrue(rel.isIdentifying());
        assertSame(dept, rel.getParent());
        assertSame(emp, rel.getChild());
        ERAttribute fk = named(emp, "dept_id");
        assertNotNull(fk);
        assertEquals(Arrays.asList(fk), rel.getFKs());
        assertSame(deptId, fk.getReferencedPrimaryKey());
        assertEquals(Arrays.asList(named(emp, "emp_id"), fk), emp.getPrimaryKeys());
        assertEquals(Arrays.asList(fk), ((EREntityImp) emp).getForeignKeys());
        assertEquals("Yes", ERUtilities.getAttributeNotNull(fk));
        // The referenced entity is shown as its name followed by the referenced key in
        // parentheses.
        assertEquals("Dept (dept_id)", ERUtilities.getAttributeReferEntity(fk));
        assertEquals(SimpleEREntity.DEPENDENT, new SimpleEREntity(store, emp).getType());

        ERRelationshipEnd parentEnd = rel.getParentRelationshipEnd();
        ERRelationshipEnd childEnd = rel.getChildRelationshipEnd();
        assertSame(dept, parentEnd.getType());
        assertSame(emp, childEnd.getType());
        // The parent end is the constant 1 and the child end is 0..unlimited: one Dept to any
        // number of Emps.
        assertEquals(ERUtilities.IS_CONSTANT, ERUtilities.getERRelationshipEndCardinality(parentEnd));
        assertEquals(1, ERUtilities.getERRelationshipEndConstantNum(parentEnd));
        UMultiplicityRange child = (UMultiplicityRange) childEnd.getMultiplicity()
                .getMultiplicityRanges().get(0);
        assertEquals(0, child.getLower());
        assertEquals(UMultiplicityRange.UNLIMITED, child.getUpper());
        assertEquals(Arrays.asList(rel), emp.getParentRelationships());
        // findInconsistencies returns an empty list for a consistent store.
        assertEquals(new ArrayList(), ModelDiagrams.findInconsistencies(store));
        assertValid();
    }

    @Test
    public void keyChangesFollowTheRelationship() {
        // A non-identifying relationship still migrates dept_id, but only as a foreign key, not as
        // part of Emp's primary key.
        ERRelationship rel = relate(new CreateERRelationshipCommand());
        ERAttribute fk = named(emp, "dept_id");
        assertFalse(rel.isIdentifying());
        assertFalse(fk.isPrimaryKey());
        assertTrue(fk.isForeignKey());

        // Both changes are committed together; afterwards dept_id becomes part of Emp's key and
        // the new Dept key code migrates too, giving two foreign keys.
        store.beginTransaction();
        new SimpleERRelationship(store, rel).setIdentifying();
        ERAttribute code = attribute(dept, "code", true);
        store.commitTransaction();
        assertTrue(fk.isPrimaryKey());
        ERAttribute codeFk = named(emp, "code");
        assertNotNull(codeFk);
        assertSame(code, codeFk.getReferencedPrimaryKey());
        assertEquals(2, rel.getFKs().size());

        store.beginTransaction();
        // Once code is no longer a primary key, its migrated copy leaves Emp and the store, and
        // the relationship is left with one foreign key.
        new SimpleERAttribute(store, code).setPrimaryKey(false);
        store.commitTransaction();
        // The keys migrate again: the child keeps a dept_id key and loses code.
        assertNull(named(emp, "code"));
        assertFalse(store.contains(codeFk));
        assertEquals(Arrays.asList(named(emp, "dept_id")), rel.getFKs());
        assertTrue(named(emp, "dept_id").isPrimaryKey());
        assertValid();
    }

    @Test
    public void indexesAreNamedByKind() {
        ERAttribute name = named(emp, "name");
        // Three index commands run: a unique alternate key, a plain index and one with no
        // attributes. Only two indexes result, each numbered from 1 within its kind, giving AK1
        // and IE1.
        CreateERIndexCommand ak = new CreateERIndexCommand();
        ak.setEntity(emp);
        ak.setAlternateKey(true);
        ak.setUnique(true);
        ak.setAttributes(new ArrayList(Arrays.asList(name)));
        ak.execute();
        CreateERIndexCommand ie = new CreateERIndexCommand();
        ie.setEntity(emp);
        ie.setAttributes(new ArrayList(Arrays.asList(name)));
        ie.execute();
        CreateERIndexCommand none = new CreateERIndexCommand();
        none.setEntity(emp);
        none.setAttributes(new ArrayList());
        none.execute();

        assertEquals(2, emp.getERIndexes().size());
        ERIndex akIndex = (ERIndex) ((EREntityImp) emp).getAKs().get(0);
        ERIndex ieIndex = (ERIndex) ((EREntityImp) emp).getIEs().get(0);
        assertEquals("AK1", akIndex.getNameString());
        assertEquals("AK1", ((EREntityImp) emp).getKind(akIndex));
        assertEquals("IE1", ieIndex.getNameString());
        assertEquals(Arrays.asList(name), akIndex.getERAttributes());
        // The attribute lists its indexes in creation order.
        assertEquals(Arrays.asList(akIndex, ieIndex), name.getERIndexes());
        assertEquals("Yes", ERUtilities.getAttributeAK(name));
        assertEquals("Yes", ERUtilities.getAttributeIE(name));

        store.beginTransaction();
        new SimpleERIndex(store, akIndex).remove();
        store.commitTransaction();
        assertEquals(Arrays.asList(ieIndex), name.getERIndexes());
        // Without an alternate key the lookup gives an empty string, not a negative word.
        assertEquals("", ERUtilities.getAttributeAK(name));
        assertValid();
    }

    @Test
    public void subtypeTakesTheSupertypeKeys() {
        store.beginTransaction();
        // Mgr starts with no attributes. Level becomes a key of Emp only after the subtype
        // relationship exists, and it still migrates into Mgr.
        EREntity mgr = new SimpleEREntity(store).createEREntity(schema, "Mgr");
        SimpleERSubtypeRelationship simple = new SimpleERSubtypeRelationship(store);
        ERSubtypeRelationship st = simple.createERSubtypeRelationship(emp, mgr);
        simple.setDiscriminatorAttribute(named(emp, "name"));
        ERAttribute level = attribute(emp, "level", true);
        store.commitTransaction();

        assertSame(emp, st.getSupertype());
        assertSame(mgr, st.getSubtype());
        assertEquals(Arrays.asList(st), mgr.getGeneralizations());
        assertEquals(Arrays.asList(st), named(emp, "name").getReferencedSubtypeRelationships());
        ERAttribute levelFk = named(mgr, "level");
        assertNotNull(levelFk);
        assertTrue(levelFk.isPrimaryKey());
        assertSame(level, levelFk.getReferencedPrimaryKey());
        // Mgr's primary keys are the same list as the subtype relationship's foreign keys.
        assertEquals(mgr.getPrimaryKeys(), st.getSubTypeFKs());
        assertValid();

        store.beginTransaction();
        new SimpleERSubtypeRelationship(store, st).remove();
        store.commitTransaction();
        // Removing the relationship empties Mgr, because all of its attributes were migrated, and
        // it clears the discriminator's back-reference.
        assertTrue(mgr.getStructuralFeatures().isEmpty());
        assertTrue(named(emp, "name").getReferencedSubtypeRelationships().isEmpty());
        assertValid();
    }

    @Test
    public void removalTakesTheForeignKeysAndAbortBringsThemBack() {
        ERRelationship rel = relate(new CreateIdentifyingERRelationshipCommand());
        ERAttribute fk = named(emp, "dept_id");
        // This snapshot is compared after the abort to prove that nothing was added or lost.
        List entities = new ArrayList(store.getAllEntities());

        store.beginTransaction();
        // The removal is visible while the transaction is still open; aborting brings back the
        // same objects, not copies.
        new SimpleERRelationship(store, rel).remove();
        assertNull(named(emp, "dept_id"));
        store.abortTransaction();
        assertEquals(entities, store.getAllEntities());
        assertSame(fk, named(emp, "dept_id"));
        assertEquals(Arrays.asList(fk), rel.getFKs());

        store.beginTransaction();
        // Removing Dept also takes the relationship and Emp's migrated key, so Emp becomes
        // independent.
        new SimpleEREntity(store, dept).remove();
        store.commitTransaction();
        assertFalse(store.contains(rel));
        assertNull(named(emp, "dept_id"));
        assertTrue(emp.getParentRelationships().isEmpty());
        assertEquals(SimpleEREntity.INDEPENDENT, new SimpleEREntity(store, emp).getType());
        assertValid();

        // Undoing the committed removal restores the original foreign key object and the
        // relationship.
        store.undo();
        assertSame(fk, named(emp, "dept_id"));
        assertEquals(Arrays.asList(rel), emp.getParentRelationships());
        assertValid();
    }

    @Test
    public void lookupsFollowTheCurrentProject() {
        // The entities are listed in creation order.
        assertEquals(Arrays.asList(dept, emp), ERUtilities.getEREntityList());
        assertSame(emp, ERUtilities.getEREntityByLogicalName("Emp"));
        assertNull(ERUtilities.getERDataType("NO_SUCH_TYPE"));
        assertSame(ModelDiagrams.getERDatatypePackage(), integer.getNamespace());

        // The selection is kept for the current project; adding another project replaces it as
        // current, so the selection is dropped and no ER model is found.
        ConvertERUtil.setUISelectedERModelElements(Arrays.asList(emp));
        assertTrue(ConvertERUtil.isUISelectedERModelElement(emp));
        Project other = new Project();
        ProjectContext.projectModel.addProject(other);
        // A selection kept for another project is dropped.
        assertNull(ConvertERUtil.getUISelectedERModelElements());
        assertFalse(ConvertERUtil.isUISelectedERModelElement(emp));
        assertNull(ModelDiagrams.getERModel());
        // The extra project is removed here, because closeProject removes only the test's own
        // project.
        ProjectContext.projectModel.removeProject(other);
    }
}
