/*
 * Creates an index on an ER entity, inside one store transaction when transactional is set.
 * execute takes the entity from setEntity or the selectEntity hook and lets the canCreate hook
 * veto or fill in the settings. It then requires at least one attribute, stops any in-place
 * editing, builds the index and checks the entity. In this class selectEntity returns null, so an
 * entity must be set beforehand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.er.simpleER.SimpleERIndex;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.List;

import unnamed.BaseCommand;

/**
 * インデックスの作成コマンドクラスです。
 *
 *
 */
public class CreateERIndexCommand extends BaseCommand {
	protected EREntity entity;
	protected boolean unique;
	protected boolean alternateKey;
	protected List attributes;
	protected String name;

	@Override
	public void execute() {
		EntityStore es = ProjectContext.ApplicationContext.getCurrentProject().doc;

		try {

			// クリックしたエンティティを取得
			if (entity == null) {
				entity = selectEntity();
				if (entity == null) return;
			}

			// Runs after the entity is known and before the attribute check, so a subclass may
			// supply the attributes here.
			if (!canCreate()) return;

			if (attributes == null || attributes.isEmpty()) {
				MessageBox.showError("app", "index_at_least_have_one_attribute.message");
				return;
			}

			if (ProjectContext.mainFrame != null && ViewManager.getInstance().getActiveView() != null){
				// Ends any in-place edit in the active view before the model is changed.
				ViewManager.getInstance().getActiveView().getEditor().stopEditing();
			}

			try {
				if (transactional){
					es.beginTransaction();
				}
				createIndex(es);
				if (transactional){
					es.commitTransaction();
				}

			} catch (UMLSemanticsException e) {
				if (transactional){
					es.abortTransaction();
				}
				MessageBox.showError("uml", e.getMessage());
			} catch(ERException e){
				if (transactional){
					es.abortTransaction();
				}
				MessageBox.showError("uml", e.getMessage());
			} catch (BadTransactionException e) {
				MessageBox.showException(e);
				if (transactional){
					es.abortTransaction();
				}
			}

		} catch (Exception e) {
			MessageBox.showException(e);
		}
	}

	/**
	 * クリック対象のエンティティを取得します。
	 * @return EREntity
	 */
	protected EREntity selectEntity() {
		return null;
	}

	/**
	 *対象のEntityに、指定したAttributeを使って索引を作成します。
	 *@param  es 索引を作成するEntityStore
	 *
	 *@return 生成されたERIndex
	 */
	public ERIndex createIndex(EntityStore es) {
		ERIndex index = buildERIndex(es);
		// Checks the entity after the index is added; a UMLSemanticsException from here is caught
		// in execute and aborts the transaction.
		entity.ensureWellFormed();
		return index;
    }

	protected ERIndex buildERIndex(EntityStore es) {
		SimpleERIndex cls = new SimpleERIndex(es);
		String identName = null;
		// An explicit non-empty name wins. Otherwise the name is the AK or IE label plus the
		// matching project counter, post-incremented: with ieNum at 2, a non-alternate index is
		// named the IE label followed by 2 and ieNum becomes 3.
		if(name != null && !"".equals(name)){
		    identName = name;
		}else{
    		if(alternateKey){
    			identName = JudeResources.getProjectViewProps().getString("er.index.ak.label")
                	+ ProjectContext.ApplicationContext.getCurrentProject().akNum ++;
    		}else{
    			identName = JudeResources.getProjectViewProps().getString("er.index.ie.label")
                    + ProjectContext.ApplicationContext.getCurrentProject().ieNum ++;
    		}
		}

		return cls.createERIndex(identName, entity,
				alternateKey, unique, attributes);
	}

	public void setEntity(EREntity entity) {
		this.entity = entity;
	}

	public void setAlternateKey(boolean alternateKey) {
		this.alternateKey = alternateKey;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public void setAttributes(List attributes) {
		this.attributes = attributes;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected boolean canCreate() {
		return true;
	}
}
