package JP.co.obnevio.caddies.jomt.jviewElement;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

import unnamed.ModelEventListener;
import unnamed.TextFigure;

/**
 * Figure of a text element while it is edited: it listens to the keys of the edit component and
 * shows the text typed so far. With enter-commits on, Enter (without Shift) inserts no line break,
 * so the caller can end the edit on it.
 */
public class VariableSelectionDialog extends TextFigure implements KeyListener, ModelEventListener {

    /** Whether the element is being edited. */
    private boolean editing = false;

    /** Whether long lines wrap. */
    private boolean lineWrap = false;

    /** Whether Enter ends the edit instead of breaking the line. */
    private boolean enterCommits = true;

    /**
     * @return whether the element is being edited
     */
    public boolean isEditing() {
        return editing;
    }

    /**
     * Starts or ends the edit; the figure shows only while editing.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        // Visibility follows editing, so the typed text shows only during an edit.
        setVisible(editing);
    }

    /**
     * @return whether long lines wrap
     */
    public boolean isLineWrap() {
        return lineWrap;
    }

    /**
     * @param lineWrap whether long lines wrap
     */
    public void setLineWrap(boolean lineWrap) {
        this.lineWrap = lineWrap;
    }

    /**
     * @return whether Enter ends the edit
     */
    public boolean isEnterCommits() {
        return enterCommits;
    }

    /**
     * @param enterCommits whether Enter ends the edit
     */
    public void setEnterCommits(boolean enterCommits) {
        this.enterCommits = enterCommits;
    }

    /**
     * Keeps Enter from breaking the line when it ends the edit.
     */
    public void keyPressed(KeyEvent e) {
        // Consuming the press keeps the text component from inserting the line break. Shift+Enter,
        // and any Enter outside an edit, still breaks the line.
        if (editing && enterCommits && e.getKeyCode() == KeyEvent.VK_ENTER && !e.isShiftDown()) {
            e.consume();
        }
    }

    /**
     * Typed characters are shown on release.
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Shows the text of the edit component.
     */
    public void keyReleased(KeyEvent e) {
        // The text is read on release, after the key has changed the component, and the whole
        // component text is shown, not just the key. Events from other sources are ignored.
        if (editing && e.getSource() instanceof JTextComponent) {
            setText(((JTextComponent) e.getSource()).getText());
        }
    }
}
