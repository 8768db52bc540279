package unnamed;

import JP.co.obnevio.caddies.golf.util.GolfProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * The listener of a colour button of a tool bar: a click raises its command (such as
 * "SetFontColor%r,g,b") through the command listener; the button shows the colour last chosen.
 */
public class ColorSelectionListener implements ActionListener {

    private String command;

    /** Makes the listener raising the given command. */
    public ColorSelectionListener(String command) {
        this.command = command;
    }

    /** Sets the command a click raises. */
    public void setCommand(String command) {
        this.command = command;
    }

    /** Shows a colour ("r,g,b") on the button. */
    public void setColor(String rgb, AbstractButton button) {
        PresentationColor parsed = GolfProperties.toColor(rgb);
        // When toColor gives no colour, the button keeps the icon it had.
        if (parsed == null) {
            return;
        }
        final Color color = parsed.getColor();
        // The colour is captured when the icon is made, so a later setColor replaces the icon
        // rather than changing this one.
        button.setIcon(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());
                g.setColor(Color.GRAY);
                // drawRect covers one pixel more than its width and height, so the minus 1 keeps
                // the gray border inside the 16 by 16 swatch.
                g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }

            public int getIconWidth() {
                return 16;
            }

            public int getIconHeight() {
                return 16;
            }
        });
    }

    /** Raises the command. */
    public void actionPerformed(ActionEvent e) {
        // Without a command a click does nothing; otherwise the click's source, id, time and
        // modifiers are passed on with it.
        if (command != null) {
            DefaultCommandListener.getInstance().commandPerformed(
                new CommandEvent(e.getSource(), e.getID(), command, e.getWhen(), e.getModifiers()));
        }
    }
}
