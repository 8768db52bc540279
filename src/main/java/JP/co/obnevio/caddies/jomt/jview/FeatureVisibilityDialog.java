/*
 * Builds a modal dialog with two scrolling columns of check boxes, one for the attributes and one
 * for the operations of the presentation's classifier. Each box starts checked when the
 * presentation already shows that feature. Parallel lists keep every feature at the same index as
 * its box. When the dialog closes, the caller reads isApproved and then the checked features.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The modal dialog that chooses which attributes and operations a classifier presentation shows:
 * a check box per feature, checked while it is shown.
 */
public class FeatureVisibilityDialog extends JDialog {

    /**
     * Each feature list and its box list are filled together by column, so structural.get(i)
     * belongs to structuralBoxes.get(i), and checked relies on those matching indexes.
     */
    private final List structuralBoxes = new ArrayList();
    private final List behavioralBoxes = new ArrayList();
    private final List structural = new ArrayList();
    private final List behavioral = new ArrayList();
    private boolean approved = false;

    /** Makes the dialog for the classifier presentation. */
    public FeatureVisibilityDialog(JFrame owner, IClassifierPresentation presentation) {
        super(owner, true);
        // The model is cast to UClassifier, so a presentation whose model is not a classifier
        // throws ClassCastException here.
        UClassifier classifier = (UClassifier) presentation.getModel();
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(column("Attributes", classifier.getStructuralFeatures(), presentation, structural, structuralBoxes));
        lists.add(column("Operations", classifier.getBehavioralFeatures(), presentation, behavioral, behavioralBoxes));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // approved is set before dispose. That way it already reads true when the modal
            // dialog's blocking show returns.
            approved = true;
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(lists, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes the dialog without setting approved, so the caller treats it
        // like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private static JPanel column(String title, List features, IClassifierPresentation p, List kept, List boxes) {
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        for (Iterator it = features.iterator(); it.hasNext();) {
            UFeature feature = (UFeature) it.next();
            // The box's starting state mirrors the presentation's current visibility of the
            // feature.
            JCheckBox box = new JCheckBox(feature.getNameString(), p.isFeatureVisible(feature));
            kept.add(feature);
            boxes.add(box);
            list.add(box);
        }
        JPanel column = new JPanel(new BorderLayout());
        column.add(new JLabel(title), BorderLayout.NORTH);
        column.add(new JScrollPane(list), BorderLayout.CENTER);
        return column;
    }

    /**
     * Walks the features by index and keeps those whose box at the same index is checked. For
     * example, features a, b, c with boxes 0 and 2 checked give [a, c].
     */
    private static List checked(List features, List boxes) {
        List result = new ArrayList();
        for (int i = 0; i < features.size(); i++) {
            if (((JCheckBox) boxes.get(i)).isSelected()) {
                result.add(features.get(i));
            }
        }
        return result;
    }

    /** Returns whether the dialog ended with OK. */
    public boolean isApproved() {
        return approved;
    }

    /** Returns the attributes checked. */
    public List getSelectedStructuralFeatures() {
        return checked(structural, structuralBoxes);
    }

    /** Returns the operations checked. */
    public List getSelectedBehavioralFeatures() {
        return checked(behavioral, behavioralBoxes);
    }
}
