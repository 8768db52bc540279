package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and stores hyperlinks. A model element keeps each of its hyperlinks as a tagged value
 * "jude.hyperlink" whose body is the link's tagged value string; a presentation keeps them as
 * lines of its extension property "jude.hyperlink".
 */
public class HyperlinkUtil {

    /** Tag and property key of hyperlinks. */
    public static final String TAG = "jude.hyperlink";

    /**
     * Returns the hyperlink written as "type=..,name=..,path=..,comment=..", owned by the
     * owner.
     */
    public static Hyperlink parse(String text, IExObservable owner) {
        Hyperlink link = new Hyperlink();
        // Each search starts at the field before it. For "type=url,name=a,path=b,comment=c": n=8,
        // p=15, c=22, giving type "url", name "a", path "b", comment "c".
        int n = text.indexOf(Hyperlink.SEPARATOR + "name=");
        int p = text.indexOf(Hyperlink.SEPARATOR + "path=", n < 0 ? 0 : n);
        int c = text.indexOf(Hyperlink.SEPARATOR + "comment=", p < 0 ? 0 : p);
        // Text that does not start with "type=" or lacks a field gives a hyperlink with only the
        // owner set, not null.
        if (text.startsWith("type=") && n >= 0 && p >= 0 && c >= 0) {
            link.setType(text.substring("type=".length(), n));
            link.setName(text.substring(n + ",name=".length(), p));
            link.setPath(text.substring(p + ",path=".length(), c));
            // The comment runs to the end of the text, so it may itself hold separators.
            link.setComment(text.substring(c + ",comment=".length()));
        }
        link.setOwner(owner);
        return link;
    }

    /**
     * Returns the hyperlinks the element or presentation keeps, in the order stored.
     */
    public static List getHyperlinks(IExObservable owner) {
        // Each call parses new Hyperlink objects; changing one does not change what the owner
        // keeps.
        List result = new ArrayList();
        if (owner instanceof UModelElement) {
            for (Iterator it = ((UModelElement) owner).getTaggedValue().iterator(); it.hasNext();) {
                UTaggedValue tv = (UTaggedValue) it.next();
                // Tagged values with no tag, another tag name or no value are skipped.
                if (tv.getTag() != null && TAG.equals(tv.getTag().getName())
                        && tv.getValue() != null) {
                    result.add(parse(tv.getValue().getBody(), owner));
                }
            }
        } else if (owner instanceof IUPresentation) {
            String lines = ((IUPresentation) owner).getExtensionProperty(TAG);
            // A null or empty property gives no links rather than one empty link.
            if (lines != null && !lines.equals("")) {
                String[] each = lines.split("\n");
                for (int i = 0; i < each.length; i++) {
                    // A blank line between two links gives a hyperlink with no fields set.
                    result.add(parse(each[i], owner));
                }
            }
        }
        return result;
    }

    /**
     * Adds the hyperlink to the ones its owner keeps.
     */
    public static void saveHyperlink(Hyperlink link) {
        IExObservable owner = link.getOwner();
        // An owner of neither kind stores nothing.
        if (owner instanceof UModelElement) {
            EntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
            new SimpleModelElement(store, (UModelElement) owner)
                    .addTaggedValue(TAG, link.getTaggedValueString());
        } else if (owner instanceof IUPresentation) {
            IUPresentation p = (IUPresentation) owner;
            EntityStore.beginModify(p);
            String lines = p.getExtensionProperty(TAG);
            // The first link is written without a leading newline, so splitting the property gives
            // no empty first line.
            p.putExtensionProperty(TAG, lines == null || lines.equals("")
                    ? link.getTaggedValueString() : lines + "\n" + link.getTaggedValueString());
        }
    }

    /**
     * Returns the first hyperlink of the topic, or a new one stored on it.
     */
    public static Hyperlink getTopicHyperlink(IMMTopicPresentation topic) {
        List links = getHyperlinks(topic);
        if (!links.isEmpty()) {
            return (Hyperlink) links.get(0);
        }
        // A topic with no links gets an empty one stored at once, so the next call returns a
        // parsed copy of it.
        Hyperlink link = new Hyperlink();
        link.setOwner(topic);
        saveHyperlink(link);
        return link;
    }
}
