package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A port of a classifier.
 */
public interface UPort extends UProperty {
}
