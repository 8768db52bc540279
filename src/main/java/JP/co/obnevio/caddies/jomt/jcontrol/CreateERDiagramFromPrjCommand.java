/*
 * Command that creates an ER diagram from the project tree, always inside a schema package.
 * getDiagramOwner picks that package from the current selection. When no suitable package is
 * found, it first runs CreateERModelCommand so the ER model and its schema package exist.
 * createDiagram then builds the diagram and sets notation, model type and display level from
 * feature flags. getDefaultDiagramName draws a numbered name from the project's ER diagram
 * counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.simpleER.SimpleERDiagram;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import unnamed.BaseCommand;

/**
 * プロジェクト ツリーからERダイアグラムを作成するコマンドクラスです。
 */
public class CreateERDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {
    @Override
    protected boolean canOwnDiagram(Object o) {
        // Only a package whose simple wrapper reports a schema can own an ER diagram; the cast
        // means a non-UElement argument throws ClassCastException.
        return isSchemaPackage((UElement)o);
    }

    /**
     * ダイアグラムの作成対象となるModelElement を返します。
     * ERモデルが存在しない場合はERモデルを作成します。
     *
     * @return ModelElement
     */
    @Override
    protected UModelElement getDiagramOwner() {
    	UModelElement namespace = getCurrentElement();
    	if (namespace != null) {
    		// A selected ER model is mapped to its schema package rather than owning the diagram
    		// itself.
    		if (isERModel2(namespace)) {
    			return ModelDiagrams.getSchemaPackage((UModel)namespace);
    		} else {
    			// For any other element the owner is its enclosing namespace if that is a schema
    			// package; a null namespace fails the instanceof test and falls through to the ER
    			// model.
    			if (!isSchemaPackage((UElement)namespace.getNamespace())) {
    				return getOrCreateERModel();
    			} else {
    				return namespace.getNamespace();
    			}
    		}
    	} else {
    		return getOrCreateERModel();
    	}
    }

    private UModelElement getOrCreateERModel() {
    	if (isModelMissing()) {
    		BaseCommand command = new CreateERModelCommand();
    		// Non-transactional, so the sub-command does not begin or commit a transaction of its
    		// own within this command.
    		command.setTransactional(false);
    		executeSubCommand(command);
    	}
    	return getERPackage();
    }

    private UPackage getERPackage() {
    	return ModelDiagrams.getSchemaPackage(ModelDiagrams.getERModel());
    }

    private boolean isERModel2(UModelElement o) {
    	if (o instanceof UModel) {
    		return ((SimpleModel)SimpleUmlUtil.getSimpleUml(o)).isERModel();
    	}
    	return false;
    }

    private boolean isModelMissing() {
    	return ModelDiagrams.getERModel() == null;
    }

    private boolean isSchemaPackage(UElement o) {
    	if (o instanceof UPackage) {
    		return ((SimplePackage)SimpleUmlUtil.getSimpleUml(o)).isSchema();
    	}
    	return false;
    }

    @Override
	protected UDiagram createDiagram(EntityStore es,
                                   UModelElement ns) {

        SimpleERDiagram simple = new SimpleERDiagram(es);
        UERDiagram diagram = (UERDiagram)simple.createDiagram((UNamespace)ns);
        simple.setDiagramType("ER Diagram");
        // Each flag selects between two fixed values: true gives IDEF1X notation and a logical
        // model, false gives IE and a physical model.
        if (ProjectContext.FeatureFlags.getBoolean("basic.er_default_notation.selected")) {
            simple.setNotation("IDEF1X");
        } else {
            simple.setNotation("IE");
        }

        if (ProjectContext.FeatureFlags.getBoolean("basic.er_default_modeltype.selected")) {
            simple.setModelType("Logical Model");
        } else {
            simple.setModelType("Physical Model");
        }
        int displayLevel = ProjectContext.FeatureFlags.getInt("basic.er_displaylevel.selected");
        simple.setDisplayLevel(displayLevel);
        return diagram;
    }

    @Override
    protected String getDefaultDiagramName() {
        // Post-increments the project counter, so with erDiagramNum at 3 the name is the label
        // followed by 3 and the next diagram gets 4.
        return JudeResources.getProjectViewProps().getString("uml.er_diagram.label") +
                ProjectContext.ApplicationContext.getCurrentProject().erDiagramNum++;
    }

    protected boolean isNotSchemaPackage(UModelElement ns) {
        return !canOwnDiagram(ns);
    }

    @Override
    protected void onDiagramCreated() {
    }
}
