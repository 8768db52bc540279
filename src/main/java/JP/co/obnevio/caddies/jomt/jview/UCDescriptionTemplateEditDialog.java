package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.TemplateItem;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplateItem;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The modal dialog of the use case description template: lists its items by label; add and edit
 * open the item dialog (UseCaseDescriptionTemplateDialog) and take in what it accepts.
 */
public class UCDescriptionTemplateEditDialog extends JDialog implements ActionListener {

    /** The template edited. */
    private final UCDescriptionTemplate template;

    /** The labels of the items, in order. */
    private final DefaultListModel labels = new DefaultListModel();

    /** The list of the items. */
    final JList list = new JList(labels);

    /**
     * @param owner the window it opens over
     * @param template the template edited
     */
    public UCDescriptionTemplateEditDialog(Frame owner, UCDescriptionTemplate template) {
        // The dialog is modal: it blocks its opener until it is disposed.
        super(owner, UseCaseDescriptionTemplateDialog.localize("ui.usecase_description_template_edit_dialog.title"), true);
        this.template = template;
        fillList();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("projectview.button.add.label", "Add"));
        buttons.add(button("projectview.button.edit.label", "Edit"));
        buttons.add(button("projectview.button.close.label", "Close"));
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(360, 300);
        setLocationRelativeTo(owner);
    }

    private JButton button(String key, String action) {
        JButton button = new JButton(UseCaseDescriptionTemplateDialog.localize(key));
        button.setActionCommand(action);
        button.addActionListener(this);
        return button;
    }

    /**
     * The list is rebuilt whole, with labels in item order, so a list index is always a template
     * item index. Edit relies on this.
     */
    private void fillList() {
        labels.clear();
        for (int i = 0; i < template.size(); i++) {
            labels.addElement(template.getTemplateItem(i).getLabel());
        }
    }

    /**
     * Add opens the item dialog for a new item, edit for the selected one (nothing selected:
     * nothing happens); close ends the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        if ("Add".equals(e.getActionCommand())) {
            // A null item makes the item dialog describe a new item.
            UseCaseDescriptionTemplateDialog dialog = new UseCaseDescriptionTemplateDialog(this, null, template);
            dialog.setVisible(true);
            if (dialog.isAccepted()) {
                String[] values = dialog.getValues();
                // A new item's tag is its name (the item dialog checks it against the tags).
                template.addTemplateItem(newItem(values, values[0]));
                fillList();
            }
        } else if ("Edit".equals(e.getActionCommand())) {
            // No selection (-1) does nothing.
            int index = list.getSelectedIndex();
            if (index < 0) {
                return;
            }
            TemplateItem item = template.getTemplateItem(index);
            UseCaseDescriptionTemplateDialog dialog =
                new UseCaseDescriptionTemplateDialog(this, (UCDescriptionTemplateItem) item, template);
            dialog.setVisible(true);
            if (dialog.isAccepted()) {
                // An edited item keeps its old tag. Only a new item takes its name as tag.
                template.setTemplateItem(index, newItem(dialog.getValues(), item.getTag()));
                fillList();
            }
        } else if ("Close".equals(e.getActionCommand())) {
            dispose();
        }
    }

    /**
     * Makes the item of the item dialog's values (name, label, type label, height, initial value,
     * description).
     */
    private static UCDescriptionTemplateItem newItem(String[] values, String tag) {
        // The values go to the constructor in its own order, so the initial value (values[4])
        // comes before the height (values[3]). A height that is not an integer throws
        // NumberFormatException.
        return new UCDescriptionTemplateItem(values[0], tag, values[1], optionOf(values[2]),
            values[4], Integer.parseInt(values[3]), values[5]);
    }

    /** Returns the option whose label the item dialog shows, e.g. "text" for "Text". */
    private static String optionOf(String label) {
        // The option is the last dotted part of a key whose label text equals the given label. For
        // example, a key "a.b.text" whose label matches gives "text". When no key matches, the
        // result is "text".
        String[] keys = JudeResources.getProjectViewProps()
            .resolveJudeProperty("ui.usecase_description_template_dialog.option");
        for (int i = 0; i < keys.length; i++) {
            if (UseCaseDescriptionTemplateDialog.localize(keys[i] + ".label").equals(label)) {
                return keys[i].substring(keys[i].lastIndexOf('.') + 1);
            }
        }
        return "text";
    }
}
