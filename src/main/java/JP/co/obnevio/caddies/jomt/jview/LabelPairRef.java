/*
 * Holds a key and its display label for a KeyLabelRefPanel; toString returns the label, so Swing
 * lists show it.
 */
package JP.co.obnevio.caddies.jomt.jview;

class LabelPairRef {
    public String key;
    public String label;
    
    final KeyLabelRefPanel owner;

    public LabelPairRef(KeyLabelRefPanel owner, String _key, String _label) {
        this.owner = owner;
        key = _key;
        label = _label;
    }

    @Override
    public String toString() {
        return label;
    }
}
