package JP.co.obnevio.caddies.jomt.jviewElement;

/**
 * The jviewElement name of JP.co.obnevio.caddies.jomt.jutil.BoundsUtil.
 */
public class BoundsUtil extends JP.co.obnevio.caddies.jomt.jutil.BoundsUtil {

    private BoundsUtil() {
    }
}
