package unnamed;

import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;

/**
 * A property view panel that shows a stereotype definition of a profile.
 */
public interface StereotypeDefinitionHolder {

    /** Returns the stereotype definition shown, or null. */
    StereotypeDefinition getStereotypeDefinition();
}
