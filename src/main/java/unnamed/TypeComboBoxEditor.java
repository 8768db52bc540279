/*
 * Combo box editor that shows type items with their location. A TypeExpression is shown as its
 * text plus " - " and the dot-separated namespace name when its classifier is below the root
 * namespace. Classifiers that need a display name show it instead, and other items keep the text
 * set by the base editor.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class TypeComboBoxEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(Object anObject) {

		// The base editor sets the default text first, and the branches below overwrite it.
		super.setItem(anObject);

		JTextField textField = (JTextField) getEditorComponent();

		if (anObject instanceof TypeExpression) {
			String name = anObject.toString();
			UModelElement elem = ((TypeExpression) anObject).getClassifier();
			if (elem != null) {
				UModelElement ns = elem.getNamespace();

				// Example: type Foo in package a.b shows "Foo - a.b"; in the root namespace it
				// shows just "Foo".
				if (ns != null && ns != ModelDiagrams.getRootNamespace()) {
					String fullname = ns.getFullNameWithoutRoot(".");
					name = name + " - " + fullname;
				}
			}
			textField.setText(name);

		} else if (anObject instanceof UClassifier && ClassifierUtil.needsDisplayName((UClassifier) anObject)) {
			textField.setText(JomtUtil.getDisplayName((UClassifier) anObject));
		}
	}
}
