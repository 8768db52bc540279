/*
 * Shows a UTransition as a binary relation and adds line-type and arrow-type style keys to those
 * of the superclass. The displayed name comes from ElementAliases and loses its surrounding
 * brackets when TransitionUtil reports the transition name as bracketed. isObjectFlow reports
 * whether either end of the transition is an object flow state. update forwards model changes to
 * observers with a null argument, but only while the presentation is valid.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.ElementAliases;

public class TransitionPresentation extends BinaryRelationPresentation
        implements ITransitionPresentation {

    static final long serialVersionUID = 282392447573938866L;

    public boolean isValidModel(UModelElement model) {
        if (!(model instanceof UTransition) || !super.isValidModel(model)) {
            return false;
        }
        return true;
    }

    /**
     * オブジェクトフローかどうかを調べます。
     * 
     * @return オブジェクトフローであることを表すフラグ
     */
    public boolean isObjectFlow() {
        // The model must be set, because it is cast and read directly. The result is true when the
        // source or the target is a UObjectFlowState.
        UTransition transition = (UTransition) model;
        if ((transition.getSource() instanceof UObjectFlowState)
                || transition.getTarget() instanceof UObjectFlowState) {
            return true;
        }
        return false;
    }

    public void update(Observable o, Object arg) {
        if(!isValid()){
            return;
        }
        // The incoming argument is replaced by null, both for the superclass and for observers.
        super.update(o, null);
        notifyObservers(null);
    }

    public void storeState(Hashtable table) {
        super.storeState(table);
    }

    public void restoreState(Hashtable table) {
        // setChanged is called before restoring, so that the next notification reaches observers.
        setChanged();
        super.restoreState(table);
    }

    public Object clone() {
        ITransitionPresentation obj = (ITransitionPresentation) super.clone();
        return obj;
    }

    /**
     * トランジション名を返します。
     * 
     * @return トランジション名
     */
    public String toString() {
        // The result wraps the superclass text, for example "[Transition," followed by that text
        // and "]".
        StringBuffer sb = new StringBuffer();
        sb.append("[Transition,");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }

    public Font getNameFont() {
        // The name always uses the default font, whatever styles are set.
        return TextMetrics.getDefaultFont();
    }

	public boolean isSupportedStyleKey(String styleKey)
	{
	    if(styleKey.equals("line.type")
	     || styleKey.equals("line.arrow.type"))
	        return true;
	    return super.isSupportedStyleKey(styleKey);
	}
	
	public String getName()
	{
	    // Brackets are trimmed only when the model is a UTransition whose name TransitionUtil
	    // reports as bracketed; otherwise the display name is returned unchanged.
	    if(model instanceof UTransition && TransitionUtil.isNameBracketed((UTransition)model))
	        return JomtUtil.trimBrackets(ElementAliases.getDisplayName((Object) model));
	    return ElementAliases.getDisplayName((Object) model);
	}
}
