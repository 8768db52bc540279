package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JDialog;

/**
 * Dialog of named options shown by label (see LabeledItem).
 */
public class OptionDialog extends JDialog {
}
