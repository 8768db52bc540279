/*
 * Stand-in for the client of the product maker's web service (protocol ids such as "300000",
 * the latest-version query), which can't be had here: there is no service to ask, so every
 * request gets no reply, as when the service is unreachable.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the maker's web service.
 */
public class ServiceClient {

    /**
     * The reply objects of the request; empty, since no service is reachable.
     */
    public static List request(String protocolId, boolean showErrors) {
        return new ArrayList();
    }
}
