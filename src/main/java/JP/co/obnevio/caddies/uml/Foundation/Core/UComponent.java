package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A component.
 */
public interface UComponent extends UClassifier {
}
