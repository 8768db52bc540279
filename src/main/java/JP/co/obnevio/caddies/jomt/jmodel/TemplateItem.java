package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An item of a description template: a key, the tag of the tagged value holding the text, a
 * label, an option (the kind of value), an initial value and line height, and a description.
 */
public class TemplateItem {

    private String key;
    private String tag;
    private String label;
    private String option;
    private String initialValue;
    private int initialLineHeight;
    private String description;

    /**
     * Creates an item.
     */
    public TemplateItem(String key, String tag, String label, String option,
            String initialValue, int initialLineHeight, String description) {
        this.key = key;
        this.tag = tag;
        this.label = label;
        this.option = option;
        // A null initial value or description becomes "", so those getters never return null; key,
        // tag, label and option are kept as given, null included.
        this.initialValue = initialValue == null ? "" : initialValue;
        // The line height is stored as given; no range is checked.
        this.initialLineHeight = initialLineHeight;
        this.description = description == null ? "" : description;
    }

    /** Returns the key. */
    public String getKey() {
        return key;
    }

    /** Returns the tag of the tagged value holding the text. */
    public String getTag() {
        return tag;
    }

    /** Returns the label. */
    public String getLabel() {
        return label;
    }

    /** Returns the option: the kind of value. */
    public String getOption() {
        return option;
    }

    /** Returns the initial value. */
    public String getInitialValue() {
        return initialValue;
    }

    /** Returns the initial number of lines. */
    public int getInitialLineHeight() {
        return initialLineHeight;
    }

    /** Returns the description. */
    public String getDescription() {
        return description;
    }
}
