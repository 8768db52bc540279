package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;

import java.util.List;

/**
 * Widths of the columns of the attribute rows of an ER entity box, measured over the primary
 * key rows or over the other rows.
 */
public class ERColumnWidthUtil {

    /**
     * Returns the widest row text over the rows of one key kind. Each row's text is the info
     * entries at the given indices, each followed by a space. Returns 0 when no row matches.
     */
    private static double width(EREntityPresentation entity, boolean primaryKeys, int[] parts) {
        double w = 0;
        List attrs = entity.getVisibleERAttributes();
        for (int i = 0; i < attrs.size(); i++) {
            ERAttribute attr = (ERAttribute) attrs.get(i);
            // Rows of the other key kind are measured by the other call.
            if (attr.isPrimaryKey() != primaryKeys) {
                continue;
            }
            String[] info = entity.getERAttributeInfo(attr);
            StringBuffer text = new StringBuffer();
            for (int k = 0; k < parts.length; k++) {
                // Empty parts add no text and no space, so type "INT" with length "" is measured
                // as "INT ".
                if (!info[parts[k]].equals("")) {
                    text.append(info[parts[k]]).append(" ");
                }
            }
            w = Math.max(w, TextMetrics.getStringWidth(entity.getFont(), text.toString()));
        }
        return w;
    }

    /** Returns the width of the name column. */
    public static double getNameWidth(EREntityPresentation entity, boolean primaryKeys) {
        return width(entity, primaryKeys, new int[] {0});
    }

    /** Returns the width of the type and length column. */
    public static double getTypeWidth(EREntityPresentation entity, boolean primaryKeys) {
        return width(entity, primaryKeys, new int[] {2, 3});
    }

    /** Returns the width of the NULL option column. */
    public static double getNullWidth(EREntityPresentation entity, boolean primaryKeys) {
        return width(entity, primaryKeys, new int[] {5});
    }

    /** Returns the width of the foreign key mark column. */
    public static double getForeignKeyWidth(EREntityPresentation entity, boolean primaryKeys) {
        return width(entity, primaryKeys, new int[] {6});
    }
}
