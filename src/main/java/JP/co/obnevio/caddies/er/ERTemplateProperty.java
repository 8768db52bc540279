package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;

/**
 * The items of the current template of an ER bundle: "template" names the template,
 * "TEMPLATE.items" lists its item ids separated by blanks, and each item ID has keys
 * "ID.something"; a missing key reads as "".
 */
abstract class ERTemplateProperty {

    private final PropertyBundle bundle;

    ERTemplateProperty(PropertyBundle bundle) {
        this.bundle = bundle;
    }

    /** @return the value of key, "" when missing */
    String get(String key) {
        // With no bundle, every key reads as "", so a template then has no items.
        String value = (bundle == null) ? null : bundle.getProperty(key);
        return (value == null) ? "" : value;
    }

    /** @return the name of the current template */
    public String getTemplateName() {
        return get("template");
    }

    /**
     * @param template template name
     * @return the item ids of the template, in order
     */
    public String[] getDataTypeItems(String template) {
        // Surrounding blanks are trimmed and runs of whitespace split the ids, so " A  B " gives
        // {"A", "B"]. An empty list gives a zero-length array rather than {""}.
        String items = get(template + ".items").trim();
        return items.equals("") ? new String[0] : items.split("\\s+");
    }

    /** @param id item id @return the name of the item */
    public String getLabel(String id) {
        return get(id + ".label");
    }

    /** @param id item id @return the explanation */
    public String getExplanation(String id) {
        return get(id + ".explanation");
    }
}
