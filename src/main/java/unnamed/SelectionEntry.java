package unnamed;

/**
 * A selectable figure of a diagram editor: its selectable item (the figure's presentation
 * holder) and its selection.
 */
public class SelectionEntry {

    private final DiagramObject figure;

    /** Makes the entry of a figure. */
    public SelectionEntry(DiagramObject figure) {
        this.figure = figure;
    }

    /** Returns the item the figure shows (its presentation holder), or null. */
    public Object getItem() {
        return figure.getPresentationHolder();
    }

    /** Selects or deselects the figure. */
    public void setSelected(boolean selected) {
        figure.setSelected(selected);
    }

    /** Returns whether the figure is selected. */
    public boolean isSelected() {
        return figure.isSelected();
    }
}
