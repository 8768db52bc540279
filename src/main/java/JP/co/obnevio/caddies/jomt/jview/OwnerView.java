package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.ViewComponent;

/**
 * An editor window that shows one element at a time (the window manager's "editors"): it is told
 * the element selected in the diagrams and disposed when it closes.
 */
public interface OwnerView extends ViewComponent {

    /** Shows the element now selected. */
    void elementChanged(UElement element);

    /** Releases the editor. */
    void dispose();
}
