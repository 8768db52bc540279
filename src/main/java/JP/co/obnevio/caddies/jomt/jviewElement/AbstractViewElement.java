package JP.co.obnevio.caddies.jomt.jviewElement;

import unnamed.GraphicsState;
import unnamed.ModelEventListener;
import unnamed.PresentationColor;
import unnamed.SelectionEvent;

public abstract class AbstractViewElement extends GraphicsState {

    protected static final double DEFAULT_SIZE = 15.0;


    public void setFilled(boolean b) { super.setFilled(b); }

    public void setLineWidth(int width) { super.setLineWidth(width); }

    public void initialize() { refresh(); }

    public void setLineStyle(int style) { super.setLineStyle(style); }

    public void setLineColor(PresentationColor c) { super.setLineColor(c); }

    public void setFillStyle(int style) { super.setFillStyle(style); }

    /**
     * The default does nothing, so subclasses without a fill need not override it.
     */
    public void setFillColor(PresentationColor c) {
    }

   
    @Override
    public void handleModelEvent(SelectionEvent e) {
        // The count is read once, so a listener added during dispatch is not called for this
        // event.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((ModelEventListener) listeners.get(i)).handleModelEvent(e);
        }
    }

    /** Lays the element out from its presentation; subclasses with figures override it. */
    public void refresh() {
    }

    /** Same as refresh. */
    public void layout() {
        refresh();
    }

    /** Sets whether the element's label is shown; elements with a label override it. */
    public void setLabelVisible(boolean flag) {
    }
}
