package JP.co.obnevio.caddies.tools.judedoc;

/**
 * An @throws tag: the exception name followed by its description.
 */
class ThrowsTagImpl extends TagImpl {
    /**
     * Adds no fields of its own; only the subclass type marks a throws tag.
     */
    ThrowsTagImpl(DocImpl docHolder, String name, String text) {
        super(docHolder, name, text);
    }
}
