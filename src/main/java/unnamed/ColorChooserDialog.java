package unnamed;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The modal dialog in which a colour is chosen. Its result is 1 when the user confirmed, 0
 * otherwise; the chosen colour is a presentation colour.
 */
public class ColorChooserDialog extends JDialog {

    /**
     * Shared by every dialog made after setOwnerWindow; while it is unset, dialogs are made with a
     * null owner.
     */
    private static Frame ownerWindow;

    private final JColorChooser chooser;
    private int result = 0;

    /** Sets the window the dialogs open over (a WindowProvider or a Frame). */
    public static void setOwnerWindow(Object window) {
        ownerWindow = WindowUtil.toFrame(window);
    }

    /** Makes a dialog starting at the colour (white when null), titled from the resources. */
    public static ColorChooserDialog create(Color initial, PropertyBundle resources, Object preferences) {
        String title = "Color";
        try {
            // The title from the resources is used only when it is present; a null bundle, a null
            // value or a runtime exception from the bundle all leave "Color".
            if (resources != null && resources.getString("ui.dialog.color_chooser.title") != null) {
                title = resources.getString("ui.dialog.color_chooser.title");
            }
        } catch (RuntimeException e) {
            title = "Color";
        }
        return new ColorChooserDialog(ownerWindow, title, initial == null ? Color.WHITE : initial);
    }

    private ColorChooserDialog(Frame owner, String title, Color initial) {
        // Modal, so showDialog does not return until OK, Cancel or the window's close button
        // closes the dialog.
        super(owner, title, true);
        chooser = new JColorChooser(initial);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // The result is set before dispose, so the caller sees 1 once showDialog returns;
            // Cancel and closing the window leave 0.
            result = 1;
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(chooser, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window counts as Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    /** Shows the dialog until it is closed. */
    public void showDialog() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Returns 1 when the user confirmed, 0 otherwise. */
    public int getResult() {
        return result;
    }

    /** Returns the colour chosen. */
    public PresentationColor getSelectedColor() {
        // Reads the chooser's current colour even after Cancel, so callers check getResult first.
        return PresentationColorFactory.getInstance().getPresentationColor(chooser.getColor());
    }
}
