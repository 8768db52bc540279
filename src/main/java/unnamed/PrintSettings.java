package unnamed;

import java.awt.print.PageFormat;

/**
 * The page settings of diagram printing (ViewFactory.getPrintSettings); nothing in this version
 * reads them, so the page is not kept.
 */
public class PrintSettings {

    /**
     * @param pageFormat the page (null for the printer's default page)
     */
    public PrintSettings(PageFormat pageFormat) {
    }
}
