package JP.co.obnevio.caddies.golf.util;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for model element snapshots and comparisons.
 */
public class ModelUtil {

    /**
     * A shallow copy of the list (same element objects, same order); an empty list for null, so
     * an undo snapshot never holds the live list.
     */
    public static List copyList(List list) {
        // A null list gives a new empty list, never null.
        return (list == null) ? new ArrayList() : ListUtil.copyList(list);
    }

    /**
     * True when both lists have the same size and equal items at each index: model elements are
     * equal when their ids are, other items by equals. Two nulls are equal.
     */
    public static boolean areListsEqual(List list1, List list2) {
        if (list1 == null || list2 == null) {
            // Null equals only null, so a null list and an empty list differ.
            return list1 == list2;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            Object o1 = list1.get(i);
            Object o2 = list2.get(i);
            // Two model elements compare by id alone, so different objects with the same id count
            // as equal.
            if (o1 instanceof UElement && o2 instanceof UElement) {
                if (!((UElement) o1).getId().equals(((UElement) o2).getId())) {
                    return false;
                }
            } else if (o1 == null ? o2 != null : !o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The kind of a model element: the simple name of its class ("UUsageImp"); "" for null.
     */
    public static String getKind(UElement element) {
        // getSimpleName drops the package; an anonymous class gives "".
        return (element == null) ? "" : element.getClass().getSimpleName();
    }
}
