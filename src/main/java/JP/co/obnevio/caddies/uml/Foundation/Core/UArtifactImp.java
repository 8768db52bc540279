package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A artifact.
 */
public class UArtifactImp extends UClassifierImp implements UArtifact {

    static final long serialVersionUID = 3118356161840923658L;
}
