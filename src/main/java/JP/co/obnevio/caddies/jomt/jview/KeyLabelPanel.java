package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JPanel;

/**
 * Panel of key and label pairs (see LabelPair).
 */
public class KeyLabelPanel extends JPanel {
}
