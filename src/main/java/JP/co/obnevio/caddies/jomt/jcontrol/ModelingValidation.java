/*
 * Keeps a list of validation findings, each stored as an element-and-message pair, for subclasses
 * to fill through addResult.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelingValidation {
    private List results;

    public void initResults() {
        results = new ArrayList();
    }

    public List getResults() {
        return results;
    }

    /**
     * initResults must run first, because results is null until then.
     */
    protected void addResult(UModelElement elem, String msg) {
        results.add(new Object[] {elem, msg});
    }
}
