package JP.co.obnevio.caddies.jomt.jview;

import unnamed.ProjectService;

/**
 * A project view that can be printed and saved as an image.
 */
public interface PrintableBase extends ProjectService {
}
