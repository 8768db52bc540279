package unnamed;

/**
 * Multi-line field for an element's definition.
 */
public class DefinitionArea extends MultiLineField {
}
