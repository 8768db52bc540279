/*
 * Shows a dialog of four check boxes for C, R, U and D, preset from a string and read back as a
 * string. The constructor builds, sizes and shows the dialog in one step, so getResult and
 * getSelectedCrud report the user's choice once the dialog has been hidden. OK and Cancel set the
 * result and hide the dialog, and a select-all button toggles all four boxes, switching its label
 * each time. Each box forwards key presses to keyPressed, so Alt+C/R/U/D toggles a box and Escape
 * cancels.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import unnamed.CrudCheckBox;

public class CrudSelectDialog extends BaseDialog implements ActionListener {

	public static final int OK_RESULT = 1;

	public static final int CANCEL_RESULT = 2;

	protected JButton selectAllButton = null;

	/**
	 * Starts as cancel, so a dialog closed without pressing OK reports CANCEL_RESULT.
	 */
	private int result = CANCEL_RESULT;

	private CrudCheckBox createBox;

	private CrudCheckBox readBox;

	private CrudCheckBox updateBox;

	private CrudCheckBox deleteBox;


	public CrudSelectDialog(JFrame parent, Component relative, String crud) {
		super(parent, true);
		layoutDialog(relative, crud);
	}
	
	private void layoutDialog(Component relative, String crud) {
		JPanel crudPanel = buildCrudPanel(crud);
		getContentPane().add(crudPanel, BorderLayout.CENTER);
		JPanel buttonPanel = buildButtonPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.pack();

		this.setTitle(getLocalizedString("ui.set_crud_dialog.title"));
		// The fixed size replaces the size pack computed.
		this.setSize(190, 140);
		this.setLocationRelativeTo(relative);
		this.setVisible(true);
	}

	private JPanel buildCrudPanel(String crud) {
		createBox = new CrudCheckBox(getLocalizedString("ui.set_crud_dialog.c.label"));
		createBox.addKeyListener(this);
		readBox = new CrudCheckBox(getLocalizedString("ui.set_crud_dialog.r.label"));
		readBox.addKeyListener(this);
		updateBox = new CrudCheckBox(getLocalizedString("ui.set_crud_dialog.u.label"));
		updateBox.addKeyListener(this);
		deleteBox = new CrudCheckBox(getLocalizedString("ui.set_crud_dialog.d.label"));
		deleteBox.addKeyListener(this);

		GridBagHelper gh = new GridBagHelper();
		JPanel crudPanel = new JPanel(gh);
		gh.addComponent(createBox,1,1.0,false);
		crudPanel.add(createBox);
		// Presets rely on the last occurrence of each letter sitting at or before its slot in
		// "CRUD": "CRUD" checks all four, "RD" checks R (index 0) and D (index 1), while "UC"
		// leaves C unchecked because its last index is 1.
		if (crud != null && crud.lastIndexOf("C") == 0) {
			createBox.setSelected(true);
		}
		gh.addComponent(readBox,1,1.0,true);
		crudPanel.add(readBox);
		if (crud != null && (crud.lastIndexOf("R") == 0 ||
				crud.lastIndexOf("R") == 1)) {
			readBox.setSelected(true);
		}
		gh.addComponent(updateBox,1,1.0,false);
		crudPanel.add(updateBox);
		if (crud != null && (crud.lastIndexOf("U") == 0 ||
				crud.lastIndexOf("U") == 1 ||
				crud.lastIndexOf("U") == 2)) {
			updateBox.setSelected(true);
		}
		gh.addComponent(deleteBox,1,1.0,true);
		crudPanel.add(deleteBox);
		if (crud != null && (crud.lastIndexOf("D") == 0 ||
				crud.lastIndexOf("D") == 1 ||
				crud.lastIndexOf("D") == 2 ||
				crud.lastIndexOf("D") == 3)) {
			deleteBox.setSelected(true);
		}

		return crudPanel;
	}

	private JPanel buildButtonPanel() {
		String selectAll = "projectview.button.select_all.label";
		String selectAllLabel = getLocalizedString(selectAll);
		selectAllButton = new JButton(selectAllLabel);
		selectAllButton.setToolTipText(selectAllLabel);
		selectAllButton.setActionCommand("SelectAll");
		selectAllButton.addActionListener(this);

		String okStr = "projectview.button.ok.label";
		JButton ok = new JButton(getLocalizedString(okStr));
		ok.setToolTipText(getLocalizedString(okStr));
		ok.setActionCommand("OK");
		ok.addActionListener(this);
		String cancelStr = "projectview.button.cancel.label";
		JButton cancel = new JButton(getLocalizedString(cancelStr));
		cancel.setToolTipText(getLocalizedString(cancelStr));
		cancel.setActionCommand("Cancel");
		cancel.addActionListener(this);
		JPanel okPanel = new JPanel(new GridLayout(1, 2));
		// Button order depends on JudeResources.isAvailable(): Cancel comes first when it returns
		// true, OK first otherwise.
		if (JudeResources.isAvailable()) {
			okPanel.add(cancel);
			okPanel.add(ok);
		} else {
			okPanel.add(ok);
			okPanel.add(cancel);
		}
		JPanel p1 = new JPanel(new BorderLayout());
		p1.add(selectAllButton, BorderLayout.NORTH);
		p1.add(okPanel, BorderLayout.SOUTH);
		JPanel p2 = new JPanel(new BorderLayout());
		p2.add(new JSeparator(), BorderLayout.NORTH);
		p2.add(p1, BorderLayout.SOUTH);
		return p2;
	}

	/**
	 * A missing resource key falls back to the key text itself.
	 */
	private String getLocalizedString(String key) {
		try {
			return JudeResources.getProjectViewProps().getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())) {
			result = OK_RESULT;
			close();
		} else if ("Cancel".equals(e.getActionCommand())) {
			result = CANCEL_RESULT;
			close();
		} else if ("SelectAll".equals(e.getActionCommand())) {
			// The button's current label decides the direction: the first press selects all boxes
			// and relabels the button to deselect-all, and the next press reverses both.
			if (selectAllButton.getText().equals(getLocalizedString(
					"projectview.button.select_all.label"))) {
				setAllSelected(true);
				selectAllButton.setText(getLocalizedString(
						"projectview.button.deselect_all.label"));
			} else {
				setAllSelected(false);
				selectAllButton.setText(getLocalizedString(
						"projectview.button.select_all.label"));
			}
		}
	}

	protected void setAllSelected(boolean selected) {
		createBox.setSelected(selected);
		readBox.setSelected(selected);
		updateBox.setSelected(selected);
		deleteBox.setSelected(selected);
	}

	private void close() {
		// Only hides the dialog; the boxes keep their state, so getSelectedCrud still works
		// afterwards.
		this.hide();
	}

	public int getResult() {
		return result;
	}

	/**
	 * Letters always come out in C, R, U, D order whatever order the user ticked them; with no box
	 * ticked the result is empty.
	 */
	public String getSelectedCrud() {
		StringBuffer selectedCrud = new StringBuffer();
		if (createBox.isSelected()) {selectedCrud.append("C");}
		if (readBox.isSelected()) {selectedCrud.append("R");}
		if (updateBox.isSelected()) {selectedCrud.append("U");}
		if (deleteBox.isSelected()) {selectedCrud.append("D");}
		return selectedCrud.toString();
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		// Modifiers must equal Alt alone, so Alt+Shift+C does not toggle a box.
		if (e.getModifiers() == InputEvent.ALT_MASK) {
			if (e.getKeyCode() == KeyEvent.VK_C) {
				createBox.setSelected(!createBox.isSelected());
			} else if (e.getKeyCode() == KeyEvent.VK_R) {
				readBox.setSelected(!readBox.isSelected());
			} else if (e.getKeyCode() == KeyEvent.VK_U) {
				updateBox.setSelected(!updateBox.isSelected());
			} else if (e.getKeyCode() == KeyEvent.VK_D) {
				deleteBox.setSelected(!deleteBox.isSelected());
			}
		} else {
			// Escape with any modifier set other than Alt alone cancels; it sets the result just
			// as the Cancel button does.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				result = CANCEL_RESULT;
				setVisible(false);
			}
		}
	}


}
