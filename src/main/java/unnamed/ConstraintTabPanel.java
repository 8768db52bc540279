package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing an element's constraints: a header with the title and, as body, a constraint
 * table. While listening, a change of the element refreshes the panel.
 */
public class ConstraintTabPanel extends JPanel {

    /** Element whose constraints are shown, or null. */
    protected UModelElement modelElement = null;

    /** Header of the content. */
    protected JComponent headerComponent = null;

    /** Body of the content: the constraint table. */
    protected JComponent bodyComponent = null;

    /** Footer of the content, if any. */
    protected JComponent footerComponent = null;

    /** Content built for an element, or null while none is built. */
    protected JComponent contentComponent = null;

    /** Whether the content is built. */
    private boolean built = false;

    /** Whether the panel follows changes of the element. */
    private boolean listening = false;

    /** Constraint table of the content. */
    private ConstraintTab constraintTab = null;

    /**
     * A change of the element rebuilds the panel. refresh() stops listening while it works, so
     * changes made during the refresh do not call reset() again.
     */
    private final Observer elementObserver = new Observer() {
        public void update(Observable observable, Object arg) {
            reset();
        }
    };

    /**
     * Creates an empty panel.
     */
    public ConstraintTabPanel() {
        super(new BorderLayout());
    }

    /**
     * Builds the content if needed and lists the element's constraints.
     */
    protected void refresh() {
        // Off during the refresh so this panel's own work does not re-enter reset() through the
        // observer.
        setListening(false);
        // The content is built only once. After setBuilt(false), the next refresh replaces the
        // header and makes a new ConstraintTab.
        if (!built) {
            removeAll();
            headerComponent = new JLabel(getTitle());
            constraintTab = new ConstraintTab();
            bodyComponent = constraintTab;
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(headerComponent, BorderLayout.NORTH);
            panel.add(bodyComponent, BorderLayout.CENTER);
            contentComponent = panel;
            add(panel);
            built = true;
        }
        // With no element, only the content is built; the table keeps whatever rows it had.
        if (modelElement != null) {
            constraintTab.setModel(modelElement);
            constraintTab.build();
            constraintTab.refresh();
        }
        setListening(true);
    }

    /**
     * Refreshes the panel for its element.
     */
    public void reset() {
        refresh();
        revalidate();
        repaint();
    }

    /**
     * Refreshes the panel while it has no element.
     */
    protected void resetWithoutModel() {
        refresh();
        revalidate();
        repaint();
    }

    /**
     * @param isBuilt false to have the next refresh build the content again
     */
    public void setBuilt(boolean isBuilt) {
        built = isBuilt;
    }

    /**
     * Starts or stops following changes of the element.
     */
    public void setListening(boolean isListening) {
        // The observer is added or removed only when the state really changes, so it is never
        // registered twice. Replace modelElement only while listening is off, since removal acts
        // on whichever element is current then.
        if (modelElement != null && listening != isListening) {
            if (isListening) {
                modelElement.addObserver(elementObserver);
            } else {
                modelElement.deleteObserver(elementObserver);
            }
        }
        // The flag is kept even with no element, so a later element is not observed until
        // listening is turned on again.
        listening = isListening;
    }

    /**
     * @return the title of the panel
     */
    public String getTitle() {
        return translate("projectview.tab.constraint.label");
    }

    /**
     * @see AbstractPropertyPanel#translate(String)
     */
    protected static String translate(String key) {
        return AbstractPropertyPanel.translate(key);
    }
}
