/*
 * Presents a UML dependency as a binary relation line, mapping the supplier onto the relation's
 * source end and the client onto its target end. On each update it refreshes through the
 * superclass only while the presentation is valid. It then hides the line when DfdChecks reports
 * the dependency as hidden, and notifies its own observers.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

public class DependencyPresentation extends BinaryRelationPresentation
    implements IDependencyPresentation {
    
    static final long serialVersionUID = -4855614669122982292L;
    /**
     * デフォルトコンストラクタ
     */
    public DependencyPresentation() {
        super();
    }

    
    /**
     * Supplier and source are the same end, so setting one sets the other; client and target are
     * paired the same way.
     */
    public void setSupplierPresentation(IUPresentation model) {
        setSourcePresentation(model);
    }
    
    public IUPresentation getSupplierPresentation() {
        return getSourcePresentation();
    }
    
    public void setClientPresentation(IUPresentation model) {
        setTargetPresentation(model);
    }
    
    public IUPresentation getClientPresentation() {
        return getTargetPresentation();
    }
    
    public boolean isValidModel(UModelElement element) {
        if(element instanceof UDependency && super.isValidModel(element))
          return true;
        
        return false;
    }
    
    public void update(Observable o, Object arg) {
    	//  有効性のチェックをかける.
    	if (isValid()) {
    		// The received argument is not passed on; the superclass always gets null.
    		super.update(o, null);
    		updateHide();
    	    this.notifyObservers(null);
    	}
    }
    
    public void storeState(Hashtable table) {
        super.storeState(table);
    }
    
    
    public void restoreState(Hashtable table) {
        // Flags the presentation as changed before the superclass restores the saved state.
        setChanged();
        super.restoreState(table);
    }

    
    public Object clone() {
        // The cast checks that the superclass copy implements IDependencyPresentation.
        return (IDependencyPresentation)super.clone();
    }
    
    /*
     * @see Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[Dependency,");
        buffer.append(super.toString());
        buffer.append("]");
        return buffer.toString();
    }
    
    private void updateHide() {
        // Only ever turns visibility off; a dependency that stops being hidden is not made visible
        // again here.
        if (DfdChecks.isHiddenDependency((UDependency) getModel())) {
            this.setVisibility(false);
        }
    }
}
