/*
 * Drives the property tabs of the main window on the event thread, the way a user would. Each test
 * selects an element through ProjectContext.controller and brings a tab to the front, types into
 * fields or table cells or clicks buttons, and then checks the model. For the diagram tests it
 * also checks the boxes and lines drawn. Main.start(false) runs once with a temporary home, so all
 * tests share one window and one project and each creates elements under its own names. A modal
 * dialog is driven with DialogDriver: the action that opens it runs in a FutureTask, the test
 * answers the dialog, and finish then waits for that task.
 */
package unnamed;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.extension.atelier.AtelierUtil;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateEREntityCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.DiagramViewArray;
import JP.co.obnevio.caddies.jomt.jview.IndexDialog;
import JP.co.obnevio.caddies.jomt.jview.OptionPaneDriver;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.UCDescriptionTemplateEditDialog;
import JP.co.obnevio.caddies.jomt.jview.UseCaseDescriptionTemplateDialog;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.*;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.*;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.*;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.*;
import org.junit.rules.Timeout;

/**
 * The property tabs of the main window (as Main.start builds it, behind the licence gate): an
 * element selected as the project view selects it is edited through its tabs, each edit running
 * its command, and the model shows the result.
 */
public class PropertyTabsTest {

    /** A modal message nobody answers would block the event thread for good. */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static void startBehindTheLicenceGate() throws Exception {
        // A new temporary directory as home, so that the started program reads and writes its user
        // files there.
        System.setProperty("user.home", Files.createTempDirectory("tabs_home").toString());
        // The non-batch start builds the main window and its property pane; it runs on the event
        // thread.
        onEdt(() -> Main.start(false));
    }

