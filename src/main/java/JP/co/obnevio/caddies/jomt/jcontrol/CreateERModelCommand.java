/*
 * Creates the project's ER model under the root model, with a domain sub-model and a data type
 * sub-model filled from the ER templates, plus a schema package. execute does nothing when there
 * is no project, no store, or an ER model already exists. Otherwise it runs all steps in one
 * transaction when transactional is set. createModelNamed performs the same steps for a given
 * parent and name, with no transaction of its own and no name retries. The created model is kept
 * in erModel, which initProperties and getERModel read.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERDataTypeProperty;
import JP.co.obnevio.caddies.er.ERDomainProperty;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

/**
 *
 * ERモデルを作成するコマンドクラスです。
 *
 *
 */
public class CreateERModelCommand extends BaseCommand {
	/**
	 * Set by createModel; initProperties and the schema sub-command depend on it being assigned
	 * first.
	 */
	private UModel erModel;

	@Override
	public void execute() {
		Project prj = ProjectContext.ApplicationContext.getCurrentProject();
		if(prj == null) return;

		EntityStore es = prj.doc;
		if(es == null) return;

		// Guards against a second ER model; CreateERDiagramFromPrjCommand also checks this before
		// running the command.
		if(ModelDiagrams.getERModel() != null) return;

	    try {

	        try {
	            if( transactional )es.beginTransaction();

	            erModel = createDefaultModel();
	            initProperties();

	            // The schema is created through a sub-command under the new ER model, auto-named
	            // and not selected afterwards.
	            CreateSchemaFromPrjCommand schemaCommand = new CreateSchemaFromPrjCommand();
	            schemaCommand.setAutoNaming(true);
	            schemaCommand.setSelectAfterCreation(false);
	            schemaCommand.setParentModel(erModel);
	            executeSubCommand(schemaCommand);

	            if( transactional )es.commitTransaction();
	        } catch (UMLSemanticsException e) {
	            MessageBox.showError("uml", e.getMessage());
	            es.abortTransaction();
	        } catch (BadTransactionException e) {
	            MessageBox.showException(e);
	            es.abortTransaction();
	        }

	    } catch (Exception e) {
	        MessageBox.showException(e);
	    }
	}

	private UModel createDefaultModel() {
		// The default model uses the root model as parent, the label as name, and retries on name
		// clashes.
		return createModel(null, null, true);
	}

	public UModel createModelNamed(UModel parent, String name) {
		// The return value is not needed because createModel also stores the model in erModel.
		createModel(parent, name, false);
		initProperties();
		JomtEntityStore es = ProjectContext.ApplicationContext.getCurrentProject().doc;
		CreateSchemaFromPrjCommand schemaCommand = new CreateSchemaFromPrjCommand();
		schemaCommand.setAutoNaming(true);
	    // Calls createSchema directly on the current store rather than running the command.
	    schemaCommand.createSchema(es, erModel);
		return erModel;
	}

	private void initProperties() {
		// Domains are created before data types, both under erModel, so erModel must already be
		// set.
		addDomains(createDomainModel(erModel));
		addDataTypes(createDataTypeModel(erModel));
	}

	private UModel createModel(UModel owner, String name, boolean retry) {
	    JomtEntityStore es = ProjectContext.ApplicationContext.getCurrentProject().doc;
	    UModel parent = null;
	    if (owner != null) {
	    	parent = owner;
	    } else {
	    	parent = ModelDiagrams.getRootModel();
	    }
	    SimpleModel si = new SimpleModel(es);
	    erModel = si.createModel(parent);
	    si.setTaggedValue("jude.er.model", "true");

	    String modelName = null;
	    if (name != null) {
	    	modelName = name;
	    } else {
	    	modelName = JudeResources.getProjectViewProps().getString("uml.ermodel.label");
	    }

	    // With retry, each UMLSemanticsException from the well-formedness checks swaps in the next
	    // numbered name and tries again. With erModelNum at 1, the second attempt uses the ER
	    // model label followed by 1, and the loop ends only when both checks pass. Without retry
	    // the exception reaches the caller.
	    if (retry) {
		    while (true) {
		        try {
		            si.setName(modelName);
		            erModel.ensureWellFormed();
		            parent.ensureWellFormed();
		            break;
		        } catch (UMLSemanticsException e) {
		            modelName = nextERModelName();
		        }
		    }
	    } else {
	        si.setName(modelName);
            erModel.ensureWellFormed();
            parent.ensureWellFormed();
	    }
	    return erModel;
	}

	private UModel createDataTypeModel(UModel parent) {
	    JomtEntityStore es = ProjectContext.ApplicationContext.getCurrentProject().doc;
	    SimpleModel si = new SimpleModel(es);
	    UModel dataTypeModel = si.createModel(parent);
	    si.setTaggedValue("jude.er.datatype.model", "true");
	    String modelName =
	        JudeResources.getProjectViewProps().getString("uml.er_datatype_model.label");
	    // A single naming attempt: a UMLSemanticsException is caught and the model is returned
	    // without a retry.
	    try {
	        si.setName(modelName);
	        dataTypeModel.ensureWellFormed();
	        parent.ensureWellFormed();
	    } catch (UMLSemanticsException e) {
	    }
	    return dataTypeModel;
	}

