package unnamed;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;

import java.awt.Component;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class PropertyTabsTest {

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("tprop_home").toString());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Main.start(false);
            }
        });
    }

    static ModelElementTabbedPane pane() {
        return ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();
    }

    static UClass[] c0 = new UClass[1];
    static <T> T find(java.awt.Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof java.awt.Container) { T t = find((java.awt.Container) child, type); if (t != null) return t; }
        }
        return null;
    }

    @Test
    public void explore1() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
                es.beginTransaction();
                UClass c = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "A");
                es.commitTransaction();
                ProjectContext.controller.selectModel(c);
                for (int i = 0; i < pane().getTabCount(); i++) {
                    System.out.println(i + " " + pane().getTitleAt(i) + " " + pane().getComponentAt(i).getClass());
                }
                BasicPropertyTab basic = (BasicPropertyTab) pane().getComponentAt(0);
                basic.nameField.setText("B");
                basic.nameField.postActionEvent();
                System.out.println("name now " + c.getNameString());
                c0[0] = c;
                for (int i = 0; i < pane().getTabCount(); i++) {
                    if (pane().getComponentAt(i) instanceof DetailPropertyTab && !(pane().getComponentAt(i) instanceof OptionPropertyTab)) pane().setSelectedIndex(i);
                }
                DetailPropertyTab d = (DetailPropertyTab) pane().getSelectedComponent();
                AttributePanel ap = (AttributePanel) d.getComponent(0);
                System.out.println("attr panel " + ap + " rows " + ap.table.getRowCount());
                javax.swing.AbstractButton add = JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver.button(ap, AbstractPropertyPanel.translate("projectview.button.add.label"));
                System.out.println("btn " + add.getText() + " " + add.isEnabled() + " " + java.util.Arrays.toString(add.getActionListeners()));
                add.doClick();
                System.out.println("attrs " + c.getStructuralFeatures() + " rows " + ap.table.getRowCount() + " editing " + ap.table.isEditing());
                ((javax.swing.JTextField) ap.table.getEditorComponent()).setText("size");
                ((javax.swing.JTextField) ap.table.getEditorComponent()).postActionEvent();
                System.out.println("attrs " + c.getStructuralFeatures() + " editing " + ap.table.isEditing());
                for (Object o : c.getStructuralFeatures()) System.out.println(" attr " + ((JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement) o).getNameString());
            }
        });
    }

    static int tabIndex(Class type) {
        for (int i = 0; i < pane().getTabCount(); i++) if (pane().getComponentAt(i).getClass() == type) return i;
        return -1;
    }
    static javax.swing.AbstractButton btn(java.awt.Container c, String key) {
        return JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver.button(c, AbstractPropertyPanel.translate(key));
    }
    static void type(javax.swing.JTable t, String text) {
        javax.swing.JTextField f = (javax.swing.JTextField) t.getEditorComponent();
        f.setText(text);
        f.postActionEvent();
    }

    @Test
    public void explore2() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                UClass c = c0[0] != null ? c0[0] : null;
                if (c == null) { System.out.println("no class"); return; }
                ProjectContext.controller.selectModel(c);
                pane().setSelectedIndex(tabIndex(TaggedValuePropertyTab.class));
                TaggedValuePropertyTab tv = (TaggedValuePropertyTab) pane().getSelectedComponent();
                btn(tv, "projectview.button.add.label").doClick();
                System.out.println("tvs " + c.getTaggedValue() + " rows " + tv.table.getRowCount() + " editing " + tv.table.isEditing() + " " + tv.table.getEditingRow());
                type(tv.table, "author");
                System.out.println("tag " + ((JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue) c.getTaggedValue().get(0)).getTag().body + " rows " + tv.table.getRowCount());
                tv.table.editCellAt(0, 1);
                type(tv.table, "me");
                System.out.println("tv " + c.getTaggedValue("author") + " " + (c.getTaggedValue("author") == null ? null : c.getTaggedValue("author").getValue().getBody()));

                pane().setSelectedIndex(tabIndex(StereotypePropertyTab.class));
                StereotypePropertyTab st = (StereotypePropertyTab) pane().getSelectedComponent();
                btn(st, "projectview.button.add.label").doClick();
                System.out.println("st " + c.getStereotypes() + " editing " + st.table.isEditing());
                type(st.table, "entity");
                System.out.println("st " + c.getStereotypes());

                pane().setSelectedIndex(tabIndex(AdvancedPropertyTab.class));
                AdvancedPropertyTab op = (AdvancedPropertyTab) pane().getSelectedComponent();
                btn(op, "projectview.button.add.label").doClick();
                System.out.println("ops " + c.getBehavioralFeatures() + " editing " + op.table.isEditing());
                type(op.table, "run");
                System.out.println("ops " + c.getBehavioralFeatures() + " " + op.table.getValueAt(0, 1));
                JP.co.obnevio.caddies.uml.Foundation.Core.UOperation o = (JP.co.obnevio.caddies.uml.Foundation.Core.UOperation) c.getBehavioralFeatures().get(0);
                ProjectContext.controller.selectModel(o);
                pane().setSelectedIndex(tabIndex(DetailPropertyTab.class));
                EntryTablePanel ep = (EntryTablePanel) ((DetailPropertyTab) pane().getSelectedComponent()).getComponent(0);
                System.out.println("params rows " + ep.table.getRowCount() + " " + o.getParameters());
                btn(ep, "projectview.button.add.label").doClick();
                System.out.println("params rows " + ep.table.getRowCount() + " " + o.getParameters() + " editing " + ep.table.isEditing());
                type(ep.table, "count");
                for (Object p : o.getParameters()) { JP.co.obnevio.caddies.uml.Foundation.Core.UParameter pp = (JP.co.obnevio.caddies.uml.Foundation.Core.UParameter) p; System.out.println(" param " + pp.getNameString() + " " + pp.getKind() + " " + (pp.getType()==null?null:pp.getType().getNameString())); }
                for (int r = 0; r < ep.table.getRowCount(); r++) System.out.println(" row " + ep.table.getValueAt(r,0) + " | " + ep.table.getValueAt(r,1) + " | " + ep.table.getValueAt(r,2) + " | " + ep.table.getValueAt(r,3));
            }
        });
    }
}
