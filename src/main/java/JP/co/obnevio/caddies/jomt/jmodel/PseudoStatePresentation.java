package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A pseudostate symbol of a fixed default size; its name is not drawn in the symbol, so the
 * size does not follow the label.
 */
public class PseudoStatePresentation extends StateVertexPresentation
        implements IPseudoStatePresentation {

    static final long serialVersionUID = -5316237017373405431L;

    /** Default side of a pseudostate symbol. */
    public static final double DEFAULT_SIZE = 20.0;

    /** Accepts pseudostates only. */
    public boolean isValidModel(UModelElement m) {
        // The model must be a pseudostate and also pass the checks of the superclass.
        return m instanceof UPseudostate && super.isValidModel(m);
    }

    /** Returns the default side. */
    public double getInitialWidth() {
        return DEFAULT_SIZE;
    }

    /** Returns the default side. */
    public double getInitialHeight() {
        return DEFAULT_SIZE;
    }

    /** Returns the default side. */
    public double getDefaultWidth() {
        // The default size equals the initial size, so auto resize keeps the symbol 20 by 20
        // whatever the name.
        return DEFAULT_SIZE;
    }

    /** Returns the default side. */
    public double getDefaultHeight() {
        return DEFAULT_SIZE;
    }
}
