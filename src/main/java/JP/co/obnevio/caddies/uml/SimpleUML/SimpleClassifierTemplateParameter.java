package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameter;

/**
 * Wrapper of a template parameter whose parametered element is a classifier.
 */
public class SimpleClassifierTemplateParameter extends SimpleTemplateParameter {

    /**
     * Creates a wrapper without a store.
     */
    SimpleClassifierTemplateParameter() {
    }

    /**
     * Creates a wrapper of a classifier template parameter.
     *
     * @param entityStore the store
     * @param parameter the parameter
     */
    public SimpleClassifierTemplateParameter(EntityStore entityStore,
            UClassifierTemplateParameter parameter) {
        // All the wrapping is done by the superclass. This class adds no state and no behaviour of
        // its own to a template parameter.
        super(entityStore, parameter);
    }
}
