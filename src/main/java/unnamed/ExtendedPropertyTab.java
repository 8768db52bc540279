package unnamed;

/**
 * Extended properties tab of the property view: the element's tagged values.
 */
public class ExtendedPropertyTab extends TaggedValuePropertyTab {
}
