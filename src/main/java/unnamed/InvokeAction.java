/*
 * Swing action that forwards each action event to the invoke method of the BaseExpressionField it
 * was created with, ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeAction extends AbstractAction {

	final BaseExpressionField owner;

	InvokeAction(BaseExpressionField baseExpressionField) {
		this.owner = baseExpressionField;
	}

	public void actionPerformed(ActionEvent event) {
		owner.invoke();
	}
}
