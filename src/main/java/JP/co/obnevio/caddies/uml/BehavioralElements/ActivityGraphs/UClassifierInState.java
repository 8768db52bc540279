package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
 * A classifier in given states, the type of an object flow state such as "Order[paid]".
 */
public interface UClassifierInState extends UClassifier {

    /** Returns the classifier. */
    UClassifier getType();

    /** Returns the states. */
    List getInStates();
}
