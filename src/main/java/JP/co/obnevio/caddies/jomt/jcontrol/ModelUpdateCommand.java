package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import unnamed.AbstractPropertyPanel;
import unnamed.BaseCommand;

/**
 * Applies the edits of the property view to the model, in one transaction: the cell being edited
 * where the keyboard focus is is committed, then each item of the selected property tab (when it
 * can be edited) is applied. An item (ModelParameters) names its target and mode (0 create,
 * 1 modify, 2 delete) and carries values by key: n0 name, d0 definition, t2 type (a classifier or
 * a type expression), d4 direction, t3 tag and v0 value of a tagged value, i50 whether a partition
 * is a dimension; a created tagged value takes i2 (owner), t3 (tag) and v0.
 */
public class ModelUpdateCommand extends BaseCommand {

    /** Commits the cell being edited and applies the tab's items. */
    public void executeTransactionProcessing() {
        // The focus owner may be null, and getAncestorOfClass then gives null, so no table is
        // found.
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // The focus may be on the editor component inside a table, so the enclosing table is
        // looked up.
        JTable table = focus instanceof JTable ? (JTable) focus
            : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, focus);
        // The value still in the editor is committed before the tab's items are read below.
        if (table != null && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        // Without the gui, only the cell edit is committed.
        if (ProjectContext.gui == null) {
            return;
        }
        Component tab = ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane()
            .getSelectedComponent();
        // A tab that cannot be edited, or that is not a property panel, applies nothing.
        if (tab instanceof AbstractPropertyPanel && ((AbstractPropertyPanel) tab).isEditable()) {
            apply(getEntityStore(), ((AbstractPropertyPanel) tab).getItems());
        }
    }

    /** Applies a list of items. */
    public static void apply(EntityStore es, List items) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            ModelParameters params = (ModelParameters) it.next();
            Object target = params.getTarget();
            // Mode 0 only creates tagged values and needs an element in i2 and a tag in t3. A
            // missing v0 becomes the text "null".
            if (params.getMode() == 0) {
                if (params.get("i2") instanceof UModelElement && params.get("t3") != null) {
                    new SimpleModelElement(es, (UModelElement) params.get("i2"))
                        .addTaggedValue(String.valueOf(params.get("t3")), String.valueOf(params.get("v0")));
                }
            } else if (params.getMode() == 2) {
                if (target instanceof UModelElement) {
                    // The wrapper of the element's kind, so that e.g. a tagged value also leaves
                    // its owner.
                    SimpleUmlUtil.getSimpleUml(es, target).remove();
                }
            } else if (target instanceof UModelElement) {
                // Any mode other than 0 and 2 modifies; targets that are not model elements are
                // skipped.
                modify(es, (UModelElement) target, params);
            }
        }
    }

    private static void modify(EntityStore es, UModelElement target, ModelParameters params) {
        SimpleModelElement simple = new SimpleModelElement(es, target);
        // The name is set only when it differs, so an unchanged name makes no change.
        if (params.get("n0") != null && !params.get("n0").equals(target.getNameString())) {
            simple.setName(String.valueOf(params.get("n0")));
        }
        // Unlike the name, the definition is set whenever it is present, even when unchanged.
        if (params.get("d0") != null) {
            simple.setDefinition(String.valueOf(params.get("d0")));
        }
        Object type = params.get("t2");
        if (type instanceof TypeExpression) {
            // The type column of the parameter table holds type expressions.
            type = ((TypeExpression) type).getClassifier();
        }
        // A type that is neither a classifier nor a type expression is ignored. It applies only to
        // structural features and parameters.
        if (type instanceof UClassifier) {
            if (target instanceof UStructuralFeature) {
                new SimpleStructuralFeature(es, (UStructuralFeature) target).setType((UClassifier) type);
            } else if (target instanceof UParameter) {
                new SimpleParameter(es, (UParameter) target).setType((UClassifier) type);
            }
        }
        if (params.get("d4") instanceof UParameterDirectionKind && target instanceof UParameter) {
            new SimpleParameter(es, (UParameter) target).setDirection((UParameterDirectionKind) params.get("d4"));
        }
        // Only a tagged value that has an owner is changed here.
        if (target instanceof UTaggedValue && ((UTaggedValue) target).getInvTaggedValue() != null) {
            UTaggedValue tv = (UTaggedValue) target;
            SimpleTaggedValue simpleTag = new SimpleTaggedValue(es, tv);
            Object tag = params.get("t3");
            // A tagged value without a tag always takes the new one.
            if (tag != null && (tv.getTag() == null || !tag.equals(tv.getTag().body))) {
                // The tag was renamed in the tagged value tab.
                simpleTag.setName(String.valueOf(tag));
            }
            if (params.get("v0") != null) {
                simpleTag.setValue(String.valueOf(params.get("v0")));
            }
        }
        if (params.get("i50") instanceof Boolean && target instanceof UPartition) {
            // The dimension choice of the partition panels.
            EntityStore.lock(target);
            ((UPartition) target).setDimension(((Boolean) params.get("i50")).booleanValue());
        }
        // Runs after each modified item, even when no value changed.
        target.ensureWellFormed();
    }
}
