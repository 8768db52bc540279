package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Field for an expression (a guard, a body, ...); Enter stores it through the "ModelUpdate"
 * command.
 */
public class BaseExpressionField extends JTextField {

    /**
     * Creates an empty field.
     */
    public BaseExpressionField() {
        super();
        // Bound in the focused input map, this replaces the field's default Enter action, so Enter
        // stores the expression instead.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "invoke");
        getActionMap().put("invoke", new InvokeAction(this));
    }

    /**
     * Stores the expression, unless storing on Enter is switched off.
     */
    public void invoke() {
        if (SingleLineField.getEnterHandler().isOn()) {
            // The event's source is this field, so the update command can tell which field was
            // edited.
            new ActionCommand(SingleLineField.UPDATE_COMMAND).actionPerformed(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SingleLineField.UPDATE_COMMAND));
        }
    }
}
