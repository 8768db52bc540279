package JP.co.obnevio.caddies.jomt.jview;

import java.awt.print.PageFormat;

/**
 * Something printed over several pages.
 */
public interface PageCounter {

    /** The number of pages for the page format. */
    int getPageCount(PageFormat format);

    /** Sets the number of pages of the whole print job, shown on each page. */
    void setTotalPages(int total);
}
