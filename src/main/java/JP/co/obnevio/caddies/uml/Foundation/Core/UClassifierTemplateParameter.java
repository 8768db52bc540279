package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A template parameter whose element is a classifier.
 */
public interface UClassifierTemplateParameter extends UTemplateParameter {
}
