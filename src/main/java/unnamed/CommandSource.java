/*
 * Turns Swing action and focus events into CommandEvents that carry this source's command string
 * and modifiers, and sends them to CommandListeners. The listener list is static, so every
 * instance shares it: a listener added through one instance hears commands from all of them. Only
 * an instance built while the list is empty adds the default listener. Focus gain records the
 * field's text, and focus loss fires only when that text changed; action events and fireCommand
 * dispatch directly.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

/**
 * 認識できるコマンドリスナー
 */

public class CommandSource
        implements ActionListener, FocusListener {



    public CommandSource(String command) {
        // Defaults the modifiers to 0x01, the same value the two-argument constructor writes
        // before it applies its argument.
        this(command, 0x01);
    }



    protected String getCommand() {
        return this.command;
    }



    protected void setCommand(String command) {
        this.command = command;
    }



    public void setModifiers(int modifiers) {
        this.modifiers = modifiers;
    }


    public void addCommandListener(CommandListener l) {
        listenerList.add(CommandListener.class, l);
    }



    public void removeCommandListener(CommandListener l) {
        listenerList.remove(CommandListener.class, l);
    }

    /**
     * コンポーネントがフォーカスを得た時に呼び出される
     * @param e イベント
     */
    public void focusGained(FocusEvent e) {

        if (e.getComponent() instanceof JTextComponent) {
            // The snapshot compared in focusLost; a combo box whose selection is not a String
            // leaves the previous value in place.
            lastText = ((JTextComponent)e.getComponent()).getText();
        }
         else if (e.getComponent() instanceof JComboBox) {
            JComboBox c = (JComboBox)e.getComponent();

            if (c.getSelectedItem() instanceof String) {
                lastText = (String)c.getSelectedItem();
            }

        }

    }



    public void focusLost(FocusEvent e) {

        if (e.getComponent() instanceof JTextComponent) {

            JTextComponent c = (JTextComponent)e.getComponent();
            // If no snapshot was taken, lastText is still null and equals(null) is false, so the
            // loss fires.
            if (!c.getText().equals(lastText)) {
                fireFromFocus(e);
            }

        }
         else if (e.getComponent() instanceof JComboBox) {

            JComboBox c = (JComboBox)e.getComponent();

            if (c.getSelectedItem() instanceof String) {

                if (!c.getSelectedItem().equals(lastText)) {
                    fireFromFocus(e);
                }

            }
             else {
                // Non-String combo selections, and components of any other kind, always fire on
                // focus loss because no text can be compared.
                fireFromFocus(e);
            }

        }
         else {
            fireFromFocus(e);
        }


    }

    /**
     * フォーカスイベントからコマンドリスナにコマンドを転送。
     * @param e イベント
     */
    public void fireFromFocus(FocusEvent e) {

        // Only this focus path checks enabled; actionPerformed and fireCommand dispatch
        // regardless.
        if (!this.isEnabled()) {
            return ;
        }

        CommandEvent c = new CommandEvent(e.getSource(),
                                          e.getID(), this.command, -1, this.modifiers);
        this.dispatchCommand(c);
    }



    protected void dispatchCommand(CommandEvent commandEvent) {

        Object[] listeners = listenerList.getListenerList();
        // The list stores class and listener in alternating slots, so the walk steps by two from
        // the end and calls listeners in reverse order of registration.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CommandListener.class) {
                ((CommandListener)listeners[i + 1]).commandPerformed(commandEvent);
            }
        }
    }



    public void actionPerformed(ActionEvent e) {
        CommandEvent c = new CommandEvent(e.getSource(), e.getID(), this.command, -1, this.modifiers);

        this.dispatchCommand(c);
    }

    /**
     * コマンドを発行。
     */
    public void fireCommand() {

        CommandEvent c = new CommandEvent(this, 1,
                                          this.command, -1, this.modifiers);
        this.dispatchCommand(c);
    }

    public CommandSource(String command, int modifiers) {
        this.enabled = true;
        this.modifiers = 0x01;
        this.lastText = null;
        this.setCommand(command);

        if (listenerList.getListenerCount() < 1) {
            addCommandListener(DefaultCommandListener.getInstance());
        }

        // Overwrites the 0x01 set above, so the argument is the final value.
        this.modifiers = modifiers;

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String command;
    protected boolean enabled;
    protected int modifiers;
    protected static final EventListenerList listenerList = new EventListenerList();
    String lastText;

}
