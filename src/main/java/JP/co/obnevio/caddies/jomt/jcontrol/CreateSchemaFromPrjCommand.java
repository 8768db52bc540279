package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;

import unnamed.BaseCommand;

/**
 * Creates a schema package in an ER model (the one given, else the project's ER model). With
 * auto naming (the default, as Diagram > Schema runs it) it gets the first free default name;
 * it can be selected in the tree afterwards.
 */
public class CreateSchemaFromPrjCommand extends BaseCommand {

    /**
     * Both flags default to true, which is how the menu runs the command.
     */
    private boolean autoNaming = true;
    private boolean selectAfterCreation = true;
    private UModel parentModel;
    private UPackage createdSchema;

    /** Sets whether the schema gets a default name. */
    public void setAutoNaming(boolean autoNaming) {
        this.autoNaming = autoNaming;
    }

    /** Sets whether the schema is selected in the tree afterwards. */
    public void setSelectAfterCreation(boolean selectAfterCreation) {
        this.selectAfterCreation = selectAfterCreation;
    }

    /** Sets the ER model the schema goes in. */
    public void setParentModel(UModel parentModel) {
        this.parentModel = parentModel;
    }

    /** Makes a schema package in the ER model and returns it. */
    public UPackage createSchema(JomtEntityStore es, UModel erModel) {
        // With auto naming off, the schema gets the empty string as its name.
        String name = autoNaming
            ? ModelElementFactory.freeName(erModel, ModelElementFactory.label("uml.schema.label", "Schema"))
            : "";
        // createdSchema is kept on the command because the selection step below reads it.
        createdSchema = new SimplePackage(es).createSchema(erModel, name);
        createdSchema.ensureWellFormed();
        return createdSchema;
    }

    /** Makes the schema. */
    public void executeTransactionProcessing() {
        JomtEntityStore es = getEntityStore();
        // An explicitly set model wins over the project's ER model. Without either, nothing is
        // created.
        UModel erModel = parentModel != null ? parentModel : ModelDiagrams.getERModel();
        if (es == null || erModel == null) {
            return;
        }
        // This must run before the selection, which uses the createdSchema it sets.
        createSchema(es, erModel);
        // When no controller exists, the schema is still created but not selected.
        if (selectAfterCreation && ProjectContext.controller != null) {
            ProjectContext.controller.selectModel(createdSchema);
        }
    }
}
