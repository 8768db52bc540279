/*
 * Modal dialog for creating or editing one use case description template item, which is new when
 * item is null. The constructor builds the form and the button row, pre-fills the fields from an
 * existing item, and sizes the dialog. Key listeners on the name and label fields receive this
 * dialog. updateOkState checks the tag name for being present, word characters only and unique in
 * the template; it only warns about an empty label. OK first validates the height, then records
 * acceptance and hides the dialog, so the caller reads isAccepted and getValues afterwards.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplateItem;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UseCaseDescriptionTemplateDialog
	extends JDialog
	implements ActionListener{

    /**
	 * テンプレート項目
	 */
	private UCDescriptionTemplateItem item;

	/**
	 * ダイアログが承認されたかどうか
	 */
	private boolean accepted;

	/**
	 * テンプレート
	 */
	private UCDescriptionTemplate template;

	/**
	 * 名前(tag)フィールド
	 */
	private JTextField nameField;

	/**
	 * ラベル（名前）フィールド
	 */
	JTextField labelField;

	/**
	 * 初期値エリア
	 */
	private JTextArea initialValueArea;

	/**
	 * 初期高さコンボボックス
	 */
	private JComboBox lineHeightCombo;

	/**
	 * 種類コンボボックス
	 */
	private JComboBox typeCombo;

	/**
	 * 説明エリア
	 */
	private JTextArea descriptionArea;

	/**
	 * メッセージラベル
	 */
	JLabel messageLabel;

	/**
	 * okボタン
	 */
	JButton okButton;

	/**
	 * コンストラクタ
	 * @param dialog 親ダイアログ
	 * @param item テンプレート項目
	 * @param template テンプレート
	 */
	public UseCaseDescriptionTemplateDialog(JDialog dialog, UCDescriptionTemplateItem item, UCDescriptionTemplate template) {
		// Modal, so a caller's setVisible(true) blocks until OK or Cancel hides the dialog.
		super(dialog, true);

		this.item = item;
		this.template = template;

		// item and template must be assigned first, because createFormPanel reads item and
		// createButtonPanel sets the okButton field used below.
		JPanel contentPanel = createContentPanel();
		JPanel buttonPanel = createButtonPanel();

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(contentPanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		// pack lays out the components, then setSize fixes the window: 350 high when the 80-pixel
		// initial value row is shown, 270 without it.
		pack();
		if (UCDescriptionTemplate.isShowInitValue()) {
			setSize(400, 350);
		} else {
			setSize(400, 270);
		}
		setLocationRelativeTo(dialog);

		//変更ダイアログだったらすでに項目が入っているのでOKボタン有効
		if (this.item == null) {
			// A new item starts with an empty name, so OK stays off until the name passes
			// updateOkState; an edited item keeps the button's default enabled state.
			okButton.setEnabled(false);
		}
	}

	/**
	 * コンテントパネルを作成します。
	 *
	 * @return コンテントパネル
	 */
	private JPanel createContentPanel() {
		JPanel formPanel = createFormPanel();
		messageLabel = new JLabel("");
		// A fixed preferred height of 20 keeps room for the empty label, so the layout does not
		// shift when a message appears.
		messageLabel.setPreferredSize(new Dimension(10, 20));
		messageLabel.setForeground(Color.red);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, formPanel);
		panel.add(BorderLayout.SOUTH, messageLabel);
		return panel;
	}

	/**
	 * 編集フォームを作成します。
	 *
	 * @return 編集フォーム
	 */
	private JPanel createFormPanel() {
		JLabel nameLabel =new JLabel(localize("ui.set_usecase_description_template_dialog.text.item.label"));
		JLabel labelLabel = new JLabel(localize("ui.set_usecase_description_template_dialog.text.label.label"));
		JLabel typeLabel = new JLabel(localize("ui.set_usecase_description_template_dialog.text.type.label"));
		JLabel initialValueLabel = new JLabel(localize("ui.set_usecase_description_template_dialog.text.initial_value.label"));
		JLabel initialHeightLabelLabel =new JLabel(localize("ui.set_usecase_description_template_dialog.text.initial_height.label"));
		JLabel descriptionLabel = new JLabel(localize("ui.set_usecase_description_template_dialog.text.description.label"));

		nameField = new JTextField();

		labelField = new JTextField();

		initialValueArea = new JTextArea();

		JScrollPane scroll2 = new JScrollPane(initialValueArea);
		scroll2.setPreferredSize(new Dimension(10, 80));

		typeCombo = new JComboBox();

		lineHeightCombo = new JComboBox();

		descriptionArea = new JTextArea();

		JScrollPane scroll4 = new JScrollPane(descriptionArea);
		scroll4.setPreferredSize(new Dimension(10, 80));

		nameField.addKeyListener(new NameKeyListener(this));

		labelField.addKeyListener(new LabelKeyListener(this));

		// The combo holds localized labels (key + ".label"), not the option keys, so getValues
		// returns display text for the type.
		String[] options = getOptionKeys();
		for(int i = 0; i < options.length; i++) {
			typeCombo.addItem(localize(options[i] + ".label"));
		}

		// Editable, so the user can type any height besides the presets; it is only checked on OK
		// by isValidHeight.
		lineHeightCombo.setEditable(true);
		lineHeightCombo.addItem("20");
		lineHeightCombo.addItem("40");
		lineHeightCombo.addItem("60");
		lineHeightCombo.addItem("80");
		lineHeightCombo.addItem("100");
		lineHeightCombo.addItem("200");

		if (item != null) {
			nameField.setText(item.getKey());
			// The key identifies an existing item, so it is read-only in edit mode.
			nameField.setEditable(false);
			labelField.setText(item.getLabel());
			initialValueArea.setText(item.getInitialValue());
			// The option is turned back into its localized label; if that text is not in this
			// non-editable combo, Swing leaves the selection unchanged.
			typeCombo.setSelectedItem(localize("ui.usecase_description_template_dialog.option." + item.getOption() + ".label"));

			// An editable combo accepts a stored height outside the presets, e.g. 150.
			lineHeightCombo.setSelectedItem(String.valueOf(item.getInitialLineHeight()));

			descriptionArea.setText( item.getDescription());
		}

		FormLayout layout = new FormLayout();
		JPanel panel = new JPanel(layout);
		layout.addRow(panel, nameLabel, nameField);
		layout.addRow(panel, labelLabel, labelField);
		layout.addRow(panel, typeLabel, typeCombo);
		layout.addRow(panel, initialHeightLabelLabel, lineHeightCombo);
		// Without the flag the initial value row is left out, but the area still exists and
		// getValues still returns its text.
		if(UCDescriptionTemplate.isShowInitValue()) {
			layout.addRow(panel, initialValueLabel, scroll2);
		}
		layout.addRow(panel, descriptionLabel, scroll4);
		return panel;
	}

	/**
	 * ボタンパネルを作成します。
	 *
	 * @return ボタンパネル
	 */
	private JPanel createButtonPanel() {
		JButton okButton = new JButton(localize("projectview.button.ok.label"));
		// The local variable shadows the field, so it is copied to the field for the constructor
		// and updateOkState.
		this.okButton = okButton;
		okButton.setToolTipText(localize("projectview.button.ok.tooltip"));
		// These command strings are what actionPerformed compares against.
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);

		JButton cancelButton = new JButton(localize("projectview.button.cancel.label"));
		cancelButton.setToolTipText(localize("projectview.button.cancel.tooltip"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.NORTH, new JSeparator());
		panel.add(BorderLayout.SOUTH, buttonPanel);
		return panel;
	}

	/**
	* ユーザーがダイアログのOKボタンを押したかどうかを返します。
	*
	* @return ユーザーがダイアログのOKボタンを押したかどうか
	*/
	public boolean isAccepted() {
		return this.accepted;
	}

	/**
	 * ダイアログへの入力を配列として返します。
	 * @return テンプレートアイテムの情報
	 */
	public String[] getValues() {
		// Callers read the array by position: name, label, type label, height text, initial value,
		// description.
		return new String[] {nameField.getText(),
				labelField.getText(),
				(String)typeCombo.getSelectedItem(),
				(String)lineHeightCombo.getSelectedItem(),
				initialValueArea.getText(),
				descriptionArea.getText()
		};
	}

	/**
	 * ユーザーがOKまたはキャンセルを押した場合に呼び出されます。
	 *
	 * @param e アクションを構成するイベント
	 */
	public void actionPerformed(ActionEvent e) {
		if ( "OK".equals(e.getActionCommand()) ) {
			// An invalid height leaves the dialog open and accepted unchanged.
			if (!isValidHeight((String )lineHeightCombo.getSelectedItem())) {
				MessageBox.showMessage("app", "illegal_initial_height.message");
				return;
			} else {
				this.accepted = true;
				// Hiding the dialog returns control to the caller that opened it.
				setVisible(false);
			}
		} else if ( "Cancel".equals(e.getActionCommand()) ) {
			this.accepted = false;
			setVisible(false);
		}
	}

	/**
	 * テンプレートアイテムの初期高さ入力フィールドの値が正常かどうかを返します。
	 *
	 * @param strHeight 初期高さ入力フィールドの値
	 * @return テンプレートアイテムの初期高さ入力フィールドの値が正常かどうか
	 */
	private boolean isValidHeight(String strHeight) {
		try {
			// "15" gives false, "20" and "10000" give true; null, "" or "abc" throw
			// NumberFormatException and reach false.
			int height = Integer.parseInt(strHeight);
			return height >= 20 && height <= 10000;
		} catch (NumberFormatException e) {
		}
		return false;
	}

	/**
	 * 指定されたキーのリソースをロードします。
	 *
	 * @param key キー
	 * @return ロードされたリソース
	 */
	static String localize(String key) {
		// Static and used while the fields are being built; a missing key falls back to the key
		// itself.
		try {
			return JudeResources.getProjectViewProps().loadFrom(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	private String[] getOptionKeys() {
		// Each returned string serves as a resource key prefix when filling typeCombo.
		return JudeResources.getProjectViewProps().resolveJudeProperty("ui.usecase_description_template_dialog.option");
	}

	private boolean isValidTagName(String name) {
		if (name == null || name.equals("")) {
			return false;
		} else {
			//名前は英数字のみ
			return Pattern.matches("[\\w]*", name);
		}
	}

	private boolean isUniqueTag(String name) {
		if (name == null || name.equals("")) {
			return false;
		} else {
			// Create mode checks the typed name against the template; edit mode asks the template
			// about the existing item, since its name field cannot change.
			if (item == null) {
				//テンプレート項目作成
				return !template.hasTag(name);
			} else {
				//テンプレート項目設定変更
				return !template.hasSameTag(item);
			}
		}
	}

	/**
	 * OKボタンの有効無効状態を更新します。
	 */
	final void updateOkState() {
		// Checks run in order and the first failure sets the message and disables OK: empty name,
		// then non-word characters, then duplicate tag.
		String name = nameField.getText();
		if (name.equals("")) {
			messageLabel.setText(localize("ui.usecase_description_template_dialog.template_item_name_null.label"));
			okButton.setEnabled(false);
		} else {
			if (!isValidTagName(name)) {
				messageLabel.setText(localize("ui.usecase_description_template_dialog.template_item_name_english_letters_only.label"));
				okButton.setEnabled(false);
			} else {
				if (!isUniqueTag(name)) {
					messageLabel.setText(localize("ui.usecase_description_template_dialog.not_unique_tag.label"));
					okButton.setEnabled(false);
				} else {
					if (labelField.getText().equals("")) {
						messageLabel.setText(localize("ui.usecase_description_template_dialog.template_item_label_null.label"));
						// An empty label is only a warning: the message is shown but OK stays
						// enabled.
						okButton.setEnabled(true);
					} else {
						messageLabel.setText("");
						okButton.setEnabled(true);
					}
				}
			}
		}
	}
}
