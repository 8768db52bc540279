package unnamed;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The pane that shows a diagram as text: the main text (the elements) above the sub text (the
 * relations).
 */
public class TextView extends JPanel {

    private final JTextArea mainArea = new JTextArea();

    private final JTextArea subArea = new JTextArea();

    private String mainText = "";

    private String subText = "";

    /** Makes the empty view. */
    public TextView() {
        // The layout has two rows of equal height, main text above sub text.
        super(new GridLayout(2, 1));
        mainArea.setEditable(false);
        subArea.setEditable(false);
        add(new JScrollPane(mainArea));
        add(new JScrollPane(subArea));
    }

    /** Sets the main text, shown on refresh. */
    public void setMainText(String text) {
        // The setters only store the text, so nothing shows until refresh. Null is stored as "".
        mainText = text == null ? "" : text;
    }

    /** Sets the sub text, shown on refresh. */
    public void setSubText(String text) {
        subText = text == null ? "" : text;
    }

    /** The main text. */
    public String getMainText() {
        return mainText;
    }

    /** The sub text. */
    public String getSubText() {
        return subText;
    }

    /** Shows the texts set. */
    public void refresh() {
        mainArea.setText(mainText);
        subArea.setText(subText);
        // The caret returns to the start so each refresh shows the texts from the top.
        mainArea.setCaretPosition(0);
        subArea.setCaretPosition(0);
    }

    /** The pane holding the view (the view itself). */
    public TextView getPane() {
        return this;
    }

    /**
     * Brings the view to the front: selects its tab when it lies in a tabbed pane, and shows it.
     */
    public void setActive(boolean active) {
        // setActive(false) does nothing; it does not hide the view.
        if (!active) {
            return;
        }
        setVisible(true);
        // A tab is selected only when the direct parent is the tabbed pane.
        if (getParent() instanceof JTabbedPane) {
            ((JTabbedPane) getParent()).setSelectedComponent(this);
        }
        mainArea.requestFocusInWindow();
    }
}
