package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.Doc;
import com.sun.javadoc.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every documented item: its name, and its comment split into the text and the block
 * tags.
 */
public abstract class DocImpl implements Doc {
    /**
     * Name of the item.
     */
    String docName;

    /**
     * Comment text without the block tags.
     */
    String commentText = "";

    /**
     * Block tags in comment order.
     */
    Tag[] blockTags = TagImpl.EMPTY_TAGS;

    /**
     * @param rawComment the whole comment, tags included; null for none
     * @param name the name of the item
     */
    DocImpl(String rawComment, String name) {
        this.docName = name;
        // Runs before any subclass constructor body. DocumentBuilder calls setRawCommentText again
        // on members, which replaces both the text and the tags.
        setRawCommentText(rawComment);
    }

    /**
     * Splits a comment: lines before the first line starting with "@" are the text; each line
     * starting with "@" opens a tag whose text runs to the next such line.
     *
     * @param raw the comment, null for none
     */
    void setRawCommentText(String raw) {
        List tags = new ArrayList();
        StringBuffer text = new StringBuffer();
        String tagName = null;
        StringBuffer tagText = null;
        // null gives no lines, so the text is empty and there are no tags. Lines split on CRLF, CR
        // or LF.
        String[] lines = raw == null ? new String[0] : raw.split("\r\n|\r|\n");
        for (int i = 0; i < lines.length; i++) {
            // Lines are trimmed, so indentation is lost and "@" after leading spaces still opens a
            // tag.
            String line = lines[i].trim();
            if (line.startsWith("@")) {
                // A tag ends where the next tag begins.
                if (tagName != null) {
                    tags.add(TagImpl.getTagImpl(this, tagName, tagText.toString().trim()));
                }
                int end = 0;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                    end++;
                }
                // The name keeps its "@": "@param x the x" gives name "@param" and text "x the x".
                tagName = line.substring(0, end);
                tagText = new StringBuffer(line.substring(end).trim());
            } else if (tagName != null) {
                // Text lines after the first tag belong to the open tag and never go back to
                // commentText.
                tagText.append('\n').append(line);
            } else {
                text.append(line).append('\n');
            }
        }
        // The last tag has no following "@" line to close it.
        if (tagName != null) {
            tags.add(TagImpl.getTagImpl(this, tagName, tagText.toString().trim()));
        }
        commentText = text.toString().trim();
        blockTags = (Tag[]) tags.toArray(new Tag[tags.size()]);
    }

    /**
     * @return the name of the item
     */
    public String name() {
        return docName;
    }

    /**
     * @return the qualified name; the name unless a subclass knows better
     */
    public String qualifiedName() {
        return name();
    }

    /**
     * @return true when the item is to be documented
     */
    public abstract boolean isIncluded();

    /**
     * @return true for a method
     */
    public boolean isMethod() {
        return false;
    }

    /**
     * @return the comment text without the tags
     */
    public String commentText() {
        return commentText;
    }

    /**
     * @return the block tags
     */
    public Tag[] tags() {
        return blockTags;
    }

    /**
     * @param tagname a tag name, with or without the "@"
     * @return the block tags of that name
     */
    public Tag[] tags(String tagname) {
        // Names are stored with their "@", so "param" and "@param" both match.
        String name = tagname.startsWith("@") ? tagname : "@" + tagname;
        List found = new ArrayList();
        for (int i = 0; i < blockTags.length; i++) {
            if (blockTags[i].name().equals(name)) {
                found.add(blockTags[i]);
            }
        }
        return (Tag[]) found.toArray(new Tag[found.size()]);
    }

    /**
     * @return the qualified name
     */
    @Override
    public String toString() {
        return qualifiedName();
    }
}
