package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import unnamed.BaseCommand;

/**
 * Creates an ER data type in the ER model's data type package, with its name, length,
 * precision, default value and notes.
 */
public class CreateERDataTypeCommand extends BaseCommand {

    private String name;
    private String length;
    private String precision;
    private String defaultValue;
    private String notes;
    private UClassifier createdClassifier;

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Sets the length. */
    public void setLength(String length) {
        this.length = length;
    }

    /** Sets the precision. */
    public void setPrecision(String precision) {
        this.precision = precision;
    }

    /** Sets the default value. */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Sets the notes. */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /** Returns the data type made by the last run, or null. */
    public UClassifier getCreatedClassifier() {
        return createdClassifier;
    }

    /** Makes the data type. */
    public void executeTransactionProcessing() {
        // Cleared first so that a run which returns early reports null, not the previous run's
        // type.
        createdClassifier = null;
        EntityStore es = getEntityStore();
        UPackage parent = ModelDiagrams.getERDatatypePackage();
        // With no store or no ER data type package, nothing is created.
        if (es == null || parent == null) {
            return;
        }
        UClassifier dataType = ModelElementFactory.createERDataType(es, parent, name);
        // The values are applied before the check below, so it sees the finished data type.
        EditERDataTypeCommand.setValues(new SimpleClassifier(es, dataType), length, precision, defaultValue, notes);
        dataType.ensureWellFormed();
        // Set only once the data type is made and checked.
        createdClassifier = dataType;
    }
}
