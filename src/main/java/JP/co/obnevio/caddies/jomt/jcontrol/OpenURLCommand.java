package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import java.net.URL;

import unnamed.Command;
import unnamed.ErrorReporter;

/**
 * Opens a URL in the browser.
 */
public class OpenURLCommand extends Command {

    private String url;

    /** Sets the URL. */
    public void setURL(String url) {
        this.url = url;
    }

    /** Sets the URL. */
    public void setURL(URL url) {
        // Both setters store plain text in the one field; a null URL clears it.
        this.url = url == null ? null : url.toExternalForm();
    }

    /** Sets the URL. */
    public void setUrl(String url) {
        setURL(url);
    }

    /** Sets the URL. */
    public void a(String url) {
        setURL(url);
    }

    /** Opens the URL. */
    public void b_() {
        execute();
    }

    /** Opens the URL. */
    public void execute() {
        // Nothing is opened until a URL has been set.
        if (url == null) {
            return;
        }
        try {
            // A malformed URL and any failure while opening are both reported below, never thrown
            // to the caller.
            JomtUtil.openInBrowser(new URL(url));
        } catch (Exception e) {
            ErrorReporter.handleException(e);
        }
    }
}
