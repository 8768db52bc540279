package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An artifact box.
 */
public interface IArtifactPresentation extends IClassifierPresentation {
}
