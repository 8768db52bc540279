package JP.co.obnevio.caddies.jomt.jviewElement;

import unnamed.DiagramObject;
import unnamed.ModelEventListener;
import unnamed.PresentationColor;
import unnamed.SelectionEvent;

public abstract class AbstractViewElement extends DiagramObject {

    protected static final double DEFAULT_SIZE = 15.0;


    public abstract void setFilled(boolean b);

    public abstract void setLineWidth(int width);

    public abstract void initialize();

    public abstract void setLineStyle(int style);

    public abstract void setLineColor(PresentationColor c);

    public abstract void setFillStyle(int style);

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

}
