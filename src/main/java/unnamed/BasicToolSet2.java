/*
 * Toolbar holding an EditTab followed by a ViewTab, added in that order.
 */
package unnamed;

/**
 * Default toolbar.
 *
 */
public class BasicToolSet2 extends ToolSet {
	
	/** Constructor. */
	public BasicToolSet2() {

		addTab(new EditTab());

		addTab(new ViewTab());
	}
	
}
