package JP.co.obnevio.caddies.jomt.jutil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File name filter of the AWT file dialog for image files: accepts the names ending with the
 * extensions turned on (.png; .jpg or .jpeg; .emf), in any case.
 */
public class ImageNameFilter implements FilenameFilter {

    /**
     * All kinds start off, so a new filter accepts nothing until one is turned on.
     */
    private boolean acceptPng = false;

    private boolean acceptJpg = false;

    private boolean acceptEmf = false;

    /** Turns PNG files on or off. */
    public void setAcceptPng(boolean accept) {
        acceptPng = accept;
    }

    /** Turns JPEG files on or off. */
    public void setAcceptJpg(boolean accept) {
        acceptJpg = accept;
    }

    /** Turns EMF files on or off. */
    public void setAcceptEmf(boolean accept) {
        acceptEmf = accept;
    }

    /**
     * True when the name ends with an extension turned on.
     */
    public boolean accept(File dir, String name) {
        String lower = name.toLowerCase();
        // Both JPEG spellings count. dir is not used, so a folder whose name ends in ".png" passes
        // like a file.
        return (acceptPng && lower.endsWith(".png"))
                || (acceptJpg && (lower.endsWith(".jpg") || lower.endsWith(".jpeg")))
                || (acceptEmf && lower.endsWith(".emf"));
    }
}