	private UModel createDomainModel(UModel parent) {
	    JomtEntityStore es = ProjectContext.ApplicationContext.getCurrentProject().doc;
	    SimpleModel si = new SimpleModel(es);
	    UModel domainModel = si.createModel(parent);
	    si.setTaggedValue("jude.er.domain.model", "true");
	    String modelName =
	        JudeResources.getProjectViewProps().getString("uml.domain_model.label");
	    // Retries like createModel, drawing numbered names from the project's erDomainNum counter.
	    while (true) {
	        try {
	            si.setName(modelName);
	            domainModel.ensureWellFormed();
	            parent.ensureWellFormed();
	            break;
	        } catch (UMLSemanticsException e) {
	            modelName = nextDomainModelName();
	        }
	    }
	    return domainModel;
	}

    /**
     * Post-increments erModelNum, so every call yields a new suffix.
     */
    private String nextERModelName() {
        return JudeResources.getProjectViewProps().getString("uml.ermodel.label")
        + ProjectContext.ApplicationContext.getCurrentProject().erModelNum++;
    }

    private String nextDomainModelName() {
        return JudeResources.getProjectViewProps().getString("uml.domain_model.label")
        + ProjectContext.ApplicationContext.getCurrentProject().erDomainNum++;
    }

	/**
	 * Builds one domain per item of the current ER domain template. Each copies its id, type,
	 * length and precision, default and definition, plus a not-null constraint only when flagged.
	 */
	private void addDomains(UModel model) {
	    ERDomainProperty erpsDomain = ERDomainProperty.getInstance();
	    String template = erpsDomain.getTemplateName();
	    String[] ids = erpsDomain.getDataTypeItems( template );
	    for (int i = 0; i < ids.length; i++) {
	        String id = erpsDomain.getId(ids[i]);
	        String name = erpsDomain.getLabel(ids[i]);
	        String domainType = erpsDomain.getType(ids[i]);
	        String lp = erpsDomain.getLengthAndPrecision(ids[i]);
	        String dl = erpsDomain.getDomainDefaultValue(ids[i]);
	        boolean notNull = erpsDomain.getNotNull(ids[i]);
	        String definition = erpsDomain.getExplanation(ids[i]);
	        UClassifier domain = createDataTypeClassifier(name, ids[i], model);
	        SimpleClassifier si = (SimpleClassifier)SimpleUmlUtil
	        .getSimpleUml(domain);
	        // The domain's id is replaced by the template item's id.
	        domain.setId(id);
	        si.setERDomainType(domainType);
	        si.setERDomainLengthAndPrecision(lp);
	        si.setERDefaultLength(dl);
	        if (notNull) {
	            si.addNotNullConstraint();
	        }
	        si.setDefinition(definition);
	    }
	}

	/**
	 * Builds one data type per item of the current ER data type template, copying its length,
	 * precision, default length, default and definition.
	 */
	private void addDataTypes(UModel model) {
	    ERDataTypeProperty erps = ERDataTypeProperty.getInstance();
	    String template = erps.getTemplateName();
	    String[] ids = erps.getDataTypeItems( template );
	    for (int i = 0; i < ids.length; i++) {
	        String name = erps.getLabel(ids[i]);
	        String length = erps.getLength(ids[i]);
	        String prcision = erps.getPrecision(ids[i]);
	        String defaultLength = erps.getDefaultLength(ids[i]);
	        String definition = erps.getExplanation(ids[i]);
	        String dflt = erps.getDefault(ids[i]);
	        UClassifier dataType = createDomainClassifier(name, model);
	        SimpleClassifier si = (SimpleClassifier)SimpleUmlUtil
	        .getSimpleUml(dataType);
	        si.setERDataTypeLength(length);
	        si.setERDataTypePrcision(prcision);
	        si.setERDefaultLength(defaultLength);
	        si.setERDefault(dflt);
	        si.setDefinition(definition);
	    }
	}

	/**
	 * Creates an ER data type through createERDataType; addDataTypes uses it for each template
	 * item.
	 */
	private UClassifier createDomainClassifier(String typename, UModel parent) {
	    JomtEntityStore es = ProjectContext.ApplicationContext.getCurrentProject().doc;
	    UClassifier dataType = ModelElementFactory.createERDataType(es, parent, typename);
	    return dataType;
	}

	/**
	 * Creates an ER domain through createERDomain for addDomains.
	 */
	private UClassifier createDataTypeClassifier(String typename,
	        String templateId, UModel parent) {
	    JomtEntityStore es = ProjectContext.ApplicationContext.getCurrentProject().doc;
	    UClassifier dataType = ModelElementFactory.createERDomain(es, parent, typename);
	    return dataType;
	}

	/**
	 * 作成されたERモデルを返します。
	 * @return UModel
	 */
	public UModel getERModel() {
	    // Null until createModel has run; execute leaves it null when it returns early.
	    return erModel;
	}
}
