package JP.co.obnevio.caddies.jomt.jsystem;

/**
 * The user settings reached statically: ProjectContext under the name the views use
 * (SystemSettings.preferences is ProjectContext.preferences), plus getBoolean on
 * ProjectContext.settings.
 */
public class SystemSettings extends ProjectContext {

    /**
     * The boolean setting of key in ProjectContext.settings (user value, else default).
     */
    public static boolean getBoolean(String key) {
        // Reads ProjectContext.settings directly, so settings must be set before this is called.
        return settings.getBoolean(key);
    }
}
