package unnamed;

import java.awt.print.PageFormat;

/**
 * The page settings of diagram printing; they start as the printer's default page.
 */
public class PrintSettings {

    private PageFormat pageFormat;

    /**
     * Settings with the given page (null for the printer's default page).
     */
    public PrintSettings(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    /** The page format, or null for the printer's default. */
    public PageFormat getPageFormat() {
        return pageFormat;
    }

    /** Sets the page format. */
    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }
}
