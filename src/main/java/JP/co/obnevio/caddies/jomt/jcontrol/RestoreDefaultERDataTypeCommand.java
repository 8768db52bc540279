/*
 * Rebuilds the ER data type package from the current template inside the transaction that
 * BaseCommand runs. Every classifier in the package is removed first. Then each item id of the
 * template named by getTemplateName becomes a new data type. Its label, length, precision,
 * default, explanation and default length all come from ERDataTypeProperty for that id. Nothing
 * changes when there is no entity store or no data type package.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERDataTypeProperty;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Restores the ER data types: the data types of the ER model are replaced by those of the
 * current data type template (ERDataTypeProperty).
 */
public class RestoreDefaultERDataTypeCommand extends BaseCommand {

    /** Replaces the data types. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        UPackage parent = ModelDiagrams.getERDatatypePackage();
        if (es == null || parent == null) {
            return;
        }
        // Loops over a copy, so the removals made in the loop do not change the collection being
        // iterated.
        List old = new ArrayList(parent.getOwnedElements());
        for (Iterator it = old.iterator(); it.hasNext();) {
            Object e = it.next();
            // Only classifiers are removed; any other owned element stays in the package.
            if (e instanceof UClassifier) {
                new SimpleClassifier(es, (UClassifier) e).remove();
            }
        }
        ERDataTypeProperty erps = ERDataTypeProperty.getInstance();
        String[] ids = erps.getDataTypeItems(erps.getTemplateName());
        for (int i = 0; i < ids.length; i++) {
            // Each template id gives one new data type named by its label; a template with no
            // items leaves the package empty.
            UClassifier dataType = ModelElementFactory.createERDataType(es, parent, erps.getLabel(ids[i]));
            SimpleClassifier si = new SimpleClassifier(es, dataType);
            EditERDataTypeCommand.setValues(si, erps.getLength(ids[i]), erps.getPrecision(ids[i]),
                erps.getDefault(ids[i]), erps.getExplanation(ids[i]));
            si.setERDefaultLength(erps.getDefaultLength(ids[i]));
            // Runs after all values and the default length are set on the new type.
            dataType.ensureWellFormed();
        }
    }
}
