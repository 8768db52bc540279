package JP.co.obnevio.caddies.jomt.jviewElement;

/**
 * Tells diagram listeners that the views of a diagram changed.
 */
public class ChangeRecord {

    /**
     * Listeners learn only which diagram element changed, not which views.
     */
    private final DiagramViewElement source;

    /**
     * @param source the diagram element whose views changed
     */
    public ChangeRecord(DiagramViewElement source) {
        this.source = source;
    }
}
