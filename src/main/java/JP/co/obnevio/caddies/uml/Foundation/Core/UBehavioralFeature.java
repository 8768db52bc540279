package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A feature with parameters.
 */
public interface UBehavioralFeature extends UFeature {

    /** Returns the parameters, in order. */
    List getParameters();

    /** Adds a parameter at the end. */
    void addParameter(UParameter parameter);

    /** Adds a parameter at a position. */
    void addParameter(int index, UParameter parameter);

    /** Removes a parameter. */
    void removeParameter(UParameter parameter);

    /** Whether the feature does not change the state of the system. */
    boolean isQuery();
}
