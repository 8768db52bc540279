package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

/**
 * Checks on transitions.
 */
public class TransitionUtil {

    /**
     * Returns true when the name of the transition is written in brackets, like a guard
     * ("[x > 0]").
     */
    public static boolean isNameBracketed(UTransition transition) {
        String name = transition.getNameString();
        if (name == null) {
            return false;
        }
        // Blanks around the name are ignored, so " [a] " counts. The length test makes a lone "["
        // false, though it starts and ends with a bracket.
        name = name.trim();
        return name.length() >= 2 && name.startsWith("[") && name.endsWith("]");
    }
}
