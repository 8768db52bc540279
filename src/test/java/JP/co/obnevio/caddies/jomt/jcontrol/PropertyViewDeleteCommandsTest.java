package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPortImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DefaultCommandListener;
import unnamed.ModelElementTabbedPane;
import unnamed.StereotypeDefinitionHolder;
import unnamed.StereotypePropertyTab;
import unnamed.TaggedValuePropertyTab;

/**
 * The delete commands of the property view: each runs on the element the property view shows and
 * the rows selected in its tab, as the tab's delete button (or Enter/Delete key) runs them.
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
    static void show(final UModelElement element, final Class tabType, final int... rows) throws Exception {
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                pane().setSelectedModelElement(element);
                for (int i = 0; i < pane().getTabCount(); i++) {
                    if (tabType.isInstance(pane().getComponentAt(i))) {
                        pane().setSelectedIndex(i);
                    }
                }
                JTable table = CommandTestSupport.find((JPanel) pane().getSelectedComponent(), JTable.class);
                for (int r : rows) {
                    table.addRowSelectionInterval(r, r);
                }
            }
        });
    }

    static void clickDelete(final String command) throws Exception {
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                CommandTestSupport.findCommandButton((JPanel) pane().getSelectedComponent(), command).doClick();
            }
        });
    }

    static UClass newClass(final String name) throws Exception {
        final UClass[] c = new UClass[1];
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                c[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), name);
                es.commitTransaction();
            }
        });
        return c[0];
    }

    static void edit(Runnable r) throws Exception {
        final Runnable work = r;
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                work.run();
                es.commitTransaction();
            }
        });
    }

    static List names(List elements) {
        List names = new ArrayList();
        for (Object e : elements) {
            names.add(((UModelElement) e).getNameString());
        }
        return names;
    }

    @Test
    public void stereotype() throws Exception {
        final UClass c = newClass("Stereotyped");
        edit(new Runnable() {
            public void run() {
                new SimpleModelElement(CommandTestSupport.store(), c).addStereotype("a");
                new SimpleModelElement(CommandTestSupport.store(), c).addStereotype("b");
            }
        });
        show(c, StereotypePropertyTab.class, 0);
        clickDelete("DeleteStereotypeFromPropView");
        assertEquals(Arrays.asList("b"), names(c.getStereotypes()));
    }

    @Test
    public void taggedValuesByRowAndByName() throws Exception {
        final UClass c = newClass("Tagged");
        edit(new Runnable() {
            public void run() {
                SimpleModelElement s = new SimpleModelElement(CommandTestSupport.store(), c);
                s.addTaggedValue("t1", "1");
                s.addTaggedValue("t2", "2");
                s.addTaggedValue("t3", "3");
            }
        });
        show(c, TaggedValuePropertyTab.class, 0);
        clickDelete("DeleteTaggedValueFromPropertyView");
        assertNull(c.getTaggedValue("t1"));
        assertNotNull(c.getTaggedValue("t2"));

        final String[] out = new String[1];
        out[0] = CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                DefaultCommandListener.getInstance().performCommand("DeleteTaggedValueFromPropView%t2");
            }
        });
        assertNull(out[0], c.getTaggedValue("t2"));
        assertNotNull(c.getTaggedValue("t3"));
    }

    @Test
    public void templateParameter() throws Exception {
        final UClass c = newClass("Template");
        final UTemplateParameter[] t = new UTemplateParameter[2];
        edit(new Runnable() {
            public void run() {
                SimpleClassifier s = new SimpleClassifier(CommandTestSupport.store(), c);
                t[0] = s.createTemplateParameter("T");
                t[1] = s.createTemplateParameter("U");
            }
        });
        // The template parameter tab hands the command the parameters selected in it.
        DeleteTemplateParameterFromPropViewCommand command = new DeleteTemplateParameterFromPropViewCommand() {
            protected Iterator getSelectedTemplateParameters() {
                return Arrays.asList(t[0]).iterator();
            }
        };
        String out = CommandTestSupport.run(command);
        assertEquals(out, Arrays.asList(t[1]), c.getOwnedTemplateSignature().getOwnedParameters());
    }

    @Test
    public void requiredInterface() throws Exception {
        final UClass c = newClass("WithPort");
        final UPort port = new UPortImp();
        edit(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.add(port);
                port.setName(new UName("p"));
                new SimpleModelElement(es, port).setNamespace(c);
            }
        });
        // Two required interfaces made as the property view makes them.
        CreateRequiredInterfaceFromPropViewCommand create = new CreateRequiredInterfaceFromPropViewCommand();
        show(port, StereotypePropertyTab.class);
        CommandTestSupport.run(create);
        CommandTestSupport.run(new CreateRequiredInterfaceFromPropViewCommand());
        assertEquals(2, port.getClientDependencys().size());
        final Object first = ((JP.co.obnevio.caddies.uml.Foundation.Core.UDependency) port.getClientDependencys().get(0))
            .getSupplier().get(0);
        DeleteRequiredInterfaceFromPropViewCommand command = new DeleteRequiredInterfaceFromPropViewCommand() {
            protected List getSelectedInterfaces() {
                return Arrays.asList(first);
            }
        };
        String out = CommandTestSupport.run(command);
        assertEquals(out, 1, port.getClientDependencys().size());
        assertNotSame(first, ((JP.co.obnevio.caddies.uml.Foundation.Core.UDependency) port.getClientDependencys().get(0))
            .getSupplier().get(0));
    }

    @Test
    public void stereotypeDefinition() throws Exception {
        final StereotypeDefinition def = new StereotypeDefinition();
        def.setName("entity");
        UMLProfileManager.instance().getProfile("jude.profiles").addStereotypeDefinition(def);
        final JPanel holder = new HolderPanel(def);
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                pane().addTab("definition", holder);
                pane().setSelectedComponent(holder);
            }
        });
        try {
            String out = CommandTestSupport.run(new DeleteStereotypeDefinitionCommand());
            assertFalse(out, UMLProfileManager.instance().getProfile("jude.profiles")
                .getStereotypeDefinitions().contains(def));
            assertTrue(CommandTestSupport.store().contains(UMLProfileManager.instance().getProfile("jude.profiles")));
        } finally {
            CommandTestSupport.onEdt(new Runnable() {
                public void run() {
                    pane().remove(holder);
                }
            });
        }
    }

    /** The property view panel of a stereotype definition. */
    static class HolderPanel extends JPanel implements StereotypeDefinitionHolder {
        final StereotypeDefinition def;

        HolderPanel(StereotypeDefinition def) {
            this.def = def;
        }

        public StereotypeDefinition getStereotypeDefinition() {
            return def;
        }
    }

    @Test
    public void useCaseDescription() throws Exception {
        final UUseCase uc = new UUseCaseImp();
        edit(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.add(uc);
                SimpleModelElement s = new SimpleModelElement(es, uc);
                s.setName("Order");
                s.setNamespace(ModelDiagrams.getRootModel());
                s.addTaggedValue("create_description", "true");
                s.addTaggedValue("uc.description.trigger", "click");
                s.addTaggedValue("uc.description.scope", "shop");
                s.addTaggedValue("other", "kept");
            }
        });
        show(uc, TaggedValuePropertyTab.class, 0);
        String out = CommandTestSupport.run(new DeleteUCDescriptionCommand());
        assertEquals(out, Arrays.asList("other"), tags(uc));
    }

    static List tags(UModelElement e) {
        List names = new ArrayList();
        for (Object t : e.getTaggedValue()) {
            names.add(((JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue) t).getTag().getName());
        }
        return names;
    }
}
