/*
 * On each entity store change, runs a model validation command through the shared command
 * listener, but only when trace logging is enabled.
 */
package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.EntityStoreListener;
import JP.co.obnevio.caddies.jomt.jcontrol.ModelValidationCommand;
import JP.co.obnevio.caddies.jomt.jutil.MessageLogger;

import unnamed.DefaultCommandListener;

public class ModelValidationListener implements EntityStoreListener {
    
    public void onEntityStoreChanged(EntityStoreEvent ex) {
        
        if (!MessageLogger.traceEnabled) {
            return;
        }
        // Events whose edit-unit array is null or empty are skipped.
        if (ex.getEntityEditUnit() == null || ex.getEntityEditUnit().length == 0) {
            return;
        }
        DefaultCommandListener.getInstance().execute(new ModelValidationCommand());  
    }  
}
