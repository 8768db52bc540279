package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.GolfProperties;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.golf.util.PropertyBundle;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import unnamed.PresentationColor;

// user settings stored in the edition's properties file,
// falling back to the bundled default settings
public class JudeSettings extends GolfProperties {

    // fully qualified properties file name to save settings
    // default null
    protected String settingsPath = null;

    // number of stereotype entries in user property settings
    private static int stereotypeCount = 0;

    // number of entity type names in user property settings
    private static int entityTypeCount = 0;

    // base settings
    private PropertyBundle settings;

    // property change listeners
    private PropertyChangeSupport changeSupport;

    //--------------------------------------------------------
    // Constructors
    //--------------------------------------------------------

    /**
     * Constructs a JudeSettings instance.
     */
    public JudeSettings() {

        // must load factory settings now
        JudeResources.load();

        // base settings
        initialize(JudeResources.getJudeProps());

        // The target code picks which per-edition file holds the user settings, for example "T"
        // gives JudeT.properties in the config directory.
        String type = JudeResources.getTarget();

        if (type.equals("J")) {

            settingsPath = getSettingsDirectory() + File.separator + "Jude.properties";

        } else if (type.equals("T")) {

            settingsPath = getSettingsDirectory() + File.separator + "JudeT.properties";

        } else if (type.equals("P")) {

            settingsPath = getSettingsDirectory() + File.separator + "JudeP.properties";

        } else if (type.equals("N")) {

            settingsPath = getSettingsDirectory() + File.separator + "JudeN.properties";

        } else if (type.equals("B")) {
            settingsPath = getSettingsDirectory() + File.separator + "JudeB.properties";

        } else if (type.equals("E")) {
            settingsPath = getSettingsDirectory() + File.separator + "JudeE.properties";

        } else if (type.equals("Z")) {
            settingsPath = getSettingsDirectory() + File.separator + "JudeZ.properties";

        } else if (type.equals("S")) {
            settingsPath = getSettingsDirectory() + File.separator + "JudeS.properties";

        } else if (type.equals("ZS")) {
            settingsPath = getSettingsDirectory() + File.separator + "JudeZS.properties";

        } else {
            // An unknown target leaves settingsPath null, so no user file is read and no legacy
            // keys are converted. A later saveSettings then writes nothing.
            return;
        }

        // A missing or unreadable file is expected on first run. Lookups then fall back to the
        // bundled defaults.
        try {

            this.load(new FileInputStream(settingsPath));

        } catch (Exception e) {
            // absolutely no problem
            // use default if file does not exist
        }

        // renamed keys
        renameLegacyKeys();

        // legacy key conversion for right-angle line
        convertRightAngleKeys();

    }

