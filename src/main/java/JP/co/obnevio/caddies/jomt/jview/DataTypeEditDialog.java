package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog to enter an ER data type: name, whether it takes a length and a precision
 * (none, optional, required), default value and definition. It only collects the values; the
 * owner checks and stores them.
 */
public class DataTypeEditDialog extends JDialog implements ActionListener {

    private final JTextField nameField = new JTextField(20);

    private final JComboBox lengthCombo = createOptionCombo();

    private final JComboBox precisionCombo = createOptionCombo();

    private final JTextField defaultValueField = new JTextField(20);

    private final JTextArea definitionArea = new JTextArea(4, 20);

    /** Whether the dialog was closed with OK. */
    private boolean approved = false;

    /**
     * @param owner the data type dialog
     * @param classifier data type to edit, or null to enter a new one
     */
    public DataTypeEditDialog(ERDataTypeDialog owner, UClassifier classifier) {
        // Modal, so setVisible(true) blocks until OK or Cancel hides the dialog; the owner then
        // reads isApproved and getValues.
        super(owner, true);
        // A new data type starts with empty fields and both combos on their first option, NONE.
        if (classifier != null) {
            SimpleClassifier simple = (SimpleClassifier) SimpleUmlUtil.getSimpleUml(classifier);
            nameField.setText(classifier.getNameString());
            // A stored value that is not one of the three options leaves the combo on its current
            // selection.
            lengthCombo.setSelectedItem(simple.getERDataTypeLength());
            precisionCombo.setSelectedItem(simple.getERDataTypePrcision());
            defaultValueField.setText(simple.getERDefault());
            definitionArea.setText(classifier.getDefinitionString());
        }
        FormLayout layout = new FormLayout();
        JPanel form = new JPanel(layout);
        layout.addRow(form, new JLabel(localize("projectview.table.header.name.label")), nameField);
        layout.addRow(form, new JLabel(localize("projectview.table.header.length.label")), lengthCombo);
        layout.addRow(form, new JLabel(localize("projectview.table.header.precision.label")),
            precisionCombo);
        layout.addRow(form, new JLabel(localize("projectview.table.header.default_value.label")),
            defaultValueField);
        JScrollPane scroll = new JScrollPane(definitionArea);
        // Gives the scrolled definition area a fixed preferred height of 80 pixels; the scroll
        // pane keeps longer text reachable.
        scroll.setPreferredSize(new Dimension(10, 80));
        layout.addRow(form, new JLabel(localize("projectview.table.header.definition.label")), scroll);

        JButton ok = new JButton(localize("projectview.button.ok.label"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(localize("projectview.button.cancel.label"));
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in a field acts as OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Each call builds its own combo and model, so the length and precision selections stay
     * independent.
     */
    private static JComboBox createOptionCombo() {
        return new JComboBox(new String[] {ERUtilities.NONE, ERUtilities.OPTIONAL, ERUtilities.REQUIRED});
    }

    /**
     * OK approves the values, Cancel drops them; both close the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        // Any command but "OK" counts as cancel. Closing with the window button keeps approved
        // false, because nothing sets it.
        approved = "OK".equals(e.getActionCommand());
        setVisible(false);
    }

    /**
     * @return true if the dialog was closed with OK
     */
    public boolean isApproved() {
        return approved;
    }

    /**
     * @return name, length option, precision option, default value and definition
     */
    public String[] getValues() {
        // The order is fixed: name, length, precision, default value, definition. Combo values are
        // always one of the three options, and text fields give "" rather than null.
        return new String[] {nameField.getText(),
            (String) lengthCombo.getSelectedItem(),
            (String) precisionCombo.getSelectedItem(),
            defaultValueField.getText(),
            definitionArea.getText()};
    }

    /**
     * A missing resource key shows the key itself instead of failing the dialog.
     */
    private static String localize(String key) {
        try {
            return JudeResources.getProjectViewProps().loadFrom(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
