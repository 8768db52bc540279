package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A usage (required interface) dependency.
 */
public interface UUsage extends UDependency {

    /** Returns how the usage is drawn. */
    int getIconType();
}
