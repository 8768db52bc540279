package JP.co.obnevio.caddies.golf.util;

/**
 * Listener of an image loaded in the background (ViewFactory.createImageLoader); this version's
 * classes call nothing on it.
 */
public interface LoadListener {
}
