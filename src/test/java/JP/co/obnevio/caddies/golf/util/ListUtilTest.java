/*
 * Tests pin the static helpers of ListUtil: URL decoding, splitting into tokens, copying lists and
 * maps, and turning a Color into "r,g,b" text and back. Each test calls the helpers directly with
 * small inputs, including the null, empty and malformed cases.
 */
package JP.co.obnevio.caddies.golf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * The string, copy and colour rules of ListUtil that settings, hyperlinks and models rest on.
 */
public class ListUtilTest {

    @Test
    public void urlDecodeReadsFormEncodingAndKeepsATrailingPercent() {
        // "+" becomes a space and %2F, %25 become "/" and "%", so "a+b%2Fc%25" gives "a b/c%".
        assertEquals("a b/c%", ListUtil.urlDecode("a+b%2Fc%25"));
        // The three escaped bytes decode to one character, read as UTF-8.
        assertEquals("\u3042", ListUtil.urlDecode("%E3%81%82"));
        // an unfinished escape at the end: the text stays as it was
        assertEquals("100%", ListUtil.urlDecode("100%"));
        // any other broken escape gives null
        assertNull(ListUtil.urlDecode("%zz"));
        assertNull(ListUtil.urlDecode(null));
        // Encoding then decoding gives back the text with its space.
        assertEquals("a b", ListUtil.urlDecode(ListUtil.urlEncode("a b")));
    }

    @Test
    public void splitDropsEmptyTokens() {
        // Tabs, newlines and spaces all separate; leading, trailing and repeated whitespace give
        // no empty tokens.
        assertArrayEquals(new String[] {"a", "b", "c"}, ListUtil.splitWhitespace(" a\tb \n c "));
        assertArrayEquals(new String[0], ListUtil.splitWhitespace("  "));
        // Each character of the second argument is a separator on its own, and ",," yields no
        // empty token.
        assertArrayEquals(new String[] {"a", "b", "c"}, ListUtil.split("a,,b;c", ",;"));
        // The trailing comma gives no empty last element.
        assertEquals(Arrays.asList("x", "y"), ListUtil.splitToList("x,y,", ","));
    }

    @Test
    public void copiesAreShallowAndKeepTheKindOfCollection() {
        Object element = new Object();
        // The copy keeps the source's class: Vector stays Vector, LinkedList stays LinkedList.
        List vector = new Vector(Arrays.asList(element));
        List copy = ListUtil.copyList(vector);
        assertEquals(Vector.class, copy.getClass());
        assertNotSame(vector, copy);
        assertSame(element, copy.get(0));
        // Clearing the copy leaves the source at size 1: a new list holding the same element
        // object.
        copy.clear();
        assertEquals(1, vector.size());

        assertEquals(LinkedList.class, ListUtil.copyList(new LinkedList()).getClass());
        // The fixed-size list from Arrays.asList is copied into an ArrayList.
        assertEquals(ArrayList.class, ListUtil.copyList(Arrays.asList("a")).getClass());
        Map map = new LinkedHashMap();
        map.put("k", element);
        Map mapCopy = ListUtil.copyMap(map);
        assertEquals(map, mapCopy);
        assertNotSame(map, mapCopy);
    }

    @Test
    public void colourRoundTripsThroughTheRgbText() {
        Color color = new Color(255, 8, 0);
        // Red, green and blue in that order, joined by commas without spaces or padding.
        assertEquals("255,8,0", ListUtil.colorToRgbString(color));
        assertEquals(color, ListUtil.parseColor(ListUtil.colorToRgbString(color)));
        // Two components are too few and give null.
        assertNull(ListUtil.parseColor("255,8"));
        assertNull(ListUtil.parseColor(null));
    }
}
