package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.SelectableItem;
import unnamed.TextDrawer;

/**
 * The text view of diagram labels and rows (names, attribute rows of ER entities, ...): an
 * AbstractTextView with its frame node, a name, and the SelectableItem side that views with
 * selectable rows use.
 */
public class TextItem extends AbstractTextView implements SelectableItem {

    /**
     * Starts as an empty string, never null, until setName replaces it.
     */
    private String name = "";

    /**
     * A text item without a presentation.
     */
    public TextItem() {
        super();
    }

    /**
     * A text item showing the presentation (its holder wraps the presentation and its model).
     */
    public TextItem(IUPresentation presentation) {
        super(presentation);
    }

    /**
     * A text item for the holder.
     */
    public TextItem(PresentationHolder holder) {
        super(holder);
    }

    /**
     * Creates the frame node, which shows the selection handles of the text.
     */
    @Override
    protected void setupNodes() {
        // The frame is made a child so it is laid out and drawn with the item. Its owner is set
        // before it is added.
        frameNode = new TextFrame();
        frameNode.setOwner(getOwner());
        addChild(frameNode);
        // The drawer holds the text typed while the label is edited in place (DiagramMode reads
        // it when the edit ends); it is not drawn.
        drawer = new TextDrawer();
        // It gets the same owner as the frame but is never added as a child.
        drawer.setOwner(getOwner());
    }

    /**
     * The text shown (AbstractTextView.setText keeps it in its own field, not in GraphicsState's).
     */
    @Override
    public String getText() {
        return text;
    }

    /**
     * Sets the opacity of the item's shape box (the dotted box around the text): the views make
     * their labels transparent with setAlpha(0) (TextPresentationView, LinkView,
     * NodeInstanceView, ...), which leaves only the text.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // shapeNode is not created here, so it may still be null when the alpha is set.
        if (shapeNode != null) {
            shapeNode.setAlpha(alpha);
        }
    }

    /**
     * Sets the item's name (the full text it stands for, which may differ from what is drawn).
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The owner (the presentation holder) while the item is selected, else null.
     */
    public Object[] getSelection() {
        // Returns null rather than an empty array when unselected, so callers must check for null.
        return isSelected() ? new Object[] {getOwner()} : null;
    }

    /**
     * The presentation of the holder that owns the item, or null.
     */
    public Object getPresentation() {
        Object owner = getOwner();
        // instanceof is false for a null owner too, so both a missing and a foreign owner give
        // null instead of a ClassCastException.
        return (owner instanceof PresentationHolder)
                ? ((PresentationHolder) owner).getPresentation() : null;
    }
}
