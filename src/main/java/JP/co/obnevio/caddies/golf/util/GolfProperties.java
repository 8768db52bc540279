package JP.co.obnevio.caddies.golf.util;

import java.awt.Color;

import unnamed.PresentationColor;

/**
 * User settings as java.util.Properties, over a set of default values. The user value of a key
 * wins; when it is absent, getDefaultValue supplies the default (subclasses that have defaults
 * override it). Typed getters convert the text: booleans are "true" in any case, numbers decimal,
 * colours "r,g,b" or "#RRGGBB".
 */
public class GolfProperties extends java.util.Properties {

    private static final long serialVersionUID = 1L;

    /**
     * The default value of key, or null; this class has no defaults.
     */
    public String getDefaultValue(String key) {
        return null;
    }

    /**
     * Same as getDefaultValue.
     */
    public String getDefaultString(String key) {
        return getDefaultValue(key);
    }

    /** True while getString asks getDefaultValue (which may read getString back). */
    private transient boolean readingDefault;

    /**
     * The user value of key, or the default when the user has not set it. A getDefaultValue that
     * reads getString first (UCDescritpionProperty) gets the user value only.
     */
    public synchronized String getString(String key) {
        String value = super.getProperty(key);
        // While a default is being computed, a nested getString returns only the user value. This
        // stops getDefaultValue from recursing into itself.
        if (value != null || readingDefault) {
            return value;
        }
        // The flag is reset in finally, so an exception in getDefaultValue does not leave it set
        // and hide all defaults.
        readingDefault = true;
        try {
            return getDefaultValue(key);
        } finally {
            readingDefault = false;
        }
    }

    /**
     * The user value of key, else its default value, else null.
     */
    @Override
    public String getProperty(String key) {
        String value = getString(key);
        return (value != null) ? value : getDefaultValue(key);
    }

    /**
     * The value of key (user, else default) as text; same as getProperty.
     */
    public String getMessage(String key) {
        return getProperty(key);
    }

    /**
     * The value of key (user, else default) as a boolean; false when absent.
     */
    public boolean getBoolean(String key) {
        return toBoolean(getProperty(key));
    }

    /**
     * Same as getBoolean.
     */
    public boolean getBooleanValue(String key) {
        return getBoolean(key);
    }

    /**
     * Same as getBoolean.
     */
    public boolean getFlag(String key) {
        return getBoolean(key);
    }

    /**
     * Same as getBoolean.
     */
    public boolean getSetting(String key) {
        return getBoolean(key);
    }

    /**
     * Same as getBoolean.
     */
    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    /**
     * Same as getBoolean.
     */
    public boolean isSettingEnabled(String key) {
        return getBoolean(key);
    }

    /**
     * The value of key (user, else default) as an int; 0 when absent or not a number.
     */
    public int getInt(String key) {
        return parseInt(getProperty(key));
    }

    /**
     * Same as getInt: the user value, else the default.
     */
    public int getIntWithDefault(String key) {
        return getInt(key);
    }

    /**
     * The default value of key as an int, ignoring the user value; 0 when absent.
     */
    public int getDefaultInt(String key) {
        // Reads getDefaultValue directly, so a user value never affects the result.
        return parseInt(getDefaultValue(key));
    }

    /**
     * The user value of key as a colour, or null when not set or not a colour.
     */
    public PresentationColor getColor(String key) {
        // Reads through getString, so the default applies when the user has not set the key.
        return toColor(getString(key));
    }

    /**
     * Sets the user value of key.
     */
    public void setString(String key, String value) {
        // Properties.setProperty throws NullPointerException for a null key or value.
        setProperty(key, value);
    }

    /**
     * Same as setString.
     */
    public void setValue(String key, String value) {
        setString(key, value);
    }

    /**
     * Sets the user value of key to a number.
     */
    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    /**
     * Sets the user value of key to "true" or "false".
     */
    public void setBoolean(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    /**
     * Writes the user values to where they are kept; same as saveSettings.
     */
    public void save() {
        saveSettings();
    }

    /**
     * Writes the user values to their file. This base class has no file and keeps them in memory
     * only; subclasses that have a settings file (JudeSettings) override it.
     */
    public void saveSettings() {
    }

    /**
     * "true" in any case gives true; anything else, or null, false.
     */
    public boolean toBoolean(String value) {
        // Surrounding spaces are ignored: " TRUE " gives true, while "yes" and "1" give false.
        return value != null && value.trim().equalsIgnoreCase("true");
    }

    /**
     * A decimal int; 0 for null or text that is not a number.
     */
    public int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // The text is trimmed, so " 12 " gives 12. "1.5" and values beyond the int range give
            // 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A decimal number; 0 for null or text that is not a number.
     */
    public double parseDouble(String value) {
        if (value == null) {
            return 0.0;
        }
        try {
            // Double.parseDouble also reads forms such as "1e3" (1000.0), "NaN" and "Infinity".
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * A colour written "r,g,b" (as "255,255,204") or "#RRGGBB"; null for null or other text.
     */
    public static PresentationColor toColor(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        try {
            if (text.startsWith("#")) {
                // Color.decode reads the rest as a hexadecimal number: "#FFFFCC" gives 255, 255,
                // 204.
                return new PresentationColor(Color.decode(text));
            }
            String[] parts = text.split(",");
            // "255,255" or four parts give null; spaces around the numbers are allowed.
            if (parts.length != 3) {
                return null;
            }
            return new PresentationColor(Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (IllegalArgumentException e) {
            // NumberFormatException from either parse is an IllegalArgumentException, so bad
            // numbers give null instead of throwing.
            return null;
        }
    }
}