    /**
     * Renames legacy property keys to new key names.
     */
    private void renameLegacyKeys() {
        // jude
        renameKey("jude.recentfilenum",
        "jude.recent_file_number");
        // A legacy value overwrites any value already stored under the new key. Keys that are
        // absent are skipped.
        renameKey("jude.recentfile0",
        "jude.recent_file_0");
        renameKey("jude.recentfile1",
        "jude.recent_file_1");
        renameKey("jude.recentfile2",
        "jude.recent_file_2");
        renameKey("jude.recentfile3",
        "jude.recent_file_3");
        renameKey("jude.recentfile4",
        "jude.recent_file_4");
        // basic
        renameKey("basic.confirm_deletingelements_on_diagram",
        "basic.confirm_deleting_elements_on_diagram");
        renameKey("basic.allow_LineWrap_in_baseDefinition",
        "basic.allow_line_wrap_in_base_definition");
        renameKey("basic.editor.zoom_operation_as_IE",
        "basic.editor.zoom_operation_as_ie");
        // uml
        renameKey("uml.instance.classname_visibility",
        "uml.instance.class_name_visibility");
        renameKey("uml.instance.attributeLink_visibility",
        "uml.instance.attribute_link_visibility");
        renameKey("uml.instance.attributeLink_value_visibility",
        "uml.instance.attribute_link_value_visibility");
        renameKey("uml.instance.noValueAttributeLink_visibility",
        "uml.instance.no_value_attribute_link_visibility");
        renameKey("uml.classifierRole.name_visibility",
        "uml.classifier_role.name_visibility");
        renameKey("uml.classifierRole.classname_visibility",
        "uml.classifier_role.class_name_visibility");
        renameKey("uml.object.classname_visibility",
        "uml.object.class_name_visibility");
        renameKey("uml.messageCL.index_visibility",
        "uml.message_collaboration.index_visibility");
        renameKey("uml.messageCL.method_param_visibility",
        "uml.message_collaboration.method_param_visibility");
        renameKey("uml.messageCL.stereotype_visibility",
        "uml.message_collaboration.stereotype_visibility");
        renameKey("uml.nodeInstance.name_visibility",
        "uml.node_instance.name_visibility");
        renameKey("uml.nodeInstance.type_visibility",
        "uml.node_instance.type_visibility");
        renameKey("uml.componentInstance.name_visibility",
        "uml.component_instance.name_visibility");
        renameKey("uml.componentInstance.type_visibility",
        "uml.component_instance.type_visibility");
        renameKey("uml.color.nodeInstance",
        "uml.color.node_instance");
        renameKey("uml.color.componentInstance",
        "uml.color.component_instance");
        renameKey("uml.color.compositestate",
        "uml.color.composite_state");
        renameKey("uml.color.actionstate",
        "uml.color.action_state");
        renameKey("uml.color.objectflowstate",
        "uml.color.object_flow_state");
        renameKey("uml.classdiagram.right_angle",
        "uml.class_diagram.right_angle");
        renameKey("uml.usecasediagram.right_angle",
        "uml.usecase_diagram.right_angle");
        renameKey("uml.activitydiagram.right_angle",
        "uml.activity_diagram.right_angle");
        renameKey("uml.sequencediagram.right_angle",
        "uml.sequence_diagram.right_angle");
        renameKey("uml.statechartdiagram.right_angle",
        "uml.state_chart_diagram.right_angle");
        renameKey("uml.collaborationdiagram.right_angle",
        "uml.collaboration_diagram.right_angle");
        renameKey("uml.componentdiagram.right_angle",
        "uml.component_diagram.right_angle");
        renameKey("uml.deploymentdiagram.right_angle",
        "uml.deployment_diagram.right_angle");
        // view
        renameKey("view.toolpalette",
        "view.tool_palette");
        // file
        renameKey("file.create_backupfile_projectfile",
        "file.create_backup_file_project_file");
        renameKey("file.create_backupfile_imagefile",
        "file.create_backup_file_image_file");
        renameKey("basic.remove_invalid_recent_filenames",
        "basic.remove_invalid_recent_file_names");
        renameKey("file.ImportJavaCharset",
        "file.import_java_char_set");
        renameKey("file.ExportJavaCharset",
        "file.export_java_char_set");
        renameKey("file.ExportObfuscatedXMI",
        "file.export_obfuscated_xmi");
        renameKey("file.ExportObfuscatedXMI",
        "file.export_obfuscated_xmi");
        // print
        renameKey("basic.print.item.totalPage",
        "basic.print.item.total_page");
        // tool palette
        renameKey("view.toolpalette.top",
        "view.tool_palette.top");
        renameKey("view.toolpalette.bottom",
        "view.tool_palette.bottom");
        renameKey("view.toolpalette.left",
        "view.tool_palette.left");
        renameKey("view.toolpalette.right",
        "view.tool_palette.right");
    }

    /**
     * Converts legacy boolean right-angle property to a string value.
     *
     * <p>When a property "*.right_angle" is <code>"true"</code>, a related property "*.line_shape"
     * and its ".selected" property will be set to "line_right_angle"; otherwise they are set
     * to "line". The "*.right_angle" property is removed.</p>
     */
    private void convertRightAngleKeys() {

        // This must run after renameLegacyKeys, because the source keys here are the renamed
        // forms. A file holding only "uml.classdiagram.right_angle" is converted only once it has
        // been renamed to "uml.class_diagram.right_angle".
        convertRightAngleKey("uml.class_diagram.right_angle",
        "uml.class_diagram.line_shape");
        convertRightAngleKey("uml.usecase_diagram.right_angle",
        "uml.usecase_diagram.line_shape");
        convertRightAngleKey("uml.activity_diagram.right_angle",
        "uml.activity_diagram.line_shape");
        convertRightAngleKey("uml.sequence_diagram.right_angle",
        "uml.sequence_diagram.line_shape");
        convertRightAngleKey("uml.state_chart_diagram.right_angle",
        "uml.state_chart_diagram.line_shape");
        convertRightAngleKey("uml.collaboration_diagram.right_angle",
        "uml.collaboration_diagram.line_shape");
        convertRightAngleKey("uml.component_diagram.right_angle",
        "uml.component_diagram.line_shape");
        convertRightAngleKey("uml.deployment_diagram.right_angle",
        "uml.deployment_diagram.line_shape");
        // composite structure diagram
        convertRightAngleKey("uml.compositestructure_diagram.right_angle",
        "uml.compositestructure_diagram.line_shape");
        //ER
        convertRightAngleKey("uml.er_diagram.right_angle",
        "uml.er_diagram.line_shape");

        convertRightAngleKey("uml.flow_chart.right_angle",
        "uml.flow_chart.line_shape");

    }

