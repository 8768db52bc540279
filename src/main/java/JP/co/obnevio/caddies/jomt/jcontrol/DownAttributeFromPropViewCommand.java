package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Moves the attribute (or operation) selected in the property view one place down among its
 * owner's features.
 */
public class DownAttributeFromPropViewCommand extends UpAttributeFromPropViewCommand {

    /**
     * Reverses the inherited move: false moves the feature one place down.
     */
    protected boolean isUp() {
        return false;
    }
}
