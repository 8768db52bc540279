/*
 * Creates an ER entity on the target diagram; on a diagram whose model type is exactly "Physical
 * Model" it also copies the entity's new name into its alias.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/**
 *
 * ER entityの作成コマンドクラスです。
 *
 *
 */
public class CreateEREntityCommand extends CreateClassifierCommand{

    /**
     * ER Entityを作成します。
     */
    @Override
	protected UClassifier createClassifier(EntityStore es, UNamespace ns) {
        UClassifier cls = ModelElementFactory.createEREntity(es, ns, presentation);

        //物理モードでのみエイリアスを設定する
        UERDiagram diagram = (UERDiagram)this.targetDiagram;
        // The target diagram is cast to UERDiagram, so this command assumes an ER diagram; any
        // other diagram type makes the cast fail.
        if(diagram.getModelType().equals("Physical Model")){
            new SimpleEREntity(es, (EREntity)cls).setAlias3(cls.getName().getName());
        }

        return cls;
    }

}
