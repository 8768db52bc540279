package JP.co.obnevio.caddies.jomt.jsystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;

import org.junit.Test;

/**
 * JudeResources builds each group from the bundles the master file names, in its Order.
 */
public class JudeResourcesTest {

    @Test
    public void groupsSearchTheirBundlesInTheOrderOfTheMasterFile() {
        // Loads JudeResources' static state from a test master file. Every later caller in the
        // same JVM sees this state.
        JudeResources.loadFrom("JP.co.obnevio.caddies.jomt.jsystem.OrderMaster");

        assertEquals("P", JudeResources.getTarget());
        // Each group bundle is searched in this order: unsuffixed first, then A, then B.
        assertArrayEquals(new String[] {"", "A", "B"}, JudeResources.getOrder());

        PropertyBundle jude = JudeResources.getJudeProps();
        // the unsuffixed bundle first, then A, then B: the first bundle holding a key gives it
        assertEquals("base", jude.getString("order.all"));
        assertEquals("A", jude.getString("order.a"));
        assertEquals("A", jude.getString("user.config_dir"));
        // no JudePropertyB: the default JudeProp bundle stands in for B
        assertEquals("professional", jude.getString("user.config_product_dir"));

        // a group loads its default bundle where the master names none, A's where it does
        PropertyBundle management = JudeResources.getManagementWindowProps();
        // The management group takes A's bundle and still finds keys that only its default bundle
        // holds.
        assertEquals("A", management.getString("order.a"));
        assertEquals("JUDE", management.getString("managementview.title"));
    }
}