    /**
     * Renames a property.
     *
     * @param sourceKey the original key string
     * @param targetKey the target key string
     */
    private void renameKey(String sourceKey, String targetKey) {

        // get the original property
        Object value = get(sourceKey);

        // if the property does not exist, do nothing and return
        if (value == null) {
            // The check is on get(), so only keys stored in the user file move. Defaults are never
            // copied into user settings here.
            return;
        }

        // place the property with the target key
        put(targetKey, value);

        // remove the original property
        remove(sourceKey);

    }

    /**
     * Converts a boolean for right-angle line into a string parameter.
     *
     * @param sourceKey the key pointing boolean to be converted
     * @param targetKey the target key holding the converted parameter
     */
    private void convertRightAngleKey(String sourceKey, String targetKey) {

        // get the original property
        Object value = get(sourceKey);

        // if the property does not exist, do nothing and return
        if (value == null) {
            // With no legacy key, any existing line_shape values are kept untouched.
            return;
        }

        // value should be a string
        if (value.toString().equals("true")) {

            // put "line_right_angle"
            put(targetKey, "line_right_angle");
            // Only the exact lowercase string "true" selects right angles. "TRUE", "yes" or "1"
            // all become "line".
            put(targetKey + ".selected", "line_right_angle");
        } else {

            // put "line"
            put(targetKey, "line");
            put(targetKey + ".selected", "line");
        }

        // remove the original property
        remove(sourceKey);

    }

    private String getSettingsDirectory() {
        return JudeResources.getConfigDirectory();
    }

    /**
     * Every key in the user file is rewritten, including keys converted at load time, so legacy
     * keys do not come back. A null settingsPath throws NullPointerException, which the catch
     * swallows.
     */
    public void saveSettings() {
        try {
            // the settings folder is made on the first save
            new File(settingsPath).getParentFile().mkdirs();
            this.store(new FileOutputStream(settingsPath), null);
        } catch (Exception ex) {
            // absolutely no problem
            // do nothing if file does not exist
        }
    }

    /**
     * The default is "text" when the bundled defaults have no ".type" entry.
     */
    public String getType(String type) {

        return getStringOrDefault(type + ".type", "text");

    }

    /**
     * The label falls back to the key prefix itself, so a missing entry shows the raw type name.
     */
    public String getLabel(String type) {

        return getStringOrDefault(type + ".label", type);

    }

    public String getValue(String type) {

        return getStringOrDefault(type + ".value", type);

    }


    /**
     * The stereotype must be non-null. Entries with blank names are skipped, matching ignores
     * case, and the lowest index wins.
     */
    public PresentationColor findStereotypeColor(String stereotype) {
        for (int i = 0; i < stereotypeCount; i++) {
            String name = resolveString("uml.stereotype.name." + i);
            if (name == null || name.equals("")) {
                continue;
            }

            PresentationColor col = resolveColor("uml.stereotype.color." + i);
            if (stereotype.equalsIgnoreCase(name)) {
                return col;
            }
        }
        return null;
    }

    /**
     * The counts are static, so the instance built last sets them for every instance. Negative or
     * invalid counts are clamped to 0, so lookups find nothing.
     */
    private void initialize(PropertyBundle judeProps) {

        // save reference to the base settings
        settings = judeProps;

        // load the number of stereo type map definitions
        stereotypeCount = getIntProperty("uml.stereotype.num");
        // The count is read through the settings field, so the field must be assigned before this
        // line.
        if (stereotypeCount < 0) {
            stereotypeCount = 0;
        }

        // load the number of ER model entity type name definitions
        entityTypeCount = getIntProperty("er.entity.type.num");
        if (entityTypeCount < 0) {
            entityTypeCount = 0;
        }

    }

    /**
     * returns specified property string <br>
     * returns null if key is not found in resource bundle
     */
    public String getPropertyOrNull(String key) {

        // This reads only the bundled defaults and ignores the user file.
        try {

            return settings.lookup(key);

        } catch (java.util.MissingResourceException mrex) {
            return null;
        }

    }

    /**
     * returns specified property string <br>
     * returns defaultValue if key is not found in resource bundle
     */
    public String getStringOrDefault(String key, String defaultValue) {

        // Any failure, not just a missing key, yields defaultValue.
        try {

            return settings.lookup(key);

        } catch (Exception ex) {
            return defaultValue;
        }

    }

