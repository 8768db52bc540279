package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPortImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ModelElementTabbedPane;
import unnamed.StereotypeDefinitionHolder;
import unnamed.StereotypePropertyTab;
import unnamed.TaggedValuePropertyTab;

/**
 * The delete commands of the property view: each works on the element the property view shows
 * and the rows selected in its tab, as the tab's delete button runs it. The template parameter
 * and required interface tabs hand their selection to the command's hook (no such tab is built
 * yet).
 */
public class PropertyViewDeleteCommandsTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    static ModelElementTabbedPane pane() {
        return ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();
    }

    /** Shows the element in the property view, selects the tab of the type and its given rows. */
    static void show(UModelElement element, Class tabType, int... rows) throws Exception {
        CommandTestSupport.onEdt(() -> {
            pane().setSelectedModelElement(element);
            for (int i = 0; i < pane().getTabCount(); i++) {
                if (tabType.isInstance(pane().getComponentAt(i))) {
                    pane().setSelectedIndex(i);
                }
            }
            JTable table = DialogDriver.find((JPanel) pane().getSelectedComponent(), JTable.class);
            for (int r : rows) {
                table.addRowSelectionInterval(r, r);
            }
        });
    }

    static void clickDelete(String command) throws Exception {
        CommandTestSupport.onEdt(() -> CommandTestSupport.clickCommand((JPanel) pane().getSelectedComponent(), command));
    }

    static UClass newClass(String name) throws Exception {
        UClass[] c = new UClass[1];
        CommandTestSupport.edit(es -> c[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), name));
        return c[0];
    }


    @Test
    public void stereotype() throws Exception {
        UClass c = newClass("Stereotyped");
        CommandTestSupport.edit(es -> {
            new SimpleModelElement(es, c).addStereotype("a");
            new SimpleModelElement(es, c).addStereotype("b");
        });
        show(c, StereotypePropertyTab.class, 0);
        clickDelete("DeleteStereotypeFromPropView");
        assertEquals(Arrays.asList("b"), CommandTestSupport.names(c.getStereotypes()));
    }

    @Test
    public void taggedValuesByRowAndByName() throws Exception {
        UClass c = newClass("Tagged");
        CommandTestSupport.edit(es -> {
            for (String t : new String[] {"t1", "t2", "t3"}) {
                new SimpleModelElement(es, c).addTaggedValue(t, "v");
            }
        });
        show(c, TaggedValuePropertyTab.class, 0);
        clickDelete("DeleteTaggedValueFromPropertyView");
        assertEquals(Arrays.asList("t2", "t3"), CommandTestSupport.names(c.getTaggedValue()));
        String out = CommandTestSupport.perform("DeleteTaggedValueFromPropView%t2");
        assertEquals(out, Arrays.asList("t3"), CommandTestSupport.names(c.getTaggedValue()));
    }

    @Test
    public void templateParameter() throws Exception {
        UClass c = newClass("Template");
        UTemplateParameter[] t = new UTemplateParameter[2];
        CommandTestSupport.edit(es -> {
            t[0] = new SimpleClassifier(es, c).createTemplateParameter("T");
            t[1] = new SimpleClassifier(es, c).createTemplateParameter("U");
        });
        String out = CommandTestSupport.run(new DeleteTemplateParameterFromPropViewCommand() {
            protected Iterator getSelectedTemplateParameters() {
                return Arrays.asList(t[0]).iterator();
            }
        });
        assertEquals(out, Arrays.asList(t[1]), c.getOwnedTemplateSignature().getOwnedParameters());
    }

    @Test
    public void requiredInterface() throws Exception {
        UClass c = newClass("WithPort");
        UPortImp port = new UPortImp();
        CommandTestSupport.edit(es -> {
            es.add(port);
            new SimpleModelElement(es, port).setName("p");
            new SimpleModelElement(es, port).setNamespace(c);
        });
        // Two required interfaces, made as the property view makes them.
        show(port, StereotypePropertyTab.class);
        CommandTestSupport.run(new CreateRequiredInterfaceFromPropViewCommand());
        CommandTestSupport.run(new CreateRequiredInterfaceFromPropViewCommand());
        Object first = ((UDependency) port.getClientDependencys().get(0)).getSupplier().get(0);
        String out = CommandTestSupport.run(new DeleteRequiredInterfaceFromPropViewCommand() {
            protected List getSelectedInterfaces() {
                return Arrays.asList(first);
            }
        });
        assertEquals(out, 1, port.getClientDependencys().size());
        assertNotSame(first, ((UDependency) port.getClientDependencys().get(0)).getSupplier().get(0));
    }

    /** The property view panel of a stereotype definition. */
    static class DefinitionPanel extends JPanel implements StereotypeDefinitionHolder {
        final StereotypeDefinition def = new StereotypeDefinition();

        public StereotypeDefinition getStereotypeDefinition() {
            return def;
        }
    }

    @Test
    public void stereotypeDefinition() throws Exception {
        DefinitionPanel panel = new DefinitionPanel();
        UMLProfile profile = UMLProfileManager.instance().getProfile("jude.profiles");
        profile.addStereotypeDefinition(panel.def);
        CommandTestSupport.onEdt(() -> {
            pane().addTab("definition", panel);
            pane().setSelectedComponent(panel);
        });
        try {
            String out = CommandTestSupport.run(new DeleteStereotypeDefinitionCommand());
            assertFalse(out, profile.getStereotypeDefinitions().contains(panel.def));
            assertTrue(CommandTestSupport.store().contains(profile));
        } finally {
            CommandTestSupport.onEdt(() -> pane().remove(panel));
        }
    }

    @Test
    public void useCaseDescription() throws Exception {
        UUseCaseImp uc = new UUseCaseImp();
        CommandTestSupport.edit(es -> {
            es.add(uc);
            SimpleModelElement s = new SimpleModelElement(es, uc);
            s.setName("Order");
            s.setNamespace(ModelDiagrams.getRootModel());
            s.addTaggedValue("create_description", "true");
            s.addTaggedValue("uc.description.trigger", "click");
            s.addTaggedValue("uc.description.scope", "shop");
            s.addTaggedValue("other", "kept");
        });
        show(uc, TaggedValuePropertyTab.class, 0);
        String out = CommandTestSupport.run(new DeleteUCDescriptionCommand());
        assertEquals(out, Arrays.asList("other"), CommandTestSupport.names(uc.getTaggedValue()));
    }
}
