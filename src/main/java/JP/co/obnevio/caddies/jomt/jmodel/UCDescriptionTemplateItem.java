package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.util.List;

/**
 * An item of a use case description template.
 */
public class UCDescriptionTemplateItem extends TemplateItem {

    /** Option of the item holding the use case level. */
    public static final String USECASE_LEVEL_TYPE = "usecase_level";

    /** Creates an item. */
    public UCDescriptionTemplateItem(String key, String tag, String label, String option,
            String initialValue, int initialLineHeight, String description) {
        super(key, tag, label, option, initialValue, initialLineHeight, description);
    }

    /**
     * Returns the use case levels: "" (no level) first, then the levels of the setting
     * "usecase.level.items".
     */
    public static String[] getUseCaseLevelOptions() {
        // Without settings or a level list the result is just [""].
        List levels = ProjectContext.settings == null ? null
                : ProjectContext.settings.getUseCaseLevelComboBoxStrings();
        int n = levels == null ? 0 : levels.size();
        // One slot more than the levels, for the leading empty option: two levels give a length of
        // 3.
        String[] result = new String[n + 1];
        result[0] = "";
        for (int i = 0; i < n; i++) {
            // Blanks around each level are dropped.
            result[i + 1] = ((String) levels.get(i)).trim();
        }
        return result;
    }
}
