package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * An expression giving the argument lists of a dynamic action state.
 */
public class UArgListsExpression extends UExpression {

    /**
     * Kept fixed so stored argument-list expressions still load after compatible changes.
     */
    static final long serialVersionUID = -8410364429402553019L;

    /**
     * Makes the expression with a body.
     */
    public UArgListsExpression(UUninterpreted body) {
        super(body);
    }

    /**
     * Makes the expression from the body text.
     */
    public UArgListsExpression(String body) {
        super(body);
    }
}
