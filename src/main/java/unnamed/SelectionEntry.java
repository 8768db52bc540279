package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

/**
 * A selectable figure of a diagram editor: its selectable item (the figure, whose
 * getPresentation first-commit OpenDiagramEditorWithTargetPresentationCommand reads) and its
 * selection.
 */
public class SelectionEntry {

    private final DiagramObject figure;

    /** Makes the entry of a figure. */
    public SelectionEntry(DiagramObject figure) {
        this.figure = figure;
    }

    /**
     * Returns the figure as a selectable item (its getPresentation is the presentation it
     * shows): the figure itself when it is one, else an item that reads the figure's holder.
     */
    public Object getItem() {
        if (figure instanceof SelectableItem) {
            return figure;
        }
        return new FigureItem(figure);
    }

    /** A figure that is no SelectableItem (a view element) seen as one. */
    private static final class FigureItem implements SelectableItem {

        private final DiagramObject figure;

        FigureItem(DiagramObject figure) {
            this.figure = figure;
        }

        public Object[] getSelection() {
            return figure.isSelected() ? new Object[] {figure} : new Object[0];
        }

        public Object getPresentation() {
            Object holder = figure.getPresentationHolder();
            return holder instanceof PresentationHolder ? ((PresentationHolder) holder).getPresentation() : null;
        }

        public Object getReference() {
            return figure.getPresentationHolder();
        }

        public boolean isSelected() {
            return figure.isSelected();
        }

        public void setActive(boolean active) {
            figure.setActive(active);
        }

        public void setSelectable(boolean selectable) {
            figure.setSelectable(selectable);
        }

        public void setShown(boolean shown) {
            figure.setShown(shown);
        }

        public void setVisible(boolean visible) {
            figure.setVisible(visible);
        }
    }

    /** Selects or deselects the figure. */
    public void setSelected(boolean selected) {
        figure.setSelected(selected);
    }
}
