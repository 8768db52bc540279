/*
 * Diagram panel for activity diagrams; it passes the element to DiagramPanel and keeps it cast as
 * an activity diagram.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

public class ActivityDiagramPanel extends DiagramPanel {
	private UActivityDiagram diagram = null;

	public ActivityDiagramPanel(UElement diagram) {
		super(diagram);
		this.diagram = (UActivityDiagram)diagram;
	}



}
