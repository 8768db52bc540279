package JP.co.obnevio.caddies.golf.util;

/**
 * What a plug-in panel is initialised with (OpenDiagramPanel.initialize); this version's
 * classes call nothing on it.
 */
public interface PluginContext {
}
