/*
 * Action listener that sets the flag of the FlagCellRenderer it was built with to true on each
 * action event; it never clears it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagActionListener implements ActionListener {

	final FlagCellRenderer target;

	FlagActionListener(FlagCellRenderer cellRenderer) {
		target = cellRenderer;
	}

	public void actionPerformed(ActionEvent ev){
		target.setFlag(true);
	}

}
