package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ModelElementTabbedPane;
import unnamed.StereotypePropertyTab;
import unnamed.TaggedValuePropertyTab;

/**
 * The delete commands of the property view: each works on the element the property view shows
 * and the rows selected in its tab, as the tab's delete button runs it. (The delete buttons of the
 * template parameter, required interface, stereotype definition and use case description tabs
 * are tried in PropertyTabsTest.)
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
        // Swing components are touched only on the event thread, so the whole selection runs there
        // as one step.
        CommandTestSupport.onEdt(() -> {
            pane().setSelectedModelElement(element);
            // The last tab whose component is of the type gets selected; if none is, the tab
            // already selected stays, and its table is the one used.
            for (int i = 0; i < pane().getTabCount(); i++) {
                if (tabType.isInstance(pane().getComponentAt(i))) {
                    pane().setSelectedIndex(i);
                }
            }
            JTable table = DialogDriver.find((JPanel) pane().getSelectedComponent(), JTable.class);
            // addRowSelectionInterval adds to the selection, so every row given ends up selected
            // together; with no rows the table's selection is left as it was.
            for (int r : rows) {
                table.addRowSelectionInterval(r, r);
            }
        });
    }

    static void clickDelete(String command) throws Exception {
        // The command is clicked in the selected tab, so show must have chosen that tab first.
        CommandTestSupport.onEdt(() -> CommandTestSupport.clickCommand((JPanel) pane().getSelectedComponent(), command));
    }

    static UClass newClass(String name) throws Exception {
        // The element comes back through an array because a lambda may assign only to a holder,
        // not to a local variable.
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
        // Row 0 is the stereotype added first, "a", so only "b" is left.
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
        // Row 0 is t1, the first tagged value added.
        show(c, TaggedValuePropertyTab.class, 0);
        clickDelete("DeleteTaggedValueFromPropertyView");
        assertEquals(Arrays.asList("t2", "t3"), CommandTestSupport.names(c.getTaggedValue()));
        // The name after "%" picks the tagged value without any row selected; the command's output
        // serves as the failure message.
        String out = CommandTestSupport.perform("DeleteTaggedValueFromPropView%t2");
        assertEquals(out, Arrays.asList("t3"), CommandTestSupport.names(c.getTaggedValue()));
    }
}
