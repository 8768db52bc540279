package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jutil.IconLoader;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The icons of elements, views and states, loaded once from the icon folder of the resources.
 * A missing icon file gives a blank 16 x 16 icon.
 */
public class IconSet {

    /**
     * Cache keyed by file name; entries are never removed.
     */
    private static final Map ICONS = new HashMap();

    private IconSet() {
    }

    /** The icon of the file in the icon folder, loaded once. */
    public static ImageIcon getIcon(String fileName) {
        ImageIcon icon = (ImageIcon) ICONS.get(fileName);
        if (icon == null) {
            icon = IconLoader.getIcon(fileName);
            // A missing file gets a transparent 16 x 16 image, which is cached too, so the file is
            // not looked up again.
            if (icon == null) {
                icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            }
            ICONS.put(fileName, icon);
        }
        return icon;
    }

    /**
     * The icon of an element, named after its kind: UClass and UClassImp give "class.gif".
     */
    public static ImageIcon getIcon(UElement element) {
        // Null gives the default icon rather than failing on getClass.
        if (element == null) {
            return getDefaultIcon();
        }
        // Uses the runtime class, so an implementation class maps to its own name, not to the
        // interface it is used as.
        String name = element.getClass().getSimpleName();
        // Strips "Imp" first, then the 'U' prefix: "UClassImp" becomes "UClass", then "Class",
        // then "class.gif".
        if (name.endsWith("Imp")) {
            name = name.substring(0, name.length() - 3);
        }
        // The 'U' goes only before an upper-case letter, so a name like "Usecase" keeps it; a lone
        // "U" is left alone.
        if (name.length() > 1 && name.charAt(0) == 'U' && Character.isUpperCase(name.charAt(1))) {
            name = name.substring(1);
        }
        return getIcon(name.toLowerCase() + ".gif");
    }

    /** Same as getIcon(UElement). */
    public static ImageIcon getModelIcon(UModelElement element) {
        return getIcon(element);
    }

    /** The icon of a node instance. */
    public static ImageIcon getIcon() {
        return getIcon("node.gif");
    }

    /** The icon of an element without an icon of its own. */
    public static ImageIcon getDefaultIcon() {
        return getIcon("default.gif");
    }

    /** The mark of an element with hyperlinks. */
    public static ImageIcon getHyperlinkIcon() {
        return getIcon("hyperlink.gif");
    }

    /** The mark of a state or activity that refers to a diagram. */
    public static ImageIcon getDiagramIcon() {
        return getIcon("diagram.gif");
    }

    /** The icon of a diagram frame. */
    public static ImageIcon getFrameIcon() {
        return getIcon("frame.gif");
    }

    /** The icon of an object of a collaboration. */
    public static ImageIcon getCollaborationObjectIcon() {
        return getIcon("collaboration_object.gif");
    }

    /** The icon of an object. */
    public static ImageIcon getObjectIcon() {
        return getIcon("object.gif");
    }

    /** The icon of a package locked by another user. */
    public static ImageIcon getLockedPackageIcon() {
        return getIcon("locked_package.gif");
    }

    /** The icon of a package shared with other users. */
    public static ImageIcon getSharedPackageIcon() {
        return getIcon("shared_package.gif");
    }

    /** The icon of a mind map topic. */
    public static ImageIcon getMindMapTopicIcon() {
        return getIcon("mindmap_topic.gif");
    }

    /** The icon of a topic hyperlink. */
    public static ImageIcon getTopicIcon() {
        return getIcon("topic.gif");
    }

    /** The icon of a presence mark. */
    public static ImageIcon getPresenceIcon() {
        return getIcon("presence.gif");
    }

    /** The icon of a read-only element. */
    public static ImageIcon getReadOnlyIcon() {
        return getIcon("read_only.gif");
    }

    /** The icon of a relation. */
    public static ImageIcon getRelationIcon() {
        return getIcon("relation.gif");
    }

    /** The icon of the project root. */
    public static ImageIcon getRootIcon() {
        return getIcon("root.gif");
    }

    /** The icon of a tagged value. */
    public static ImageIcon getTaggedValueIcon() {
        return getIcon("tagged_value.gif");
    }

    /** The icon of a text. */
    public static ImageIcon getTextIcon() {
        return getIcon("text.gif");
    }

    /** The icon of a URL hyperlink. */
    public static ImageIcon getUrlIcon() {
        return getIcon("url.gif");
    }

    /** The icon of a use case description. */
    public static ImageIcon getUseCaseDescriptionIcon() {
        return getIcon("usecase_description.gif");
    }
}
