package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import unnamed.ElementModel;
import unnamed.ProjectService;
import unnamed.ToolBarItem;

/**
 * Base of the tool's dialogs. Escape and closing the window go through onWindowClosing. The
 * dialogs of an editor's element (or of a kind of element to create) also get OK and Cancel
 * buttons and a TemplateController that enables OK.
 */
public class BaseDialog extends JDialog implements KeyListener {

    /** Controller of an editor's element dialog, null for other dialogs. */
    protected Object controller = null;

    /** Project service the dialog works with, from createModel. */
    protected ProjectService projectService = null;

    /** Element edited, or null. */
    protected ElementModel elementModel = null;

    /** Kind of element to create, or null. */
    protected ToolBarItem modelType = null;

    /** OK button of an editor's element dialog. */
    protected JButton okButton = null;

    /** Result: 1 after OK, -1 otherwise. */
    protected int result = -1;

    /**
     * @param owner owner frame
     * @param title title of the dialog
     */
    public BaseDialog(JFrame owner, String title) {
        super(owner, title);
        initialize(false);
    }

    /**
     * @param owner owner frame
     * @param modal whether the dialog is modal
     */
    public BaseDialog(JFrame owner, boolean modal) {
        super(owner, modal);
        initialize(false);
    }

    /**
     * Dialog of an element of an editor.
     *
     * @param owner editor the element belongs to
     * @param model element edited
     * @param modal whether the dialog is modal
     */
    public BaseDialog(Editor owner, ElementModel model, boolean modal) {
        this(owner, null, model, modal);
    }

    /**
     * Dialog of a kind of element of an editor.
     *
     * @param owner editor the element belongs to
     * @param type kind of element to create
     * @param model element edited, or null
     * @param modal whether the dialog is modal
     */
    public BaseDialog(Editor owner, ToolBarItem type, ElementModel model, boolean modal) {
        // The dialog is created with no owner frame.
        super((Frame) null, modal);
        this.modelType = type;
        this.elementModel = model;
        // createModel runs inside the constructor, before a subclass's field initialisers. An
        // override must not rely on its own instance fields.
        this.projectService = createModel();
        // initialize runs before the TemplateController is made, so okButton already exists when
        // the controller gets the dialog.
        initialize(true);
        this.controller = new TemplateController(this);
    }

    private void initialize(boolean withButtons) {
        // The title bar's close does nothing by itself. onWindowClosing decides, so an override
        // can keep the dialog open or clean up first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onWindowClosing(e);
            }
        });
        // Key events go to the focused component, so Escape reaches this listener only while the
        // dialog itself has focus.
        addKeyListener(this);
        if (withButtons) {
            okButton = new JButton(localize("projectview.button.ok.label"));
            JButton cancelButton = new JButton(localize("projectview.button.cancel.label"));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // result is set before onWindowClosing so that an override can already read
                    // getResult.
                    result = 1;
                    onWindowClosing(null);
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    result = -1;
                    onWindowClosing(null);
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(okButton);
            buttons.add(cancelButton);
            getContentPane().add(buttons, BorderLayout.SOUTH);
        }
    }

    /**
     * A missing resource key shows the key itself as the label instead of failing.
     */
    private static String localize(String key) {
        try {
            return JudeResources.getProjectViewProps().loadFrom(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * @return the project service the dialog works with; none by default
     */
    protected ProjectService createModel() {
        return null;
    }

    /**
     * Called when the window is closed, by OK, Cancel or Escape; hides the dialog.
     *
     * @param e the window event, or null for the buttons and Escape
     */
    public void onWindowClosing(WindowEvent e) {
        // Only hides: the dialog is not disposed, so it can be shown again with its state.
        setVisible(false);
    }

    /**
     * @return 1 if the dialog was closed with OK, -1 otherwise
     */
    public int getResult() {
        return result;
    }

    /**
     * Escape closes the dialog.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            result = -1;
            onWindowClosing(null);
        }
    }

    /**
     * Typed keys need no handling.
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Released keys need no handling.
     */
    public void keyReleased(KeyEvent e) {
    }
}
