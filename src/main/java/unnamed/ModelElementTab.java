package unnamed;

/**
 * Basic property tab of the element tabs; the same as BasicPropertyTab.
 */
public class ModelElementTab extends BasicPropertyTab {
}
