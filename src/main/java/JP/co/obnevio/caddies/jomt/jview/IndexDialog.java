package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The modal dialog that defines an index (or alternate key) of an ER entity: its name, whether it
 * is an alternate key or an inversion entry, whether it is unique, and the attributes it covers.
 * Its result is 1 when confirmed with at least one attribute, 0 otherwise.
 */
public class IndexDialog extends JDialog {

    private final JTextField nameField = new JTextField(20);
    /**
     * AK starts selected and the button group keeps exactly one of AK and IE selected.
     */
    private final JRadioButton alternateKey = new JRadioButton("AK", true);
    private final JRadioButton inversionEntry = new JRadioButton("IE");
    private final JCheckBox unique = new JCheckBox("Unique");
    private final List attributes = new ArrayList();
    private final List boxes = new ArrayList();
    private int result = 0;

    /** Makes the dialog for the entity's attributes. */
    public IndexDialog(JFrame owner, EREntity entity) {
        super(owner, "Index", true);
        ButtonGroup kind = new ButtonGroup();
        kind.add(alternateKey);
        kind.add(inversionEntry);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Name"));
        top.add(nameField);
        top.add(alternateKey);
        top.add(inversionEntry);
        top.add(unique);
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        // Primary keys first, then the others; getAttributes returns checked attributes in this
        // order.
        List all = new ArrayList(entity.getPrimaryKeys());
        all.addAll(entity.getNonPrimaryKeys());
        for (Iterator it = all.iterator(); it.hasNext();) {
            ERAttribute attribute = (ERAttribute) it.next();
            JCheckBox box = new JCheckBox(attribute.getNameString());
            // The attributes and boxes lists are filled in step, so the attribute at index i
            // belongs to the box at index i.
            attributes.add(attribute);
            boxes.add(box);
            list.add(box);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // OK with nothing checked does nothing: the dialog stays open and the result stays 0.
            if (!getAttributes().isEmpty()) {
                result = 1;
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes it with the result still 0, the same as Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // The constructor does not show the dialog; the caller does, and because it is modal that
        // call blocks until it closes.
        setLocationRelativeTo(owner);
    }

    /** Returns 1 when confirmed, 0 otherwise. */
    public int getResult() {
        return result;
    }

    /** Returns the name typed (empty for a default name). */
    public String getIndexName() {
        // Trimmed, so input of only spaces gives an empty name.
        return nameField.getText().trim();
    }

    /** Returns whether the index is an alternate key (else an inversion entry). */
    public boolean isAlternateKey() {
        return alternateKey.isSelected();
    }

    /** Returns whether the index is unique. */
    public boolean isUnique() {
        return unique.isSelected();
    }

    /** Returns the attributes checked, in the entity's order. */
    public List getAttributes() {
        List result = new ArrayList();
        for (int i = 0; i < attributes.size(); i++) {
            if (((JCheckBox) boxes.get(i)).isSelected()) {
                result.add(attributes.get(i));
            }
        }
        return result;
    }
}
