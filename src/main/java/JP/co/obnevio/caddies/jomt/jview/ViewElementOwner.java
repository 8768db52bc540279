package JP.co.obnevio.caddies.jomt.jview;

/**
 * The jview name of JP.co.obnevio.caddies.jomt.jviewElement.ViewElementOwner.
 */
public interface ViewElementOwner extends JP.co.obnevio.caddies.jomt.jviewElement.ViewElementOwner {
}
