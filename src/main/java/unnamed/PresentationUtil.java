package unnamed;

/**
 * The presentation queries of JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil under the name
 * this package's users import; every static query is inherited from there.
 */
public class PresentationUtil extends JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil {
}
