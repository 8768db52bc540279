/*
 * Draws a template binding as a binary relation line with an attached label listing the bound
 * arguments, such as "T->String,U->Integer" inside angle brackets. The label is created lazily in
 * getBoundInfoPresentation and filled from the static getBoundInfo text builder. It is re-centred
 * on the default name point whenever updatePoints or updateBoundInfoPresentation runs.
 * setBoundInfoPresentation keeps the label's composite parent pointing at this object. storeState,
 * restoreState and clone carry a copy of the label alongside the superclass state.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class TemplateBindingPresentation extends BinaryRelationPresentation implements ITemplateBindingPresentation{

	static final long serialVersionUID = -6903769365481127641L;
	/**
	 * ラベルプレゼンテーションです。
	 */
	protected ILabelPresentation boundInfoPresentation;
	
	/**
	 * Accepts only UTemplateBinding models that the superclass also accepts.
	 */
	public boolean isValidModel(UModelElement model) {
		if (!(model instanceof UTemplateBinding) || !super.isValidModel(model))
			return false;
		return true;
	}

	/**
	 * バインド情報表示部分のプレゼンテーションを返します。
	 * @return バインド情報表示部分のプレゼンテーション
	 */
	public ILabelPresentation getBoundInfoPresentation() {
		// The first call builds a LabelPresentation, attaches it as a child, places it on the
		// default name point and then fills in its text; later calls return the same label.
		if (boundInfoPresentation == null){
			setChanged();
			ILabelPresentation pre = new LabelPresentation();
			setBoundInfoPresentation(pre);
			JP.co.obnevio.caddies.golf.geom2D.Pnt2d pnt = getDefaultNamePnt();
			if(pnt != null)
			{
				// Shifting by half the width and height puts the label's centre, not its top-left
				// corner, on the name point; for example, a 40x12 label at point (100,50) is
				// placed at (80,44).
				pnt.setLocation(pnt.x - boundInfoPresentation.getWidth()/2, pnt.y - boundInfoPresentation.getHeight()/2);
				boundInfoPresentation.setLocation(pnt);
			}
			// The text is set only after the first placement, and the new text changes the size,
			// so this call resizes the label and centres it again.
			updateBoundInfoPresentation();
		}
		return boundInfoPresentation;
	}

	/**
	 * バインド情報表示部分のプレゼンテーションを最新のモデルに合わせ更新します。
	 */
	public void updateBoundInfoPresentation() {
		// Returns without effect until a label exists and a model is attached, so updatePoints can
		// call it before the label has ever been requested.
		if (boundInfoPresentation == null || model == null)
			return;
		setChanged();
		// The label shows parameter names with arrows but leaves out the template name.
		boundInfoPresentation.setLabel(getBoundInfo((UTemplateBinding) model, false, true));
		boundInfoPresentation.resize();
		JP.co.obnevio.caddies.golf.geom2D.Pnt2d pnt = getDefaultNamePnt();
		if(pnt != null)
		{
			pnt.setLocation(pnt.x - boundInfoPresentation.getWidth()/2, pnt.y - boundInfoPresentation.getHeight()/2);
			boundInfoPresentation.setLocation(pnt);
		}
	}

	/**
	 * テンプレートバインディング情報（例：<String,Integer>）を返します。
	 * @param binding テンプレートバインディング
	 * @param containsTemplateName テンプレート名を含むか
	 * @param containsTemplateParamName テンプレートパラメータ名を含むか
	 * @return テンプレートバインディング情報
	 */
	public static String getBoundInfo(UTemplateBinding binding, boolean containsTemplateName, boolean containsTemplateParamName) {
		StringBuffer sb = new StringBuffer();
		// With no signature there are no formal parameters, and the result is an empty string, not
		// "<>".
		UTemplateSignature signature = binding.getSignature();
		if (signature == null)
			return sb.toString();
		UTemplateableElement template = signature.getTemplate();
		List tParams = signature.getOwnedParameters();
		Map tFormalAndActuals = getFormalAndActuals(binding.getParameterSubstition());
		// Null means no substitution has a non-empty actual list; the result is then an empty
		// string rather than "<>".
		if (tFormalAndActuals == null)
			return sb.toString();
		if (containsTemplateName)
			sb.append(template.getNameString());
		//tFormalAndActuals[key:UTemplateParameter,value:List<UParameterableElement>]
		sb.append("<");
		StringBuffer tmp = new StringBuffer();
		//tParams[UTemplateParameter]
		for (Iterator ite = tParams.iterator(); ite.hasNext();) {
			UTemplateParameter param = (UTemplateParameter) ite.next();
			List actuals = (List) tFormalAndActuals.get(param);
			if (!tFormalAndActuals.keySet().contains(param))
				continue;
			// Parameters without a substitution, or with an empty actual list, are skipped and add
			// no comma.
			if (actuals == null || actuals.isEmpty())
				continue;
			// A comma is written only between entries, so two entries give "T->String,U->Integer".
			if (tmp.length() != 0)
				tmp.append(",");
			//actual:UParameterableElement
			UParameterableElement element = (UParameterableElement) actuals.get(0);
			// Only the first actual of each substitution is shown; when parameter names are
			// requested, the entry reads formal->actual.
			if (containsTemplateParamName){
				tmp.append(param.getNameString());
				tmp.append("->");
			}
			//式である場合
			if (element instanceof UExpression){
				// Expressions contribute their body text; classifiers that are themselves
				// templates contribute the template-argument text from JomtUtil; any other element
				// contributes its name.
				tmp.append(((UExpression) element).getBody().getBody());
			}else if(element instanceof UClassifier){
				if(ClassifierUtil.isTemplate((UClassifier)element)){
					//アクチュアルがテンプレートである場合
					tmp.append(JomtUtil.getTemplateArguments((UClassifier)element));
				}else{
					tmp.append(element.getNameString());
				}
			}else{
				tmp.append(element.getNameString());
			}
				
			// A parameter's inverse substitutions can belong to other bindings of the same
			// template, so only the one owned by this binding may add its type-modifier tagged
			// value after the actual.
			List substitutions =  param.getFormalInv();
			for (Iterator iteator = substitutions.iterator(); iteator.hasNext();) {
				UTemplateParameterSubstition subs = (UTemplateParameterSubstition) iteator.next();
				if(subs.getTemplateBinding() == binding){
					UTaggedValue tag = subs.getTaggedValue("jude.type_modifier");
					if(tag != null)
						tmp.append(tag.getValue().getBody());
				}
			}			
		}
		sb.append(tmp);
		sb.append(">");
		return sb.toString();
	}
	
	/**
	 * Maps each formal to its actual list, and a later substitution for the same formal replaces
	 * an earlier one. Returns null when every actual list is null or empty, including when the
	 * input list is empty.
	 */
	private static Map getFormalAndActuals(List list){
		Map map = new HashMap();
		boolean isEmpty = true;
		for (Iterator ite = list.iterator(); ite.hasNext();) {
			UTemplateParameterSubstition sub = (UTemplateParameterSubstition) ite.next();
			UTemplateParameter formal = sub.getFormal();			
			List actual = sub.getActual();
			if (actual != null && !actual.isEmpty())
				isEmpty = false;
			map.put(formal, actual);
		}
		if(isEmpty)
			return null;
		return map;
	}

	/**
	 * The old label's composite parent is cleared before the new label is adopted. The argument
	 * must not be null, because setCompositeParent is called on it.
	 */
	public void setBoundInfoPresentation(ILabelPresentation newBooundInfoPresentation) {
		setChanged();
		if (boundInfoPresentation != null)
			boundInfoPresentation.setCompositeParent(null);
		boundInfoPresentation = newBooundInfoPresentation;
		boundInfoPresentation.setCompositeParent(this);
	}

	/**
	 * After the superclass recomputes the line points, the label is centred on the new name point.
	 */
	public void updatePoints() {
		super.updatePoints();
		updateBoundInfoPresentation();
	}

	/**
	 * Notifications are ignored while the presentation is invalid. Otherwise the superclass update
	 * runs with a null argument and observers are notified with null.
	 */
	public void update(Observable o, Object arg) {
		if(!isValid()){
			return;
		}
		setChanged();
		super.update(o, null);
		notifyObservers(null);
	}

	/**
	 * A clone is stored so that later edits to the live label do not change the saved state.
	 */
	public void storeState(Hashtable table) {
		if (boundInfoPresentation != null)
			table.put("boundInfoPresentation", boundInfoPresentation.clone());
		super.storeState(table);
	}

	/**
	 * The stored clone is installed directly and re-parented. If the table holds no label, the
	 * current label stays.
	 */
	public void restoreState(Hashtable table) {
		Object obj = table.get("boundInfoPresentation");
		if(obj != null){
			boundInfoPresentation = (ILabelPresentation)obj;
			boundInfoPresentation.setCompositeParent(this);
		}
		super.restoreState(table);
	}

	/**
	 * The field is cleared on the copy first, so that setBoundInfoPresentation does not detach the
	 * original's label from its parent; then a cloned label is attached to the copy.
	 */
	public Object clone() {
		TemplateBindingPresentation kobj =
			(TemplateBindingPresentation) super.clone();
		if (boundInfoPresentation != null) {
			kobj.boundInfoPresentation = null;
			kobj.setBoundInfoPresentation(
				(ILabelPresentation) boundInfoPresentation.clone());
		}
		return kobj;
	}
}
