package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits comment text into inline tags: "{@name text}" gives a tag of that name, the text between
 * gives tags named "Text".
 */
class Comment {
    private Comment() {
    }

    /**
     * @param holder the item the text belongs to
     * @param text comment or tag text
     * @return the text and inline tags in order
     */
    static Tag[] getInlineTags(DocImpl holder, String text) {
        List tags = new ArrayList();
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf("{@", pos);
            // The closing brace is searched for only after "{@". A "{@" with no later "}" makes
            // the rest of the text plain "Text".
            int end = start < 0 ? -1 : text.indexOf('}', start);
            if (start < 0 || end < 0) {
                tags.add(new TagImpl(holder, "Text", text.substring(pos)));
                break;
            }
            if (start > pos) {
                tags.add(new TagImpl(holder, "Text", text.substring(pos, start)));
            }
            // Starts after "{" so the name keeps its "@": "{@link Foo bar}" gives name "@link" and
            // text "Foo bar".
            String inline = text.substring(start + 1, end);
            int space = 0;
            while (space < inline.length() && !Character.isWhitespace(inline.charAt(space))) {
                space++;
            }
            tags.add(TagImpl.getTagImpl(holder, inline.substring(0, space), inline.substring(space).trim()));
            // The first "}" ends the tag, so "{@code {x}}" ends after "x" and the last "}" becomes
            // text.
            pos = end + 1;
        }
        return (Tag[]) tags.toArray(new Tag[tags.size()]);
    }

    /**
     * @param holder the item the text belongs to
     * @param text comment or tag text
     * @return the inline tags of the first sentence, which ends at a period followed by white space
     */
    static Tag[] firstSentenceTags(DocImpl holder, String text) {
        // Stops one short so charAt(i + 1) stays in range. A period at the very end never ends the
        // sentence, so the whole text is used.
        for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) == '.' && Character.isWhitespace(text.charAt(i + 1))) {
                return getInlineTags(holder, text.substring(0, i + 1));
            }
        }
        return getInlineTags(holder, text);
    }
}