    @Test
    public void baseTabRenamesAndDefinesAndRefusesATakenName() throws Exception {
        final UClass order = newClass("Order");
        // An existing class named Invoice, so that renaming to that name clashes later.
        newClass("Invoice");
        final BasicPropertyTab base = (BasicPropertyTab) show(order, BasicPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                base.nameField.setText("Purchase");
                // postActionEvent fires the field's action as Enter would, which commits the name.
                base.nameField.postActionEvent();
                base.definitionField.selectAll();
                base.definitionField.replaceSelection("What a customer buys.");
                // The definition field commits when it loses focus, which leave simulates.
                leave(base.definitionField);
            }
        });
        assertEquals("Purchase", order.getNameString());
        assertEquals("What a customer buys.", order.getDefinitionString());

        // The clash opens a modal message that would block the thread that clicks, so the rename
        // runs in a task while this thread answers the message.
        FutureTask<Object> rename = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                base.nameField.setText("Invoice");
                base.nameField.postActionEvent();
                return null;
            }
        });
        assertEquals("An element with the same name already exists.", OptionPaneDriver.answer(JOptionPane.OK_OPTION));
        DialogDriver.finish(rename);
        // The refused rename leaves the earlier name in place.
        assertEquals("Purchase", order.getNameString());
    }

    @Test
    public void attributeIsAddedAndNamedThroughTheAddButton() throws Exception {
        final UClass item = newClass("Item");
        final AttributePanel attributes = (AttributePanel) show(item, DetailPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                button(attributes, "projectview.button.add.label").doClick();
                // the add action leaves the new row's name being edited
                enter(attributes.table, "price");
            }
        });
        assertEquals(1, item.getStructuralFeatures().size());
        assertEquals("price", name(item.getStructuralFeatures().get(0)));
        // The new attribute is also the first row of the table.
        assertEquals("price", attributes.table.getValueAt(0, 0));
    }

    @Test
    public void erAttributesAreAddedThroughTheAddButtonAndEnterInARow() throws Exception {
        // Creates the ER model first, so that the schema package used below exists.
        CommandTestSupport.perform("CreateERModel");
        final EREntity[] account = new EREntity[1];
        CommandTestSupport.edit(es -> account[0] = new SimpleEREntity(es).createEREntity(
            ModelDiagrams.getSchemaPackage(ModelDiagrams.getERModel()), "Account"));
        final AttributePanel attributes = (AttributePanel) show(account[0], DetailPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                button(attributes, "projectview.button.add.label").doClick();
                enter(attributes.table, "id");
                button(attributes, "projectview.button.add.label").doClick();
                // Each click of the add button appends a row, so the rows so far are id and then
                // owner.
                enter(attributes.table, "owner");
                // Enter in the first row adds one after it, its name being edited
                attributes.table.setRowSelectionInterval(0, 0);
                // A KEY_TYPED Enter sent straight to the table; on row 0 it inserts a row after
                // it, so the final order is id, balance, owner.
                attributes.table.dispatchEvent(new KeyEvent(attributes.table, KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '\n'));
                enter(attributes.table, "balance");
            }
        });
        List features = account[0].getStructuralFeatures();
        assertEquals(Arrays.asList("id", "balance", "owner"), CommandTestSupport.names(features));
        for (Object a : features) {
            // An attribute added this way gets the default data type.
            assertSame(ModelDiagrams.getDefaultDataType(), ((ERAttribute) a).getType());
        }
    }

    @Test
    public void withTheEditorOpenTheClickedEntityKeepsItsDetailTabAndShowsTheAddedAttribute() throws Exception {
        final UDiagram er = CommandTestSupport.newERDiagram();
        final EREntityPresentation box = entityBox(er, 40, 40);
        DiagramView2 view = CommandTestSupport.open(er, null);
        // Clicking the middle of the box selects its entity through the open diagram editor.
        CommandTestSupport.click(view, box.getCenterX(), box.getCenterY());
        final AttributePanel attributes = (AttributePanel) front(DetailPropertyTab.class);
        // This onEdt returns the output printed during the click, which must not report any
        // exception.
        String out = CommandTestSupport.onEdt(() -> button(attributes, "projectview.button.add.label").doClick());
        assertFalse(out, out.contains("Exception"));
        // The add must leave the same entity selected and its detail tab in front.
        assertSame(box.getModel(), pane().getSelectedModelElement());
        assertSame(DetailPropertyTab.class, pane().getSelectedComponent().getClass());
        onEdt(() -> enter(attributes.table, "email"));
        assertEquals(Arrays.asList("email"), CommandTestSupport.names(((EREntity) box.getModel()).getStructuralFeatures()));
        // The box on the diagram must now show the new attribute.
        assertTrue(CommandTestSupport.texts(view, box).toString(), CommandTestSupport.texts(view, box).stream()
            .anyMatch(t -> t.contains("email")));
    }

    @Test
    public void withTheEditorOpenABaseTabRenameRedrawsTheBoxAndKeepsTheTab() throws Exception {
        // One-element arrays carry the values made inside the lambda out of it.
        final UDiagram[] d = new UDiagram[1];
        final ClassifierPresentation[] box = new ClassifierPresentation[1];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Renaming");
            box[0] = CommandTestSupport.box(es, d[0], "Customer", 40);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        CommandTestSupport.click(view, box[0].getCenterX(), box[0].getCenterY());
        final BasicPropertyTab base = (BasicPropertyTab) front(BasicPropertyTab.class);
        // repaints reports whether the view was repainted while the name was changed.
        assertTrue(CommandTestSupport.repaints(view, () -> {
            base.nameField.setText("Client");
            base.nameField.postActionEvent();
        }));
        assertTrue(CommandTestSupport.texts(view, box[0]).contains("Client"));
        assertSame(box[0].getModel(), pane().getSelectedModelElement());
        assertSame(BasicPropertyTab.class, pane().getSelectedComponent().getClass());
    }

    @Test
    public void baseTabRenameResizesTheBoxAndItsLineMeetsTheNewEdgeAlsoOnUndoAndRedo() throws Exception {
        final UDiagram[] d = new UDiagram[1];
        final ClassifierPresentation[] box = new ClassifierPresentation[2];
        final AssociationPresentation[] line = new AssociationPresentation[1];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Growing");
            box[0] = CommandTestSupport.box(es, d[0], "Order", 40);
            // The second box is at x 400, to the right of Order at 40, so the line leaves Order at
            // its right edge.
            box[1] = CommandTestSupport.box(es, d[0], "Customer", 400);
            line[0] = CommandTestSupport.line(es, d[0], box[0], box[1]);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        CommandTestSupport.click(view, box[0].getCenterX(), box[0].getCenterY());
        final BasicPropertyTab base = (BasicPropertyTab) front(BasicPropertyTab.class);
        // Width before the rename; a longer name widens the box, and the first point of the line
        // must follow its right edge within 1.
        double width = box[0].getWidth();
        onEdt(() -> {
            base.nameField.setText("PurchaseOrderLong");
            base.nameField.postActionEvent();
        });
        double longWidth = box[0].getWidth();
        assertTrue(longWidth > width);
        assertEquals(box[0].getMaxX(), CommandTestSupport.linePoints(view, line[0])[0].x, 1);
        onEdt(() -> {
            base.nameField.setText("Ord2");
            base.nameField.postActionEvent();
        });
        // A shorter name narrows the box again, and the line follows.
        assertTrue(box[0].getWidth() < longWidth);
        assertEquals(box[0].getMaxX(), CommandTestSupport.linePoints(view, line[0])[0].x, 1);

        onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        // Undo brings back the wide box within 0.5, and Redo narrows it again; the line's first
        // point must stay on the edge each time.
        assertEquals(longWidth, box[0].getWidth(), 0.5);
        assertEquals(box[0].getMaxX(), CommandTestSupport.linePoints(view, line[0])[0].x, 1);
        onEdt(() -> CommandTestSupport.menuItem("Edit", "Redo").doClick());
        assertTrue(box[0].getWidth() < longWidth);
        assertEquals(box[0].getMaxX(), CommandTestSupport.linePoints(view, line[0])[0].x, 1);
    }

    @Test
    public void detailTabAddGrowsTheChildAndItsRelationshipMeetsTheNewEdgeWithItsHeadAndMultiplicity() throws Exception {
        final UDiagram er = CommandTestSupport.newERDiagram();
        final EREntityPresentation child = entityBox(er, 40, 40);
        // The parent's box is at y 300, below the child at 40, so the line meets the child at its
        // bottom edge.
        final EREntityPresentation parent = entityBox(er, 40, 300);
        final ERRelationshipPresentation line = new ERRelationshipPresentation();
        onEdt(() -> {
            line.setSourcePresentation(parent);
            line.setTargetPresentation(child);
            CreateERRelationshipCommand c = new CreateERRelationshipCommand();
            c.setSource(parent.getModel());
            c.setTarget(child.getModel());
            c.setDiagram(er);
            c.setPresentation(line);
            // The relationship runs from parent to child and is drawn with the line presentation
            // made above.
            c.execute();
        });
        DiagramView2 view = CommandTestSupport.open(er, null);
        CommandTestSupport.click(view, child.getCenterX(), child.getCenterY());
        // Bottom edge before the attribute is added, used again after the undos.
        double bottom = child.getMaxY();
        final AttributePanel attributes = (AttributePanel) front(DetailPropertyTab.class);
        onEdt(() -> {
            button(attributes, "projectview.button.add.label").doClick();
            enter(attributes.table, "email");
        });
        assertTrue(child.getMaxY() > bottom);
        JP.co.obnevio.caddies.golf.geom2D.Pnt2d[] points = CommandTestSupport.linePoints(view, line);
        // The last point of the line is on the child's new bottom edge.
        assertEquals(child.getMaxY(), points[points.length - 1].y, 1);
        List<String> drawn = CommandTestSupport.drawn(view, line);
        // Among the items drawn for the line, the third must be "filled" and one must be the "*"
        // multiplicity.
        assertEquals("filled", drawn.get(2));
        assertTrue(drawn.toString(), drawn.contains("*"));
        // the name typed, then the attribute added, undone
        onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        // Two undos: the first takes back the typed name and the second the added attribute.
        onEdt(() -> CommandTestSupport.menuItem("Edit", "Undo").doClick());
        points = CommandTestSupport.linePoints(view, line);
        assertEquals(bottom, child.getMaxY(), 0.5);
        // With the attribute gone the box and the end of the line are back at the earlier bottom.
        assertEquals(bottom, points[points.length - 1].y, 1);
    }

    @Test
    public void taggedValueIsAddedAndItsTagAndValueEdited() throws Exception {
        final UClass doc = newClass("Document");
        final TaggedValuePropertyTab tab = (TaggedValuePropertyTab) show(doc, TaggedValuePropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                button(tab, "projectview.button.add.label").doClick();
                // The tag is typed in column 0, then column 1, the value, is edited.
                enter(tab.table, "author");
                tab.table.editCellAt(0, 1);
                enter(tab.table, "Kim");
            }
        });
        assertEquals(1, doc.getTaggedValue().size());
        UTaggedValue tv = doc.getTaggedValue("author");
        assertEquals("Kim", tv.getValue().getBody());
        assertEquals("author", tab.table.getValueAt(0, 0));
    }

    @Test
    public void tabStaysInFrontAfterItsCommandAndANewElementShowsTheBaseTab() throws Exception {
        newClass("Manual");
        final UClass leaflet = newClass("Leaflet");
        CommandTestSupport.edit(es -> CommandTestSupport.classDiagram(es, "Plan"));
        onEdt(new Runnable() {
            public void run() {
                // a row chosen before in the diagram list, which is filled again after each command
                JTable diagrams = ViewManager.getInstance().getProjectView().getListView().getPresenter().getTable();
                for (int row = 0; row < diagrams.getRowCount(); row++) {
                    if ("Plan".equals(name(diagrams.getValueAt(row, 0)))) {
                        diagrams.setRowSelectionInterval(row, row);
                    }
                }
                // then the class selected in the structure tree, which selects it again likewise
                JTree tree = ShopProject.structureTree();
                TreeNode node = ShopProject.child(tree, (TreeNode) tree.getModel().getRoot(), "Manual");
                tree.setSelectionPath(new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(node)));
                try {
                    for (int i = 0; i < pane().getTabCount(); i++) {
                        if (pane().getComponentAt(i) instanceof TaggedValuePropertyTab) {
                            pane().setSelectedIndex(i);
                        }
                    }
                    TaggedValuePropertyTab tab = (TaggedValuePropertyTab) pane().getSelectedComponent();
                    button(tab, "projectview.button.add.label").doClick();
                    // The tagged value tab must stay in front both after the add and after the
                    // name is entered, with Manual still shown.
                    assertSame(tab, pane().getSelectedComponent());
                    enter(tab.table, "author");
                    assertSame(tab, pane().getSelectedComponent());
                    assertEquals("Manual", name(pane().getSelectedModelElement()));
                } finally {
                    // Both selections are cleared even when an assertion fails, so that they do
                    // not select elements again in later tests.
                    diagrams.clearSelection();
                    tree.clearSelection();
                }
                // Selecting a different element brings the base tab to the front.
                ProjectContext.controller.selectModel(leaflet);
                assertSame(BasicPropertyTab.class, pane().getSelectedComponent().getClass());
            }
        });
    }

    @Test
    public void internalTransitionShowsItsStateOnItsOwnTab() throws Exception {
        final USimpleStateImp waiting = new USimpleStateImp();
        final UTransitionImp tick = new UTransitionImp();
        CommandTestSupport.edit(es -> {
            es.add(waiting);
            es.add(tick);
            waiting.setNameString("waiting");
            waiting.addInternalTransition(tick);
        });
        onEdt(new Runnable() {
            public void run() {
                // Clears the tree first, so that its own selection does not replace the transition
                // selected next.
                ShopProject.structureTree().clearSelection();
                ProjectContext.controller.selectModel(tick);
                // The first tab shows the state that owns the internal transition, not the
                // transition.
                assertSame(waiting, ((AbstractPropertyPanel) pane().getComponentAt(0)).getModel());
                assertEquals("the constraint tab", 3, pane().getSelectedIndex());
            }
        });
    }

    @Test
    public void baseTabRenameOfATaggedActionStateRenamesItsFirstTransition() throws Exception {
        final UActionStateImp paying = new UActionStateImp();
        final UTransitionImp flow = new UTransitionImp();
        CommandTestSupport.edit(es -> {
            UActivityGraphImp graph = new UActivityGraphImp();
            UCompositeStateImp top = new UCompositeStateImp();
            UActionStateImp shipping = new UActionStateImp();
            es.add(graph);
            es.add(top);
            es.add(paying);
            es.add(shipping);
            es.add(flow);
            graph.setTop(top);
            paying.setContainer(top);
            shipping.setContainer(top);
            paying.setNameString("paying");
            // The transition has the same name as its source state, and it is the state's only
            // outgoing transition.
            flow.setNameString("paying");
            flow.setSource(paying);
            flow.setTarget(shipping);
            graph.addTransition(flow);
            // This tagged value on the state is what makes a rename carry over to its transition.
            new SimpleModelElement(es, paying).addTaggedValue(AtelierUtil.TAG_PREFIX + "base", "true");
        });
        final BasicPropertyTab base = (BasicPropertyTab) show(paying, BasicPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                base.nameField.setText("paid");
                base.nameField.postActionEvent();
            }
        });
        assertEquals("paid", paying.getNameString());
        // Renaming the state through the base tab renamed the transition too.
        assertEquals("paid", flow.getNameString());
    }

    @Test
    public void stereotypeIsAddedAndNamed() throws Exception {
        final UClass customer = newClass("Customer");
        final StereotypePropertyTab tab = (StereotypePropertyTab) show(customer, StereotypePropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                button(tab, "projectview.button.add.label").doClick();
                enter(tab.table, "entity");
            }
        });
        assertEquals(1, customer.getStereotypes().size());
        assertEquals("entity", name(customer.getStereotypes().get(0)));
    }

    @Test
    public void operationIsAddedAndItsParametersEdited() throws Exception {
        final UClass account = newClass("Account");
        final AdvancedPropertyTab operations = (AdvancedPropertyTab) show(account, AdvancedPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                button(operations, "projectview.button.add.label").doClick();
                enter(operations.table, "deposit");
            }
        });
        // The operation typed in the table is the class's first behavioral feature.
        final UOperation deposit = (UOperation) account.getBehavioralFeatures().get(0);
        assertEquals("deposit", deposit.getNameString());

        // The operation's detail tab shows an EntryTablePanel listing its parameters.
        final EntryTablePanel parameters = (EntryTablePanel) show(deposit, DetailPropertyTab.class);
        assertEquals("the return parameter is no row", 0, parameters.table.getRowCount());
        onEdt(new Runnable() {
            public void run() {
                button(parameters, "projectview.button.add.label").doClick();
                enter(parameters.table, "amount");
                // Editing column 3 opens the direction editor; choosing OUT in it sets the
                // parameter's direction.
                parameters.table.editCellAt(0, 3);
                parameters.directionEditor.setSelectedItem(UParameterDirectionKind.OUT);
                // Column 1 is the type; the loop picks the editor item whose text is "long".
                parameters.table.editCellAt(0, 1);
                for (int i = 0; i < parameters.typeEditor.getItemCount(); i++) {
                    if ("long".equals(String.valueOf(parameters.typeEditor.getItemAt(i)))) {
                        parameters.typeEditor.setSelectedItem(parameters.typeEditor.getItemAt(i));
                    }
                }
            }
        });
        // Return parameters are left out, since the table does not list them either.
        List named = new ArrayList();
        for (Object p : deposit.getParameters()) {
            if (!UParameterDirectionKind.RETURN.equals(((UParameter) p).getKind())) {
                named.add(p);
            }
        }
        assertEquals(1, named.size());
        UParameter amount = (UParameter) named.get(0);
        assertEquals("amount", amount.getNameString());
        assertEquals(UParameterDirectionKind.OUT, amount.getKind());
        assertEquals("long", amount.getType().getNameString());
        assertEquals(1, parameters.table.getRowCount());
    }

    @Test
    public void constraintUsageAndTemplateBindingAreEdited() throws Exception {
        final Object[] made = new Object[4];
        final UClass client = newClass("Shop");
        CommandTestSupport.edit(es -> {
            // A usage from the class to an interface, a constraint and a template binding, each
            // later edited through its own tab.
            UInterface pay = new SimpleInterface(es).createInterface(ModelDiagrams.getRootModel(), "Payment");
            made[0] = new SimpleUsage(es).createUsage(client, pay);
            UConstraintImp rule = new UConstraintImp();
            es.add(rule);
            rule.setName(new UName("open"));
            client.addConstraint(rule);
            made[1] = rule;
            UClass list = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "List");
            // List gets a template parameter, so that the class can be bound to it.
            new SimpleClassifier(es, list).createTemplateParameter("T");
            made[2] = new SimpleTemplateBinding(es).createTemplateBinding(client, list);
        });
        final UsageTablePanel usages = (UsageTablePanel) show(client, OptionPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                // On the option tab, column 1 shows the usage's supplier and column 0 its name.
                assertEquals("Payment", name(usages.table.getValueAt(0, 1)));
                usages.table.editCellAt(0, 0);
                enter(usages.table, "pays with");
            }
        });
        assertEquals("pays with", ((UUsage) made[0]).getNameString());

        // The constraint tab's panel lists the class's constraints; column 0 of row 0 is the name
        // of the one made above.
        final ConstraintTab constraints = (ConstraintTab) show(client, ConstraintPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                constraints.table.editCellAt(0, 0);
                enter(constraints.table, "open on weekdays");
            }
        });
        assertEquals("open on weekdays", ((UModelElement) made[1]).getNameString());

        // The binding's detail tab shows a TemplateBindingPanel with name and definition fields,
        // committed as on the base tab.
        final TemplateBindingPanel binding = (TemplateBindingPanel) show((UTemplateBinding) made[2],
            DetailPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                binding.nameField.setText("ShopList");
                binding.nameField.postActionEvent();
                binding.definitionField.selectAll();
                binding.definitionField.replaceSelection("T is Item");
                leave(binding.definitionField);
            }
        });
        assertEquals("ShopList", ((UTemplateBinding) made[2]).getNameString());
        assertEquals("T is Item", ((UTemplateBinding) made[2]).getDefinitionString());
    }

    @Test
    public void partitionNameAndDimensionAreEditedPerDiagram() throws Exception {
        final UActivityDiagramImp bare = activityDiagram("Draft", null);
        final UPartitionImp lane = new UPartitionImp();
        final UActivityDiagramImp flow = activityDiagram("Flow", lane);
        // A diagram without swimlanes has no partition to show.
        assertEquals(0, ((DetailPropertyTab) show(bare, DetailPropertyTab.class)).getComponentCount());

        // For the diagram with a lane, front returns the PartitionTab in the detail tab, which
        // starts with the lane's name.
        final PartitionTab partition = (PartitionTab) show(flow, DetailPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                assertEquals("Sales", partition.nameField.getText());
                partition.nameField.setText("Shop");
                partition.nameField.postActionEvent();
                // Setting the dimension combo to TRUE makes the lane a dimension.
                partition.dimensionCombo.setSelectedItem(Boolean.TRUE);
            }
        });
        assertEquals("Shop", lane.getNameString());
        assertTrue(lane.isDimension());
    }

    @Test
    public void templateParameterIsAddedAndDeletedThroughTheTemplateTab() throws Exception {
        final UClass list = newClass("Map");
        CommandTestSupport.edit(es -> new SimpleClassifier(es, list).createTemplateParameter("T"));
        show(list, TemplateParameterTab.class);
        click(TemplateParameterTab.class, "projectview.button.add.label");
        enterName(TemplateParameterTab.class, "K");
        // The new parameter K is added after the existing T.
        assertEquals(Arrays.asList("T", "K"), parameterNames(list));

        selectRows((TemplateParameterTab) front(TemplateParameterTab.class), 0);
        // Deleting the selected row 0 removes T and keeps K.
        click(TemplateParameterTab.class, "projectview.button.delete.label");
        assertEquals(Arrays.asList("K"), parameterNames(list));
    }

    @Test
    public void portIsListedInTheStructureTreeAndItsRequiredInterfacesAreAddedAndDeleted() throws Exception {
        final UClass server = newClass("Server");
        final UPortImp port = new UPortImp();
        CommandTestSupport.edit(es -> {
            es.add(port);
            new SimpleModelElement(es, port).setName("http");
            // The port named http is placed in the class, so the structure tree lists it under
            // Server.
            new SimpleModelElement(es, port).setNamespace(server);
        });
        onEdt(new Runnable() {
            public void run() {
                JTree tree = ShopProject.structureTree();
                TreeNode serverNode = ShopProject.child(tree, (TreeNode) tree.getModel().getRoot(), "Server");
                assertNotNull(ShopProject.child(tree, serverNode, "http"));
            }
        });

        show(port, RequiredInterfacePropertyTab.class);
        click(RequiredInterfacePropertyTab.class, "projectview.button.add.label");
        enterName(RequiredInterfacePropertyTab.class, "Auth");
        // Adding a required interface makes a client dependency of the port on a supplier named
        // Auth.
        assertEquals(Arrays.asList("Auth"), supplierNames(port));

        selectRows((RequiredInterfacePropertyTab) front(RequiredInterfacePropertyTab.class), 0);
        click(RequiredInterfacePropertyTab.class, "projectview.button.delete.label");
        assertEquals(0, port.getClientDependencys().size());
    }

    @Test
    public void usageIsDeletedThroughTheOptionTab() throws Exception {
        final UClass shop = newClass("Store");
        CommandTestSupport.edit(es -> {
            new SimpleUsage(es).createUsage(shop, new SimpleInterface(es).createInterface(ModelDiagrams.getRootModel(), "Pay"));
            new SimpleUsage(es).createUsage(shop, new SimpleInterface(es).createInterface(ModelDiagrams.getRootModel(), "Ship"));
        });
        UsageTablePanel usages = (UsageTablePanel) show(shop, OptionPropertyTab.class);
        onEdt(new Runnable() {
            public void run() {
                // Row 0 is the first usage created, the one to Pay, so Ship is left after the
                // delete.
                usages.table.setRowSelectionInterval(0, 0);
            }
        });
        click(OptionPropertyTab.class, "projectview.button.delete.label");
        assertEquals(Arrays.asList("Ship"), supplierNames(shop));
    }

    @Test
    public void erIndexIsAddedThroughItsDialogAndDeleted() throws Exception {
        final EREntity[] customer = new EREntity[1];
        CommandTestSupport.edit(es -> {
            customer[0] = new SimpleEREntity(es).createEREntity(ModelDiagrams.getRootModel(), "Member");
            new SimpleAttribute(es).createAttribute(customer[0], null, "id");
            // Both attributes have no type.
            new SimpleAttribute(es).createAttribute(customer[0], null, "email");
        });
        // No diagram editor open: CreateERIndexCommand has no cell edit to stop
        onEdt(new Runnable() {
            public void run() {
                // Copied first, since each removeWindow changes the manager's list.
                for (Object w : new ArrayList(ViewManager.getInstance().getWindows())) {
                    ViewManager.getInstance().removeWindow((DiagramViewArray) w);
                }
            }
        });
        assertNull(ViewManager.getInstance().getActiveView());
        show(customer[0], ERIndexTab.class);
        // No index name, alternate key, on email; "" means no message was shown.
        assertEquals("", addIndex("", false, "email"));
        assertEquals(1, customer[0].getERIndexes().size());
        ERIndex index = (ERIndex) customer[0].getERIndexes().get(0);
        assertEquals(Arrays.asList("email"), CommandTestSupport.names(index.getERAttributes()));

        selectRows((ERIndexTab) front(ERIndexTab.class), 0);
        click(ERIndexTab.class, "projectview.button.delete.label");
        assertEquals(0, customer[0].getERIndexes().size());
    }

    @Test
    public void alternateKeyAndInversionEntryMarksShowInTheWidenedEntityBox() throws Exception {
        final UDiagram er = CommandTestSupport.newERDiagram();
        final EREntityPresentation box = entityBox(er, 40, 40);
        CommandTestSupport.edit(es -> {
            new SimpleAttribute(es).createAttribute((EREntity) box.getModel(), null, "Code");
            new SimpleAttribute(es).createAttribute((EREntity) box.getModel(), null, "StaffName");
        });
        DiagramView2 view = CommandTestSupport.open(er, null);
        CommandTestSupport.click(view, box.getCenterX(), box.getCenterY());
        double width = box.getWidth();
        // Code gets an alternate key and StaffName an inversion entry; their rows end in "(AK)"
        // and "(IE)", and the marks widen the box.
        assertEquals("", addIndex("", false, "Code"));
        assertEquals("", addIndex("", true, "StaffName"));
        List<String> rows = CommandTestSupport.texts(view, box);
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.contains("Code") && t.endsWith("(AK)")));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.contains("StaffName") && t.endsWith("(IE)")));
        assertTrue(box.getWidth() > width);
    }

    @Test
    public void erNameClashesShowTheirSentences() throws Exception {
        final EREntity[] entity = new EREntity[2];
        CommandTestSupport.edit(es -> {
            entity[0] = new SimpleEREntity(es).createEREntity(ModelDiagrams.getRootModel(), "Site");
            entity[1] = new SimpleEREntity(es).createEREntity(ModelDiagrams.getRootModel(), "Dept");
            new SimpleAttribute(es).createAttribute(entity[0], null, "id");
        });
        final BasicPropertyTab base = (BasicPropertyTab) show(entity[0], BasicPropertyTab.class);
        FutureTask<Object> rename = DialogDriver.start(() -> {
            base.nameField.setText("Dept");
            base.nameField.postActionEvent();
            return null;
        });
        assertEquals("An entity with the same name already exists.", OptionPaneDriver.answer(JOptionPane.OK_OPTION));
        DialogDriver.finish(rename);
        // The refused rename leaves the entity named Site.
        assertEquals("Site", entity[0].getNameString());

        show(entity[0], ERIndexTab.class);
        assertEquals("", addIndex("IX", true, "id"));
        // A second index with the same name IX is refused with this message, so the entity still
        // has one index.
        assertEquals("This entity already has an index with the same name.", addIndex("IX", true, "id"));
        assertEquals(1, entity[0].getERIndexes().size());
    }

    @Test
    public void useCaseDescriptionIsTypedAndDeleted() throws Exception {
        final UUseCase uc = useCase("Order goods");
        final UseCaseDescriptionTab tab = (UseCaseDescriptionTab) show(uc, UseCaseDescriptionTab.class);
        // The row labeled Scope; its value is in column 1 and is stored as a tagged value on the
        // use case.
        final int scope = row(tab, "Scope");
        onEdt(new Runnable() {
            public void run() {
                tab.table.editCellAt(scope, 1);
                enter(tab.table, "Web shop");
            }
        });
        assertEquals("Web shop", uc.getTaggedValue("uc.description.scope").getValue().getBody());

        selectRows((UseCaseDescriptionTab) front(UseCaseDescriptionTab.class), scope);
        click(UseCaseDescriptionTab.class, "projectview.button.delete.label");
        // Deleting the row removes that tagged value.
        assertNull(uc.getTaggedValue("uc.description.scope"));
    }

    @Test
    public void descriptionTemplateItemIsAddedInTheItemDialog() throws Exception {
        final UseCaseDescriptionTab tab = (UseCaseDescriptionTab) show(useCase("Pay bill"), UseCaseDescriptionTab.class);
        // The add button opens a modal template dialog, so the click runs in a task.
        final AbstractButton add = button(front(UseCaseDescriptionTab.class), "projectview.button.add.label");
        FutureTask<Object> editing = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                add.doClick();
                return null;
            }
        });
        final UCDescriptionTemplateEditDialog template = DialogDriver.await(UCDescriptionTemplateEditDialog.class);
        // The template dialog's own add button opens a second modal dialog, so that click runs in
        // a second task.
        FutureTask<Object> adding = DialogDriver.start(new Callable<Object>() {
            public Object call() throws Exception {
                DialogDriver.button(template, AbstractPropertyPanel.translate("projectview.button.add.label")).doClick();
                return null;
            }
        });
        final UseCaseDescriptionTemplateDialog item = DialogDriver.await(UseCaseDescriptionTemplateDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // Field 0 gets the key and field 1 the label, which becomes a row of the tab.
                type(item, 0, "goal");
                type(item, 1, "Goal");
                DialogDriver.button(item, AbstractPropertyPanel.translate("projectview.button.ok.label")).doClick();
            }
        });
        // The inner task is finished first, then the template dialog is closed and the outer task
        // finished.
        DialogDriver.finish(adding);
        DialogDriver.click(template, AbstractPropertyPanel.translate("projectview.button.close.label"));
        DialogDriver.finish(editing);
        assertTrue(row(tab, "Goal") >= 0);
    }

    @Test
    public void stereotypeDefinitionIsDeletedThroughItsTab() throws Exception {
        final UMLProfile profile = UMLProfileManager.instance().getProfile(UMLProfileManager.DEFAULT_PROFILE);
        final StereotypeDefinition[] defs = {new StereotypeDefinition(), new StereotypeDefinition()};
        CommandTestSupport.edit(es -> {
            for (StereotypeDefinition d : defs) {
                d.setIconPath("icons/" + d.getId() + ".png");
                profile.addStereotypeDefinition(d);
            }
            // Stores the profile in the project, so that the project model's tab lists both
            // definitions.
            UMLProfileManager.instance().store(es);
        });
        StereotypeDefinitionTab tab = (StereotypeDefinitionTab) show(ModelDiagrams.getProjectModel(),
            StereotypeDefinitionTab.class);
        // Selects the row of defs[0] by its position in the profile's list, so only it is deleted.
        selectRows(tab, profile.getStereotypeDefinitions().indexOf(defs[0]));
        click(StereotypeDefinitionTab.class, "projectview.button.delete.label");
        assertFalse(profile.getStereotypeDefinitions().contains(defs[0]));
        assertTrue(profile.getStereotypeDefinitions().contains(defs[1]));
    }

    @Test
    public void elementTabsShowForTheirKindOnlyAndOneConstraintTab() throws Exception {
        final UClass plain = newClass("Plain");
        show(plain, BasicPropertyTab.class);
        // tabsOf matches subclasses, so this lists every ConstraintTab in the pane; a plain class
        // has only ConstraintPropertyTab and no ElementKindTab.
        assertEquals(Arrays.asList(ConstraintPropertyTab.class), tabsOf(ConstraintTab.class));
        assertEquals(Arrays.asList(), tabsOf(ElementKindTab.class));
        show(useCase("Browse"), BasicPropertyTab.class);
        assertEquals(Arrays.asList(UseCaseDescriptionTab.class), tabsOf(ElementKindTab.class));
        show(ModelDiagrams.getProjectModel(), BasicPropertyTab.class);
        // Only the project model gets the stereotype definition tab, just as only the use case
        // gets the description tab.
        assertEquals(Arrays.asList(StereotypeDefinitionTab.class), tabsOf(ElementKindTab.class));
    }

    @Test
    public void deleteWithNoRowSelectedChangesNothing() throws Exception {
        final UClass list = newClass("Pair");
        final UPortImp port = new UPortImp();
        final UUseCase uc = useCase("Return goods");
        CommandTestSupport.edit(es -> {
            new SimpleClassifier(es, list).createTemplateParameter("A");
            es.add(port);
            new SimpleModelElement(es, port).setNamespace(list);
            new SimpleUsage(es).createUsage(port, new SimpleInterface(es).createInterface(ModelDiagrams.getRootModel(), "Log"));
            new SimpleUsage(es).createUsage(list, new SimpleInterface(es).createInterface(ModelDiagrams.getRootModel(), "Cmp"));
            new SimpleModelElement(es, uc).addTaggedValue("uc.description.scope", "shop");
        });
        // show selects no rows here, so each delete below runs with nothing selected.
        show(list, TemplateParameterTab.class);
        click(TemplateParameterTab.class, "projectview.button.delete.label");
        assertEquals(Arrays.asList("A"), parameterNames(list));
        show(list, OptionPropertyTab.class);
        click(OptionPropertyTab.class, "projectview.button.delete.label");
        assertEquals(Arrays.asList("Cmp"), supplierNames(list));
        show(port, RequiredInterfacePropertyTab.class);
        click(RequiredInterfacePropertyTab.class, "projectview.button.delete.label");
        assertEquals(Arrays.asList("Log"), supplierNames(port));
        show(uc, UseCaseDescriptionTab.class);
        click(UseCaseDescriptionTab.class, "projectview.button.delete.label");
        assertNotNull(uc.getTaggedValue("uc.description.scope"));
    }

    // ------------------------------------------------------------------ helpers

    private static ModelElementTabbedPane pane() {
        // The property pane of the main window.
        return ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();
    }

    /**
     * Selects the element as the project view does and brings the tab of the type to the front;
     * returns the tab, or for the detail and option tabs the panel they show.
     */
    private static Component show(final UModelElement element, final Class tabType) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Selects the element as the project view does; the pane then shows that element's
                // tabs.
                ProjectContext.controller.selectModel(element);
            }
        });
        return front(tabType);
    }

    /**
     * Brings the tab of the type to the front (again: a command run from a tab may bring another
     * one to the front); returns it as show does.
     */
    private static Component front(final Class tabType) throws Exception {
        final Component[] tab = new Component[1];
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < pane().getTabCount(); i++) {
                    // Matches the exact class, not subclasses; if several tabs match, the last one
                    // is left in front.
                    if (pane().getComponentAt(i).getClass() == tabType) {
                        pane().setSelectedIndex(i);
                    }
                }
                assertSame(tabType, pane().getSelectedComponent().getClass());
                tab[0] = pane().getSelectedComponent();
                // A detail tab that holds a panel is replaced by that first panel, such as an
                // AttributePanel; an empty detail tab is returned as it is.
                if (tab[0] instanceof DetailPropertyTab && ((DetailPropertyTab) tab[0]).getComponentCount() > 0) {
                    tab[0] = ((DetailPropertyTab) tab[0]).getComponent(0);
                }
            }
        });
        return tab[0];
    }

    /** Makes an entity and its box at the point of the ER diagram, as its palette tool does. */
    private static EREntityPresentation entityBox(final UDiagram er, final double x, final double y) throws Exception {
        final EREntityPresentation box = new EREntityPresentation();
        onEdt(() -> {
            CreateEREntityCommand c = new CreateEREntityCommand();
            // The location is set before the command runs, so the new box is placed at x, y.
            box.setLocation(new JP.co.obnevio.caddies.golf.geom2D.Pnt2d(x, y));
            c.setPresentation(box);
            c.setDiagram(er);
            c.execute();
        });
        return box;
    }

    /**
     * Adds an index of the attribute to the entity shown through the Index tab's dialog (with the
     * name, an inversion entry or an alternate key); returns the message it shows, or "".
     */
    private static String addIndex(final String name, final boolean inversionEntry, final String attribute)
            throws Exception {
        // The Index tab is brought to the front again first, since an earlier command may have put
        // another tab in front.
        final AbstractButton add = button(front(ERIndexTab.class), "projectview.button.add.label");
        // The dialog is modal, so the click runs in a task while this thread fills the dialog.
        FutureTask<Object> adding = DialogDriver.start(() -> {
            add.doClick();
            return null;
        });
        final IndexDialog dialog = DialogDriver.await(IndexDialog.class);
        onEdt(() -> {
            // The first text field of the dialog is the index name.
            DialogDriver.all(dialog, JTextField.class).get(0).setText(name);
            // Each button is found by its label: "IE" or "AK", and the attribute's name.
            DialogDriver.button(dialog, inversionEntry ? "IE" : "AK").setSelected(true);
            DialogDriver.button(dialog, attribute).setSelected(true);
        });
        DialogDriver.click(dialog, "OK");
        String message = "";
        // Polls for up to 20 seconds until the task ends. Each time a showing dialog holds a
        // JOptionPane, it is answered with OK and its text kept, so a refused name returns its
        // message and a clean add returns "".
        for (long end = System.currentTimeMillis() + 20000; !adding.isDone() && System.currentTimeMillis() < end;) {
            final boolean[] shown = new boolean[1];
            onEdt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    shown[0] |= w.isShowing() && w instanceof JDialog && DialogDriver.find((JDialog) w, JOptionPane.class) != null;
                }
            });
            if (shown[0]) {
                message = OptionPaneDriver.answer(JOptionPane.OK_OPTION);
            }
            // Waits 50 ms between checks.
            Thread.sleep(50);
        }
        DialogDriver.finish(adding);
        return message;
    }

    /** Clicks the tab's button of the label key (the tab brought to the front first). */
    private static void click(final Class tabType, final String key) throws Exception {
        // front first, since the button belongs to the tab in front.
        final Component tab = front(tabType);
        onEdt(new Runnable() {
            public void run() {
                button(tab, key).doClick();
            }
        });
    }

    /** Selects the rows of the tab's table (none: the selection is cleared). */
    private static void selectRows(final ProjectViewTablePanel tab, final int... rows) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // With no rows given, only the clear runs and nothing is left selected.
                tab.table.clearSelection();
                for (int r : rows) {
                    tab.table.addRowSelectionInterval(r, r);
                }
            }
        });
    }

    /** Types the text into the name cell being edited of the tab in front, as after its add button. */
    private static void enterName(final Class tabType, final String text) throws Exception {
        final ProjectViewTablePanel tab = (ProjectViewTablePanel) front(tabType);
        onEdt(new Runnable() {
            public void run() {
                // If the add did not leave a cell being edited, editing starts on the name column
                // of the last row.
                if (!tab.table.isEditing()) {
                    tab.table.editCellAt(tab.table.getRowCount() - 1, 0);
                }
                enter(tab.table, text);
            }
        });
    }

    /** Types the text into the cell being edited and presses Enter. */
    private static void enter(JTable table, String text) {
        // The editor must be a text field, and posting its action must end the edit, which commits
        // the value.
        assertTrue("a cell is being edited", table.isEditing());
        JTextField field = (JTextField) table.getEditorComponent();
        field.setText(text);
        field.postActionEvent();
        assertFalse(table.isEditing());
    }

    /** The keyboard focus leaves the component. */
    private static void leave(Component c) {
        // The focus listeners are called directly, so the commit runs without any real change of
        // focus.
        FocusEvent lost = new FocusEvent(c, FocusEvent.FOCUS_LOST);
        for (FocusListener l : c.getFocusListeners()) {
            l.focusLost(lost);
        }
    }

    private static javax.swing.AbstractButton button(Component panel, String key) {
        // Buttons are found by their translated label, as shown on screen.
        return DialogDriver.button((java.awt.Container) panel, AbstractPropertyPanel.translate(key));
    }

    private static String name(Object element) {
        return ((UModelElement) element).getNameString();
    }

    /** The names of the classifier's template parameters, in order. */
    private static List<String> parameterNames(UClass template) {
        List<String> names = new ArrayList<String>();
        for (Object p : template.getOwnedTemplateSignature().getOwnedParameters()) {
            // The name of each parameter is the name of the element it owns.
            names.add(name(((UTemplateParameter) p).getOwnedParameteredElement()));
        }
        return names;
    }

    /** The names of the suppliers of the element's client dependencies, in order. */
    private static List<String> supplierNames(UModelElement client) {
        List<String> names = new ArrayList<String>();
        for (Object d : client.getClientDependencys()) {
            // Only the first supplier of each dependency is named.
            names.add(name(((UDependency) d).getSupplier().get(0)));
        }
        return names;
    }

    /** The classes of the tabs of the pane that are of the type, in order. */
    private static List<Class> tabsOf(Class type) {
        List<Class> classes = new ArrayList<Class>();
        for (int i = 0; i < pane().getTabCount(); i++) {
            // isInstance, unlike the exact match in front, includes subclasses.
            if (type.isInstance(pane().getComponentAt(i))) {
                classes.add(pane().getComponentAt(i).getClass());
            }
        }
        return classes;
    }

    /** The row of the table whose first cell shows the text, or -1. */
    private static int row(final ProjectViewTablePanel tab, final String text) throws Exception {
        final int[] row = {-1};
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < tab.table.getRowCount(); i++) {
                    // Every row is checked, so the last matching row wins; -1 if no first cell
                    // matches.
                    if (text.equals(tab.table.getValueAt(i, 0))) {
                        row[0] = i;
                    }
                }
            }
        });
        return row[0];
    }

    /** Types into a text field of the item dialog as the keyboard does (its checks run on release). */
    private static void type(UseCaseDescriptionTemplateDialog d, int index, String text) {
        JTextField field = DialogDriver.all(d.getContentPane(), JTextField.class).get(index);
        // setText alone does not run the dialog's key-release checks, so a release event is passed
        // to each key listener.
        field.setText(text);
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
            KeyEvent.VK_A, 'a');
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(release);
        }
    }

    private static UUseCase useCase(final String name) throws Exception {
        final UUseCaseImp uc = new UUseCaseImp();
        CommandTestSupport.edit(es -> {
            es.add(uc);
            // Named and placed in the root model, so that it can be selected like any model
            // element.
            new SimpleModelElement(es, uc).setName(name);
            new SimpleModelElement(es, uc).setNamespace(ModelDiagrams.getRootModel());
        });
        return uc;
    }

    private static UClass newClass(final String name) throws Exception {
        final UClass[] c = new UClass[1];
        CommandTestSupport.edit(es -> c[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), name));
        return c[0];
    }

    /** An activity diagram in the project, with one horizontal swimlane when lane is given. */
    private static UActivityDiagramImp activityDiagram(final String name, final UPartitionImp lane)
            throws Exception {
        final UActivityDiagramImp d = new UActivityDiagramImp();
        CommandTestSupport.edit(es -> {
            UActivityGraphImp graph = new UActivityGraphImp();
            es.add(graph);
            es.add(d);
            d.setActivityGraph(graph);
            d.setNameString(name);
            // The diagram is placed in the root model.
            new SimpleModelElement(es, d).setNamespace(ModelDiagrams.getRootModel());
            if (lane != null) {
                es.add(lane);
                lane.setNameString("Sales");
                graph.addPartition(lane);
                SwimlanePresentation p = new SwimlanePresentation();
                // The swimlane is horizontal, and it gives the partition its own presentation on
                // this diagram.
                p.setHorizontal(true);
                es.add(p);
                new SimpleDiagram(es, d).addPresentation(p, lane);
            }
        });
        return d;
    }

    private static void onEdt(Runnable r) throws Exception {
        // DialogDriver runs the task on the event thread and waits for it.
        DialogDriver.onEdt(r);
    }
}
