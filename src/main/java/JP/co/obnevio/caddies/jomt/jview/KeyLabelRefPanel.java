package JP.co.obnevio.caddies.jomt.jview;

/**
 * Panel of key and label pairs (see LabelPairRef); the same as KeyLabelPanel.
 */
public class KeyLabelRefPanel extends KeyLabelPanel {
}
