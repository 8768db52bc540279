package JP.co.obnevio.caddies.tools.judedoc;

/**
 * An @serialField tag: field name, field type and description.
 */
class SerialFieldTagImpl extends TagImpl {
    /**
     * Keeps the whole text, which is not split into name, type and description.
     */
    SerialFieldTagImpl(DocImpl docHolder, String name, String text) {
        super(docHolder, name, text);
    }
}
