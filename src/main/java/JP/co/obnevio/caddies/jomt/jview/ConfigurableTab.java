package JP.co.obnevio.caddies.jomt.jview;

import java.util.Map;

import JP.co.obnevio.caddies.golf.util.PluginContext;
import JP.co.obnevio.caddies.golf.util.ResourceProperties;

/**
 * A tab added to a view by a plug-in, configured from the plug-in's properties.
 */
public interface ConfigurableTab {

    /**
     * Receives the plug-in context and the properties of the tab.
     */
    void initialize(PluginContext context, Map properties);

    /**
     * Returns the tab's properties, or null before initialize.
     */
    ResourceProperties getProperties();

    /**
     * Builds the tab's panel and adds it to its host.
     */
    void buildPanel();
}
