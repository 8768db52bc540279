/*
 * Minimal view contract: show a note and a title, and report user cancellation.
 */
package JP.co.obnevio.caddies.golf.util;

public interface ProgressView {
    public void setNote(String note);
    public void setTitle(String title);
    public boolean isCanceled();
}
