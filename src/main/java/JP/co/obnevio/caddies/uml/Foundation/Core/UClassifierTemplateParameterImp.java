package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A template parameter standing for a classifier.
 */
public class UClassifierTemplateParameterImp extends UTemplateParameterImp
        implements UClassifierTemplateParameter {

    /**
     * Fixed serialization identifier; changing it breaks reading previously serialized objects.
     */
    static final long serialVersionUID = 6310937024711260815L;
}
