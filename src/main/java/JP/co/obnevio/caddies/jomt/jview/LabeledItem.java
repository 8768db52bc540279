/*
 * Pairs an identifying name with a display label for an OptionDialog; toString returns the label,
 * so list components show the label text.
 */
package JP.co.obnevio.caddies.jomt.jview;

class LabeledItem {
    /**
     * 識別用の名前。
     */
    public String name;

    /**
     * 表示されるラベル。
     */
    public String label;

    final OptionDialog owner;

    public LabeledItem(OptionDialog owner, String name, String label) {
        this.owner = owner;
        this.name = name;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