    /**
     * returns specified property string <br>
     * returns null if key is not found in resource bundle
     */
    public String getDefaultValue(String key) {

        return getPropertyOrNull(key);

    }

    /**
     * returns specified property setting as int
     */
    public int getIntProperty(String key) {

        // This reads defaults only. For user-first lookup, use getIntWithDefault.
        return parseInt(getPropertyOrNull(key));

    }

    /**
     * returns specified property setting as boolean
     */
    public boolean getBooleanProperty(String key) {

        return toBoolean(getPropertyOrNull(key));

    }

    /**
     * returns specified property setting as color
     */
    public PresentationColor getColorProperty(String key) {

        return toColor(getPropertyOrNull(key));

    }

    /**
     * copy property from default settings with the same property string
     */
    public void copyProperty(String key) {

        try {
            // The user value is replaced by the default. When the default is missing, the user
            // value is left as it was.
            setProperty(key, settings.lookup(key));
        } catch (Exception ex) {
            // ok if not found in default settings
        }

    }

    /**
     * resolves string type property following the overriding rule <br>
     * user -> default
     */
    public String resolveString(String key) {

        // user settings
        String result = getString(key);
        // The result is null only when both the user file and the defaults lack the key.
        if (result == null) {
            // default setting
            result = getDefaultValue(key);
        }
        return result;
    }

    /**
     * resolves color type property following the overriding rule <br>
     * user -> default
     */
    public PresentationColor resolveColor(String key) {

        // user settings
        PresentationColor result = getColor(key);
        if (result == null) {
            result = getColorProperty(key);
        }
        return result;

    }

    /**
     * resolves int type property following the overriding rule <br>
     * user -> default
     */
    @Override
    public int getIntWithDefault(String key) {

        // user settings
        String temp = getString(key);
        if (temp == null) {
            // default settings
            temp = getDefaultValue(key);
        }
        return parseInt(temp);
    }

    /**
     * resolves double type property following the overriding rule <br>
     * user -> default
     */
    public double resolveDouble(String key) {

        // user settings
        String temp = getString(key);
        if (temp == null) {
            // default settings
            temp = getDefaultValue(key);
        }
        return parseDouble(temp);

    }

    /**
     * resolves boolean type property following the overriding rule <br>
     * user -> default
     */
    public boolean resolveBoolean(String key) {

        // user settings
        String temp = getString(key);
        if (temp == null) {
            // default settings
            temp = getDefaultValue(key);
        }
        return toBoolean(temp);

    }

    /**
     * returns list type property from the default settings
     */
    public String[] getStringArray(String key) {

        // default settings
        String items = getDefaultValue(key);

        // The value is taken from defaults only and split on whitespace, so "a b  c" gives three
        // items. A missing key gives null, not an empty array.
        return (items != null) ? ListUtil.splitWhitespace(items) : null;
    }

    /**
     * The use-case levels offered in the level combo box: the default setting
     * "usecase.level.items", split at commas; empty when it is missing.
     */
    public List getUseCaseLevelComboBoxStrings() {
        String items = getDefaultValue("usecase.level.items");
        return (items != null) ? ListUtil.splitToList(items, ",") : new ArrayList();
    }

    public void addChangeListener(PropertyChangeListener l) {
        // Support is created lazily. Until the first listener is added, fireChange does nothing.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(l);
    }

    public void removeChangeListener(PropertyChangeListener l) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(l);
        }
    }

    public void fireChange(String propertyName, Object oldval, Object newval) {
        if (changeSupport != null) {
            // PropertyChangeSupport sends no event when the old and new values are equal and
            // non-null.
            changeSupport.firePropertyChange(propertyName, oldval, newval);
        }
    }

    // returns the controller configured for the type, or the type itself
    public String getController(String type) {

        // With no ".controller" entry, the type name is itself used as the controller name.
        return getStringOrDefault(type + ".controller", type);

    }

    // ER Diagram
    public PresentationColor findEntityTypeColor(String entityTypeName) {
        // A null name returns null before the loop. The rest follows findStereotypeColor: blank
        // entries are skipped, matching ignores case, and the first match wins.
        if (entityTypeName == null) {
            return null;
        }

        for (int i = 0; i < entityTypeCount; i++) {
            String currName = resolveString("er.entity.type.name." + i);
            if (currName == null || currName.equals("")) {
                continue;
            }

            PresentationColor col = resolveColor("er.entity.type.color." + i);
            if (entityTypeName.equalsIgnoreCase(currName)) {
                return col;
            }
        }

        return null;

    }

}
