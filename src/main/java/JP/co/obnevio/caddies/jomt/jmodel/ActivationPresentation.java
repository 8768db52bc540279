package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An activation bar on a lifeline. Model validation (ModelValidationCommand) checks it like any
 * other box presentation.
 */
public class ActivationPresentation extends RectPresentation {

    /**
     * Changing it makes previously serialized instances unreadable.
     */
    static final long serialVersionUID = 5419072330168231040L;
}
