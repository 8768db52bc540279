package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.Doc;
import com.sun.javadoc.SourcePosition;
import com.sun.javadoc.Tag;

/**
 *
Represents a documentation tag.
<br> <br>
<code>name()</code> returns the tag name (for example <code>@see</code>) and
<code>text()</code> returns the text that follows it.
 * <br>
 * @see ParamTagImpl
 *
 */
class TagImpl implements Tag {
    /**
     * Holder of the tag's emcompassing Doc.
     */
    DocImpl docHolder;

    /**
     * Name of this Tag, starts with '@'.
     */
    String tagName;

    /**
     * Text that follows <code>tagName</code>.
     */
    String tagText;

    /**
     * Tag Factory
     * @param docHolder the holder of the tag(holder of the comment).
     * @param name the name of the tag object.
     * @param text the text of the tag.
     */
    static TagImpl getTagImpl(DocImpl docHolder, String name, String text) {
        // Dispatches on the exact tag name, so matching is case-sensitive; a null name throws
        // NullPointerException, and any unlisted name gets a plain TagImpl.
        if (name.equals("@see")) {
            return new SeeTagImpl(docHolder, name, text);
        } else if(name.equals("@serialField")){
            return new SerialFieldTagImpl(docHolder, name,text);
        } else if (name.equals("@throws")) {
            return new ThrowsTagImpl(docHolder, name, text);
        } else if (name.equals("@param")) {
            return new ParamTagImpl(docHolder, name, text);
        } else {
            return new TagImpl(docHolder, name, text);
        }
    }

    /**
     * Constructor.  Build a tag object.
     * @param docHolder the holder of the tag(holder of the comment).
     * @param name the name of the tag object.
     * @param text the text of the tag.
     */
    protected TagImpl(DocImpl docHolder, String name, String text) {
        this.docHolder = docHolder;
        this.tagName = name;
        this.tagText = text;
    }

    /**
     * always returns null.
     */
    public Doc holder() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Tag[] inlineTags() {
        // Inline tags are parsed from the text on each call, in the context of docHolder.
        return Comment.getInlineTags(docHolder, tagText);
    }

    /**
     * {@inheritDoc}
     */
    public Tag[] firstSentenceTags() {
        return Comment.firstSentenceTags(docHolder, tagText);
    }

    /**
     * {@inheritDoc}
     */
    public String kind() {
        // The kind is the tag name itself, e.g. "@see", for every tag built here.
        return name();
    }

    /**
     * {@inheritDoc}
     */
    public String name() {
        return tagName;
    }

    /**
     * {@inheritDoc}
     */
    public String text() {
        return tagText;
    }

    /**
     * Empty tag array.
     */
    static Tag[] EMPTY_TAGS = new Tag[0];

    /**
     * Splits the tag text in first word and the rest (as in String.split("\\s+", 2)).
     * @return the first word and the remaining text.
     */
    String[] divideAtWhite() {
        // Worked example: "x  the value" yields {"x", "the value"}; with no whitespace the result
        // is {tagText, ""}, and trailing whitespace only gives {"x", ""}.
        int len = tagText.length();
        String[] ret = {tagText, ""};
        for(int i = 0; i<len;i++)
            if(Character.isWhitespace(tagText.charAt(i))){
                ret[0] = tagText.substring(0,i);
                // Reuses i to skip the whole run of whitespace, so several spaces or tabs between
                // the word and the rest are dropped.
                for(;i<len;i++){
                    if(!Character.isWhitespace(tagText.charAt(i))) {
                        ret[1] = tagText.substring(i,len);
                        return ret;
                    }
                }
                // Reached when the text ends in whitespace; ret[1] stays "".
                return ret;
            }
        return ret;
    }



    /**
     * toString
     */
    @Override
    public String toString() {
        return tagName + ":" + tagText;
    }

    // interface com.sun.javadoc.Tag

    /**
     * always returns null;
     */
    public SourcePosition position() {return null;};
}
