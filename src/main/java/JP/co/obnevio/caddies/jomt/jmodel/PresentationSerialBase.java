/*
 * Empty subclass of SerialBase that adds only a private constant.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.SerialBase;

public class PresentationSerialBase extends SerialBase {
    private static final long VERSION_ID = 3703710480428865660L;
}
