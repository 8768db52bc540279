package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog that reports a result; its close button ends it with the result -1.
 */
public class ResultDialog extends BaseDialog {

    /**
     * @param owner owner frame
     * @param title title of the dialog
     */
    public ResultDialog(JFrame owner, String title) {
        super(owner, title);
        // The button label is looked up by key in the project view bundle.
        JButton close = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.close.label"));
        close.addActionListener(new CloseDialogListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        // The close button sits right-aligned at the bottom of the content pane.
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}
