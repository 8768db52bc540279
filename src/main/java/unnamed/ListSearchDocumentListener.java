/*
 * Keeps a JList in step with a text document. Every insert, remove or attribute change runs
 * selectMatchingItem, which reads the whole document text. It scrolls to the first item that
 * starts with that text, ignoring case. If that item's text equals the whole input, ignoring case,
 * a ListSelectionTask is queued with SwingUtilities.invokeLater to select it.
 */
package unnamed;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;

/**
 * 入力テキストに対応するリストのアイテムを自動的に選択します。
 *
 *
 */
public class ListSearchDocumentListener implements DocumentListener {

    JList list = null;

	/** Outer Class */
	final FileSelectionPanel owner;

    public ListSearchDocumentListener(FileSelectionPanel owner, JList list) {
    	this.owner = owner;
        this.list = list;
    }

    public void insertUpdate(DocumentEvent e) {
        selectMatchingItem(e);
    }

    public void removeUpdate(DocumentEvent e) {
        selectMatchingItem(e);
    }

    public void changedUpdate(DocumentEvent e) {
        selectMatchingItem(e);
    }

    /**
     * テキストに対応するlist itemを選択します。
     * @param e
     */
    private void selectMatchingItem(DocumentEvent e) {
        String target = "";
        try {
            Document d = e.getDocument();
            target = d.getText(0, d.getLength());
        } catch ( BadLocationException bex ) {
            bex.printStackTrace();
        }

        // Example: with items Alpha and Beta, typing be scrolls to Beta without selecting it, and
        // typing beta selects it. Empty text, including after a BadLocationException, and an empty
        // model do nothing. When nothing matches, index 0 is scrolled to and compared.
        if ( target.length() > 0 ) {
            if (list.getModel().getSize() == 0) {
                return;
            }
            int matches = list.getNextMatch(target, 0, Position.Bias.Forward);
            if ( matches < 0) {
                matches = 0;
            }
            list.ensureIndexIsVisible(matches);

            if (target.equalsIgnoreCase(list.getModel().getElementAt(matches).toString())) {
            	// 一致した項目が未選択なら後で選択する
            	if (matches != list.getSelectedIndex()) {
            		SwingUtilities.invokeLater(new ListSelectionTask(this, matches));
            	}
            }
        }
    }

}
