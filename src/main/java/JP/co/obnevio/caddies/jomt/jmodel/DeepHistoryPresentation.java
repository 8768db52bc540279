/*
 * Presents a UML deep-history pseudostate as a square diagram shape, accepting only deep-history
 * pseudostates that the superclass also accepts. Both size setters write both dimensions, so the
 * shape has a minimum of 10 by 10 and a default and initial size of 20 by 20.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

public class DeepHistoryPresentation extends PseudoStatePresentation
	implements IDeepHistoryPresentation{
	
	static final long serialVersionUID = 3225416259148003273L;
	/**
	 * インスタンスを構築します。
	 */
	public DeepHistoryPresentation() {
		super();
	}
	
	
	public boolean isValidModel(UModelElement element) {
		if(element instanceof UPseudostate && 
			((UPseudostate)element).getKind().equals(UPseudostateKind.DEEP_HISTORY) &&
			super.isValidModel(element))
		  return true;
		
		return false;
	}
	
	
	public UPseudostate getDeepHistory() {
		return (UPseudostate)getModel();
	}
	
	public void setWidth(double width) {
		// Copies the width into the height to keep the shape square, so setWidth(25) leaves it 25
		// by 25.
		super.setWidth(width);
		super.setHeight(width);
	}
	
	public void setHeight(double height) {
		super.setWidth(height);
		super.setHeight(height);
	}
	
	
	public double getMinWidth() {
		return 10;
	}
	
	public double getMinHeight() {
		return getMinWidth();
	}
	
	public double getDefaultWidth(){
		return 20;
	}
	
	/**
	 * デフォルトの高さを返します。
	 * 
	 * @return デフォルトの高さ
	 */
	public double getDefaultHeight(){
		return getDefaultWidth();
	}
	
	
	public double getInitialWidth(){
		return getDefaultWidth();
	}
	
	public double getInitialHeight(){
		// Uses the default width, which here always equals the default height.
		return getDefaultWidth();
	}
}
