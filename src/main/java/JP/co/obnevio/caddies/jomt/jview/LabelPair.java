/*
 * Holds a key and its display label for a KeyLabelPanel; toString returns the label, so Swing
 * lists show it.
 */
package JP.co.obnevio.caddies.jomt.jview;

class LabelPair {
    public String key;
    public String label;
    
    final KeyLabelPanel owner;

    public LabelPair(KeyLabelPanel owner, String key, String label) {
        this.owner = owner;
        this.key = key;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
