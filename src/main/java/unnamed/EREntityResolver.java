package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import com.change_vision.jude.api.inf.model.IEREntity;

/**
 * Finds the model entity an API entity stands for.
 */
public interface EREntityResolver {

    /** Returns the model entity of the API entity, or null. */
    UModelElement resolve(IEREntity entity);
}
