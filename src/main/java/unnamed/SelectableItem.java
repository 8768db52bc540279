package unnamed;

/**
 * Something shown that can be selected: a view of the project view, or a part of a figure.
 */
public interface SelectableItem {

    /** Returns the selected objects, or null. */
    Object[] getSelection();

    /** Returns the presentation the item shows, or null. */
    Object getPresentation();

    /** Returns the object the item refers to, or null. */
    Object getReference();

    /** Whether the item is selected. */
    boolean isSelected();

    /** Marks the item as the active one. */
    void setActive(boolean active);

    /** Sets whether the item can be selected. */
    void setSelectable(boolean selectable);

    /** Sets whether the item is shown. */
    void setShown(boolean shown);

    /** Sets whether the item is visible. */
    void setVisible(boolean visible);
}
