package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jview.IconSet;

import javax.swing.Icon;

/**
 * The use case description properties (UCDescritpionProperty) shared by the application, with
 * the icons of the use case levels.
 */
public class UCDescriptionProperty extends UCDescritpionProperty {

    /**
     * Created on first use under the class lock in getInstance.
     */
    private static UCDescriptionProperty instance;

    /** Returns the shared properties, loading them on first use. */
    public static synchronized UCDescriptionProperty getInstance() {
        if (instance == null) {
            instance = new UCDescriptionProperty();
        }
        return instance;
    }

    /**
     * Returns the icon of a use case level: usecase_level&lt;n&gt;.gif for the n-th level option.
     */
    public Icon getUseCaseLevelIcon(String level) {
        String[] options = UCDescriptionTemplateItem.getUseCaseLevelOptions();
        // Starts at 1 because option 0 is the empty "no level" entry, which has no icon; the
        // second option gives usecase_level1.gif. An unmatched level returns null.
        for (int i = 1; i < options.length; i++) {
            if (options[i].equals(level)) {
                return IconSet.getIcon("usecase_level" + i + ".gif");
            }
        }
        return null;
    }
}
