/*
 * Asks for the file to export a mind map to, and keeps the answer for the caller. The constructor
 * fills the field with the map's name and routes all three buttons to actionPerformed by their
 * action command. Browse only edits the field, while OK and Cancel set result and hide the dialog.
 * Because the dialog is modal, a caller shows it, then reads getResult and, when that is 1,
 * getSelectedFile.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking where to export a mind map. getResult() is 1 after OK with a file name.
 */
public class MindMapExportDialog extends JDialog implements ActionListener {

    private final JTextField fileField = new JTextField(30);

    /** 1 after OK, 0 otherwise. */
    private int result = 0;

    /**
     * @param owner owner frame
     * @param mindmap mind map to export
     */
    public MindMapExportDialog(Frame owner, UMindMapDiagram mindmap) {
        // Modal, so showing the dialog blocks the caller until actionPerformed hides it.
        super(owner, true);
        setTitle(mindmap.getNameString());
        fileField.setText(mindmap.getNameString());
        JButton browse = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.browse.label"));
        browse.setActionCommand("Browse");
        browse.addActionListener(this);
        JButton ok = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.ok.label"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.cancel.label"));
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);
        JPanel filePanel = new JPanel(new BorderLayout(4, 0));
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browse, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(filePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        if ("Browse".equals(e.getActionCommand())) {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File(fileField.getText()));
            // A cancelled chooser leaves the field as it was.
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                fileField.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        } else {
            // OK with an empty field gives 0, as Cancel does. The text is not trimmed, so a single
            // space gives 1. Closing the window by its frame never reaches this line, so result
            // stays 0.
            result = "OK".equals(e.getActionCommand()) && !fileField.getText().equals("") ? 1 : 0;
            // The dialog is hidden, not disposed, so the caller can still read the field
            // afterwards.
            setVisible(false);
        }
    }

    /**
     * @return 1 if the dialog was closed with OK and a file name
     */
    public int getResult() {
        return result;
    }

    /**
     * @return the file chosen
     */
    public File getSelectedFile() {
        // Makes a new File on each call. A bare name, such as the prefilled map name, gives a
        // relative path.
        return new File(fileField.getText());
    }
}
