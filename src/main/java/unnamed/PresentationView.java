package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A view that shows presentations of a diagram: the points and the two end presentations
 * gathered for a relation to be drawn (subclasses create it), the label editor in which a label
 * is typed and the item selected.
 */
public class PresentationView {

    /** The diagram the presentations go in. */
    protected SimpleDiagram diagram;

    /** The points of the relation, its two ends first and last. */
    protected List points = new ArrayList();

    /** The presentation at the owner's end. */
    protected IUPresentation ownerPresentation;

    /** The presentation at the other end. */
    protected IUPresentation otherPresentation;

    /**
     * One editor for the whole life of the view, so callers always get the same instance.
     */
    private final JTextComponent labelEditor = new JTextField();
    private Object selectedItem;

    /** Makes the view of a diagram. */
    public PresentationView(SimpleDiagram diagram) {
        // The diagram is kept as given and is not checked for null.
        this.diagram = diagram;
    }

    /** Adds a point of the relation. */
    public void addPoint(Pnt2d point) {
        // Points are appended in call order, so the owner end's point must be added first and the
        // other end's point last.
        points.add(point);
    }

    /** Sets the presentation at the owner's end. */
    public void setOwnerPresentation(IUPresentation presentation) {
        // Either end presentation may still be null until it is set.
        this.ownerPresentation = presentation;
    }

    /** Sets the presentation at the other end. */
    public void setOtherPresentation(IUPresentation presentation) {
        this.otherPresentation = presentation;
    }

    /** Returns the editor in which a label is typed. */
    public JTextComponent getLabelEditor() {
        return labelEditor;
    }

    /** Sets the item selected. */
    public void setSelectedItem(Object item) {
        this.selectedItem = item;
    }

    /** Returns the item selected, or null. */
    public Object getSelectedItem() {
        // Null until an item is set.
        return selectedItem;
    }
}
