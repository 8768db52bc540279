package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A use case description template. The built-in template holds the items of the use case
 * description properties (uc_descritption.items); it is the template applied.
 */
public class UCDescriptionTemplate extends Template {

    /** Property telling whether initial values are shown when items are edited. */
    public static final String SHOW_INITIAL_VALUE = "uc_descritption.show_initial_value";

    /**
     * Filled once by getBuiltInTemplates and kept for the life of the class; later property
     * changes are not read.
     */
    private static List builtIn;

    /** Creates an empty template. */
    public UCDescriptionTemplate(String name) {
        super(name);
    }

    /**
     * Returns the built-in templates, read once from the use case description properties.
     */
    public static synchronized List getBuiltInTemplates() {
        if (builtIn == null) {
            builtIn = new ArrayList();
            UCDescriptionProperty p = UCDescriptionProperty.getInstance();
            String[] keys = p.getItems();
            // With no items configured, the list stays empty and getAppliedTemplate falls back to
            // an empty template.
            if (keys.length > 0) {
                UCDescriptionTemplate t = new UCDescriptionTemplate("default");
                for (int i = 0; i < keys.length; i++) {
                    // Each item takes its tag, label, option, initial value and line height from
                    // the properties under its key; its description is always empty.
                    t.addTemplateItem(new UCDescriptionTemplateItem(keys[i], p.getTagValue(keys[i]),
                            p.getLabelValue(keys[i]), p.getOptionValue(keys[i]),
                            p.getInitialValue(keys[i]), p.getInitialLineHeight(keys[i]), ""));
                }
                builtIn.add(t);
            }
        }
        return builtIn;
    }

    /** Returns the template applied: the first built-in one, or an empty template. */
    public static Template getAppliedTemplate() {
        List templates = getBuiltInTemplates();
        // When there is no built-in template, each call makes a new empty one.
        return templates.isEmpty() ? new UCDescriptionTemplate("default")
                : (Template) templates.get(0);
    }

    /** Returns true when initial values are shown when items are edited. */
    public static boolean isShowInitValue() {
        // Only the exact string "true" turns this on; a missing value or "TRUE" reads as false.
        return "true".equals(UCDescriptionProperty.getInstance().getDefaultValue(SHOW_INITIAL_VALUE));
    }
}
