package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A use case ellipse.
 */
public interface IUseCasePresentation extends IClassifierPresentation {
}
