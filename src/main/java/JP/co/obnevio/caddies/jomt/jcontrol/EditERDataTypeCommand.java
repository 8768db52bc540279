package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import unnamed.BaseCommand;

/**
 * Changes an ER data type: name, length, precision, default value and notes, in that order in
 * the values given.
 */
public class EditERDataTypeCommand extends BaseCommand {

    private UClassifier target;
    private String[] values;

    /** Sets the data type to change. */
    public void setTarget(UClassifier target) {
        this.target = target;
    }

    /** Sets the new name, length, precision, default value and notes. */
    public void setValues(String[] values) {
        this.values = values;
    }

    /** Changes the data type. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        // With fewer than five values nothing changes at all. Values beyond the fifth are ignored.
        if (es == null || target == null || values == null || values.length < 5) {
            return;
        }
        SimpleClassifier simple = new SimpleClassifier(es, target);
        // values[0] is the name. The remaining four go through the shared helper in the same
        // order.
        simple.setName(values[0]);
        setValues(simple, values[1], values[2], values[3], values[4]);
        target.ensureWellFormed();
    }

    /** Sets the length, precision, default value and notes of a data type. */
    static void setValues(SimpleClassifier simple, String length, String precision, String defaultValue,
        String notes) {
        simple.setERDataTypeLength(length);
        simple.setERDataTypePrcision(precision);
        simple.setERDefault(defaultValue);
        simple.setDefinition(notes);
    }
}
