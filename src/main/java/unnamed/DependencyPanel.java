/*
 * Connection panel for a dependency. After the inherited endpoint refresh, it shows the presenters
 * of the first client and first supplier when this panel does not already contain them.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

public class DependencyPanel extends ConnectionPanel {
	private UDependency dependency = null;


	public DependencyPanel(UElement dependency) {
		super(dependency);
		this.dependency = (UDependency)dependency;
	}

	@Override
	public void refreshEndpoints(){
		super.refreshEndpoints();
		showEndpoints();
	}

	// クライアントとサプライヤのうち、含まれていないものを表示する。
	private void showEndpoints(){
		// Only the first client and supplier are used, so both lists need at least one entry.
		UModelElement client = (UModelElement)dependency.getClient().get(0);
		UModelElement supplier = (UModelElement)dependency.getSupplier().get(0);
		if(!contains(client)){
			PresenterRegistry.getInstance().getPresenter(client).show();
		}
		if(!contains(supplier)){
			PresenterRegistry.getInstance().getPresenter(supplier).show();
		}
	}

}
