package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * The full texts of attributes and operations (tool tips, lists), built from the infos of
 * PresentationInfos.
 */
public class FeatureTextUtil {

    /**
     * Returns "vis <<st>> name : Type = init {constraint}", the visibility and stereotypes only
     * when full is set.
     */
    public static String getAttributeText(String[] info, boolean full) {
        // Visibility 0, stereotypes 1, qualifier 14, name 6 then 13, type 12, initial value 5,
        // constraint 7.
        StringBuffer buf = new StringBuffer();
        if (full && info[0] != null && !info[0].equals("")) {
            buf.append(info[0]).append(" ");
        }
        if (full && info[1] != null && !info[1].equals("")) {
            buf.append(info[1]).append(" ");
        }
        // Any non-null qualifier is written before the name with "::".
        if (info[14] != null) {
            buf.append(info[14]).append("::");
        }
        // A null 6 adds nothing before 13.
        buf.append(info[6] == null ? "" : info[6]).append(info[13]);
        if (info[12] != null && !info[12].equals("")) {
            buf.append(" : ").append(info[12]);
        }
        if (info[5] != null && !info[5].equals("")) {
            buf.append(" = ").append(info[5]);
        }
        // The constraint is checked only for null, not for "".
        if (full && info[7] != null) {
            buf.append(" ").append(info[7]);
        }
        return buf.toString();
    }

    /**
     * Returns "vis <<st>> name(dir p : T, ...) : Return {constraint}", the visibility,
     * stereotypes and directions only when full is set.
     */
    public static String getOperationText(List info, boolean full) {
        // Entries 0, 1, 6 and 8 must be non-null Strings, since equals is called on them.
        StringBuffer buf = new StringBuffer();
        String vis = (String) info.get(0);
        if (full && !vis.equals("")) {
            buf.append(vis).append(" ");
        }
        String stereo = (String) info.get(1);
        if (full && !stereo.equals("")) {
            buf.append(stereo).append(" ");
        }
        // Entry 9 is the name, e.g. "+ get(in i : int) : String" when full.
        buf.append(info.get(9)).append("(")
                .append(PresentationInfos.getParameterString(info, true, full)).append(")");
        String returnType = (String) info.get(8);
        if (!returnType.equals("")) {
            buf.append(" : ").append(returnType);
        }
        String constraint = (String) info.get(6);
        if (full && !constraint.equals("")) {
            buf.append(" ").append(constraint);
        }
        return buf.toString();
    }
}
