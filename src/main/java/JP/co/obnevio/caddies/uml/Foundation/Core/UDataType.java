package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A data type.
 */
public interface UDataType extends UClassifier {
}
