/*
 * Serves the settings for use-case description items: the constructor loads
 * UCDescriptionProp.properties from the user's home directory into this properties object. Each
 * lookup prefers that file's value and falls back to the default resource bundle. Item names come
 * from the whitespace-separated value under "uc_descritption.items", and each item's attributes
 * are read by appending suffixes such as ".tag" or ".label" to its name.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.util.GolfProperties;

import java.io.File;
import java.io.FileInputStream;
import java.util.MissingResourceException;

import unnamed.ResourceBundleManager;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import unnamed.DefaultResources;

public class UCDescritpionProperty extends GolfProperties {
    
    private DefaultResources defaultResourceBundle;
    public String fileName = null;

    /**
     * ResourceBundleManager must be initialized before the default bundle is fetched. Any failure
     * while opening or reading the file is swallowed, leaving only bundle values.
     */
    public UCDescritpionProperty () {
    	
		ResourceBundleManager.init();
		defaultResourceBundle = ResourceBundleManager.getDefaultBundle();
        
        // With user.home set to /home/u, this gives /home/u/UCDescriptionProp.properties.
        fileName = getLocation() + 
        File.separator + "UCDescriptionProp.properties";
        
        try {
            load(new FileInputStream( fileName ));
        } catch ( Exception ex ) {
            // no user file: the default bundle is used
        }

    }

    private String getLocation() {
        return System.getProperty("user.home");
    }

    public String[] getItems() {
        return getSubKeys("uc_descritption.items");
    }

    /**
     * Whitespace is trimmed, unlike label and initial value, which are returned as stored.
     */
    public String getTagValue(String item_name) {
        String tag = getDefaultString(item_name + ".tag");
        return tag.trim();
    }

    public String getLabelValue(String item_name) {
        return getDefaultString(item_name + ".label");
    }

    public String getOptionValue(String item_name) {
        String option = getDefaultString(item_name + ".option");
        return option.trim();
    }

    public int getInitialLineHeight(String item_name) {
        return getDefaultInt(item_name + ".initialLineHeight");
    }

    public boolean getIsEditable(String item_name) {
        return getDefaultBoolean(item_name + ".editable");
    }

    public String getInitialValue(String item_name) {
        return getDefaultString(item_name + ".initialValue");
    }

    /**
     * Returns an empty array when neither source has the key.
     */
    public String[] getSubKeys(String key) {
        String value = getDefaultString(key);
        if (value != null) {
            return ListUtil.splitWhitespace(value);
        } else {
            return new String[0];
        }
    }

    public String getDefaultString(String key) {
        return getDefaultValue(key);
    }

    /**
     * parseInt and toBoolean are inherited from GolfProperties and convert the merged lookup
     * result.
     */
    public int getDefaultInt(String key) {
        return parseInt(getDefaultValue(key));
    }

    public boolean getDefaultBoolean(String key) {
        return toBoolean(getDefaultValue(key));
    }

    /**
     * A MissingResourceException from either lookup yields null instead of propagating.
     */
    public String getDefaultValue(String key) {
        String string = null;
        try {
            string = getString(key);
            return string != null ? string : defaultResourceBundle.getValue(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
