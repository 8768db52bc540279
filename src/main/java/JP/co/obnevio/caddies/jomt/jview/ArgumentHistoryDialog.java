/*
 * Modal dialog that shows a list of argument strings and, on OK, puts the chosen one at the head
 * of a caller-supplied combo box and stores the list back into a caller-supplied map. The caller
 * must call setComboBox, setValueMap and setCurrentKey, and normally setItems, before showing it,
 * because applySelection uses those objects directly. Cancel only hides the dialog, so neither the
 * combo box nor the map changes.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import unnamed.ItemListPanel;

/**
 * 引数履歴ダイアログクラス
 */
@SuppressWarnings("serial")
public class ArgumentHistoryDialog extends JDialog implements ActionListener {

    /**
     * コンボボックス
     */
    private JComboBox comboBox;

    /**
     * パネル
     */
    private ItemListPanel listPanel;

    /**
     * カレントキー
     */
    private String currentKey;

    /**
     * マップ
     */
    private Map valueMap;

    /**
     * コンストラクタ
     * 
     * @param parent
     *            親フレーム
     */
    public ArgumentHistoryDialog(Frame parent) {
        // Passing true makes the dialog modal, so the caller's setVisible(true) returns only after
        // OK or Cancel hides it.
        super(parent, true);

        Container contentPane = getContentPane();
        listPanel = new ItemListPanel();
        contentPane.add(new JScrollPane(listPanel), BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        // pack lays out the children first; setSize then fixes the window at 600x350 whatever size
        // pack chose.
        pack();
        setSize(600, 350);
        setLocationRelativeTo(parent);
    }

    /** ボタン押下イベント。 */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // These strings must match the action commands that createButtonPanel sets on the two
        // buttons.
        if (cmd.equals("OK")) {
            applySelection();
            setVisible(false);
        } else if (cmd.equals("CANCEL")) {
            setVisible(false);
        }
    }

    private void applySelection() {
        String selected = listPanel.getSelectedValue();

        // Slot 0 is replaced rather than a new item added: with items [a, b] and selection c the
        // combo box becomes [c, b], and an empty combo box becomes [c].
        if (comboBox.getItemCount() > 0) {
            comboBox.removeItemAt(0);
        }

        comboBox.insertItemAt(selected, 0);
        // The combo box's renderer must be a ComboBoxRenderer, or the cast on the next line throws
        // ClassCastException; the renderer is given the updated items in combo order.
        comboBox.setSelectedItem(selected);
        ((ComboBoxRenderer) comboBox.getRenderer()).setItems(getComboItems());
        // The panel's current item list replaces whatever the map held under currentKey.
        valueMap.put(currentKey, listPanel.getItems());
    }

    private String[] getComboItems() {
        // The items are copied in combo order and each is cast to String, so the combo box must
        // hold only strings.
        String[] items = new String[comboBox.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) comboBox.getItemAt(i);
        }
        return items;
    }

    private Component createButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(JP.co.obnevio.caddies.jomt.jsystem.JudeResources
                .getJudeProps().getString("projectview.button.ok.label")); //$NON-NLS-1$
        ok.setActionCommand("OK"); //$NON-NLS-1$
        ok.addActionListener(this);

        JButton cancel = new JButton(
                JP.co.obnevio.caddies.jomt.jsystem.JudeResources.getJudeProps().getString(
                        "projectview.button.cancel.label")); //$NON-NLS-1$
        cancel.setActionCommand("CANCEL"); //$NON-NLS-1$
        cancel.addActionListener(this);
        buttonPanel.add(ok);
        buttonPanel.add(cancel);

        // The separator sits above the right-aligned OK and Cancel buttons.
        JPanel result = new JPanel(new BorderLayout());
        result.add(new JSeparator(), BorderLayout.NORTH);
        result.add(buttonPanel, BorderLayout.SOUTH);
        return result;
    }

    /**
     * comboBox を設定します。
     * 
     * @param comboBox
     *            設定する comboBox
     */
    public void setComboBox(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    /**
     * items を設定します。
     * 
     * @param items
     *            設定する items
     */
    public void setItems(String[] items) {
        listPanel.setItems(items);
    }

    /**
     * currentKey を設定します。
     * 
     * @param currentKey
     *            設定する currentKey
     */
    public void setCurrentKey(String currentKey) {
        this.currentKey = currentKey;
    }

    /**
     * valueMap を設定します。
     * 
     * @param valueMap
     *            設定する valueMap
     */
    public void setValueMap(Map valueMap) {
        this.valueMap = valueMap;
    }
}
