/*
 * Creates an ER entity from the project tree in the namespace chosen by getTargetNamespace.
 * Selecting an ER model redirects creation into that model's schema package, and any other
 * namespace is used directly. A non-namespace or empty selection yields null.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

/**
 * ER Entityをプロジェクト ツリーから作成するコマンドクラスです。
 *
 *
 */
public class CreateEREntityFromPrjCommand extends CreateClassifierFromPrjCommand{

    /**
     * ER Entityをプロジェクト ツリーから作成します。
     */
    @Override
    protected UClassifier createClassifier(EntityStore es, UNamespace ns) {
        setAutoNaming(true);
        UClassifier classifier = ModelElementFactory.createEREntity(es, ns, null);
        // The alias is set only when a main frame exists and the current view is in physical mode;
        // the null check keeps getCurrentView from being reached without a main frame.
        if(ProjectContext.mainFrame != null){
            if(JomtUtil.getCurrentView().isPhysicalMode())
                new SimpleEREntity(es, (EREntity)classifier).setAlias3(classifier.getNameString());
        }
        return classifier;
    }

    @Override
    protected UNamespace getTargetNamespace() {
        UModelElement currentModelElement =  ProjectContext.projectView.getSelectedElement();
        if(currentModelElement != null){
            if(currentModelElement instanceof UNamespace){
                // Same ER-model test as in CreateERDiagramFromPrjCommand: an ER model is replaced
                // by its schema package.
                if(isERModel3(currentModelElement)){
                    return ModelDiagrams.getSchemaPackage((UModel)currentModelElement);
                }else{
                    return (UNamespace)currentModelElement;
                }
            }
        }
        return null;
    }

    private boolean isERModel3(UModelElement o) {
        // Only a UModel can be an ER model; its simple wrapper decides.
        if(o instanceof UModel){
            return ((SimpleModel)SimpleUmlUtil.getSimpleUml(o)).isERModel();
        }
        return false;
    }

}
