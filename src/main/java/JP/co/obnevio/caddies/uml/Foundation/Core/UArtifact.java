package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * An artifact.
 */
public interface UArtifact extends UClassifier {
}
