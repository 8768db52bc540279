package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import unnamed.ActionCommand;

/**
 * The validation view: a button that runs the model validation action named by the resource
 * "projectview.view.validation.action".
 */
public class ValidationView extends ViewBase {

    private final JButton runButton;

    public ValidationView() {
        // The action name is also the button text when the button label resource is missing.
        String action = getLabel("projectview.view.validation.action", "ModelValidation");
        runButton = new JButton(getLabel("projectview.view.validation.button.label", action));
        runButton.addActionListener(new ActionCommand(action));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(runButton);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(buttons, BorderLayout.NORTH);
        setContent(panel);
    }

    /** Nothing of the store is shown until validation runs. */
    @Override
    public void refresh(EntityStore doc) {
        // A null store disables the button, and any store enables it.
        runButton.setEnabled(doc != null);
    }

    @Override
    public String getTitle() {
        return getLabel("projectview.view.validation.label", "Validation");
    }
}
