/*
 * Shows a UML final state as a square that is never smaller than 10 on a side. Any width or height
 * that is set is applied to both sides, and every minimum-resize extent equals the minimum size.
 * The default side is 10 when DfdChecks.isCompactFinalState reports the model as compact, and 20
 * otherwise.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

public class FinalStatePresentation
    extends StatePresentation
    implements IFinalStatePresentation {

	static final long serialVersionUID = 7568051249719237742L;

    @Override
    public boolean isValidModel(UModelElement m) {
        if (m instanceof UFinalState) {
            if (super.isValidModel(m)) {
                return true;
            }
        }
        return false;
    }
    
    public UFinalState getFinalState() {
    	return (UFinalState) getModel();
    }
    
    // keeps the presentation square
    @Override
    public void setWidth(double width) {
    	// Both calls go to the superclass, so this override and setHeight never call each other in
    	// a loop. For example, setWidth(30) gives a 30 by 30 shape.
    	super.setWidth(width);
    	super.setHeight(width);
    }
    
    @Override
    public void setHeight(double height) {
    	super.setWidth(height);
    	super.setHeight(height);
    }

    @Override
    public double getMinWidth() {
    	return 10.0;
    }

    @Override
    public double getMinHeight() {
    	return getMinWidth();
    }
    
    @Override
    public double getDefaultWidth() {
    	// The cast assumes the model is a UFinalState, as isValidModel requires.
    	if (DfdChecks.isCompactFinalState((UFinalState) getModel())) {
    		return 10.0;
    	}
    	return 20.0;
    }
    
    @Override
    public double getDefaultHeight() {
    	return getDefaultWidth();
    }
    
    /**
     * All four resize limits return the same minimum, so dragging any edge stops at the 10-unit
     * square.
     */
    @Override
    public double getMinResizeLeftWidth() {
    	return getMinWidth();
    }

    @Override
    public double getMinResizeUpHeight() {
    	return getMinHeight();
    }

    @Override
    public double getMinResizeRightWidth() {
    	return getMinWidth();
    }

    @Override
    public double getMinResizeDownHeight() {
    	return getMinHeight();
    }
}
