package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Receives each element a relation creator has made.
 */
public interface CreatedElementHandler {

    /**
     * @param created element just made
     */
    void handle(UModelElement created);
}
