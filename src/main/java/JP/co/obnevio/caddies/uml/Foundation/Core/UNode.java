package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A node of a deployment.
 */
public interface UNode extends UClassifier {
}
