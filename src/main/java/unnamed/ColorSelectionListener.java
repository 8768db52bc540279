package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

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

    /** Returns the command a click raises. */
    public String getCommand() {
        return command;
    }

    /** Shows a colour ("r,g,b") on the button. */
    public void setColor(String rgb, AbstractButton button) {
        final Color color = parse(rgb);
        if (color == null) {
            return;
        }
        button.setIcon(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());
                g.setColor(Color.GRAY);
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
        if (command != null) {
            DefaultCommandListener.getInstance().commandPerformed(
                new CommandEvent(e.getSource(), e.getID(), command, e.getWhen(), e.getModifiers()));
        }
    }

    private static Color parse(String rgb) {
        StringTokenizer st = new StringTokenizer(rgb == null ? "" : rgb, ",");
        try {
            return new Color(Integer.parseInt(st.nextToken().trim()), Integer.parseInt(st.nextToken().trim()),
                Integer.parseInt(st.nextToken().trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
