/*
 * Presents a UML choice pseudostate as a diagram shape. isValidModel accepts only choice
 * pseudostates that the superclass also accepts, and the size methods give a minimum of 5 by 5 and
 * a default and initial size of 30 by 20.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

public class DecisionPresentation extends PseudoStatePresentation
	implements IDecisionPresentation{
	
	
	static final long serialVersionUID = 5286162735800455863L;
	
	/**
	 * インスタンスを構築します。
	 */
	public DecisionPresentation() {
		super();
	}
	
	public boolean isValidModel(UModelElement element) {
		// The instanceof test runs first, so the cast and the getKind call happen only for
		// pseudostates; all three conditions must hold for true.
		if(element instanceof UPseudostate && 
			((UPseudostate)element).getKind().equals(UPseudostateKind.CHOICE) &&
			super.isValidModel(element))
		  return true;
		
		return false;
	}
	
	
	public UPseudostate getDecision() {
		return (UPseudostate)getModel();
	}
	
	public void setWidth(double width) {
		super.setWidth(width);
	}
	
	public void setHeight(double height) {
		super.setHeight(height);
	}
	
	public double getMinWidth() {
		return 5;
	}
	
	public double getMinHeight() {
		return 5;
	}
	
	public double getDefaultWidth(){
		return 30;
	}
	
	public double getDefaultHeight(){
		return 20;
	}
	
	
	public double getInitialWidth(){
		return getDefaultWidth();
	}
	
	public double getInitialHeight(){
		return getDefaultHeight();
	}
	
}
