package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An element that carries a style map: presentations and diagrams. A style that is not in the
 * map falls back to the diagram default, then the project default, then the system default.
 */
public interface StyledPresentation {

    /**
     * Returns the value stored in the style map for the key, or null.
     */
    String getStyleMapFromKey(String key);

    /**
     * Stores the value for the key, replacing any earlier one.
     */
    void addStyleMap(String key, String value);

    /**
     * Removes the key from the style map.
     */
    void removeStyleMap(String key);

    /**
     * Returns the stored value, or the default style when the key is not stored.
     */
    String getValueStringWithAuto(String key);

    /**
     * Returns the system default for the key, or null.
     */
    String getDefaultStyleFromSystem(String key);

    /**
     * Returns the default that the diagram holds for the key, or null.
     */
    String getDefaultStyleFromDiagram(String key);

    /**
     * Returns the default that the project holds for the key, or null.
     */
    String getDefaultStyleFromProject(Project project, String key);

    /**
     * Returns the project this element belongs to, or null.
     */
    Project getProject();

    /**
     * Returns true when the font style is fixed by the UML notation.
     */
    boolean isBindedByUMLNotation();
}
