/*
 * Creates an identifying relationship between the source and target ER entities. It then adds the
 * foreign key to the target as child and applies user tagged values to each foreign key attribute.
 * onRelationshipCreated is a hook that runs after the relationship exists but before the foreign
 * key is added.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.simpleER.SimpleERRelationship;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;
import java.util.List;

/**
 *
 * ER識別リレーション作成コマンドクラスです。
 *
 *
 */
public class CreateERRelationshipCommand extends CreateRelationCommand {

    @Override
	protected UModelElement createRelation(EntityStore es) {
        EREntity[] ends = new EREntity[2];
        // Both ends must be EREntity instances or the casts fail; index 1, the target, is treated
        // as the child.
        ends[0] = (EREntity)getSource();
        ends[1] = (EREntity)getTarget();

        // 識別関連の作成
        SimpleERRelationship simple = new SimpleERRelationship(es);
        ERRelationship er = simple.createERRelationship(ends);
        onRelationshipCreated(er);

        // 外部キーの作成
        simple.addForeignKeyToChild(ends[1]);
        refreshForeignKeys(er);
        return er;
    }

    private void refreshForeignKeys(ERRelationship er) {
    	List fks = er.getFKs();
    	Iterator ite = fks.iterator();
    	while (ite.hasNext()) {
    		UModelElement attr = (UModelElement)ite.next();
    		JomtUtil.applyUserTaggedValues(attr);
    	}
    }

	/**
	 * Sets the alias to the relationship name only on a diagram with model type "Physical Model";
	 * a null diagram is skipped.
	 */
	protected void setPhysicalAlias(SimpleERRelationship simple, ERRelationship er) {
        //物理モードでのみエイリアスを設定する
        UERDiagram diagram = (UERDiagram)this.diagram;
        if(diagram != null && diagram.getModelType().equals("Physical Model")){
            simple.setAlias3(er.getName().getName());
        }
    }

	protected void onRelationshipCreated(ERRelationship er) {

	}

    @Override
    protected void validateElements() {
        // Checks the new relationship and both ends after creation.
        this.createdElement.ensureWellFormed();
        getSource().ensureWellFormed();
        getTarget().ensureWellFormed();
    }
}
