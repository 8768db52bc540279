package JP.co.obnevio.caddies.jomt.jviewElement;

/**
 * Base of the small stereotype icons drawn inside a presentation rectangle (a stick figure, a
 * plain rectangle). The subclass builds its figures and lays them out in updateLayout.
 */
public abstract class IconElement extends AbstractViewElement {

    /** Lays the icon out from its presentation. */
    public abstract void updateLayout();

    /** Same as updateLayout. */
    @Override
    public void refresh() {
        updateLayout();
    }

    /** Sets whether the label is shown under the icon; each icon overrides it. */
    public void setShowLabel(boolean flag) {
    }
}
