package JP.co.obnevio.caddies.jomt.jmodel;

import java.io.Serializable;

/**
 * A released version announced by the update server: its version number and a description.
 */
public class VersionInfo implements Serializable {

    /**
     * Fixed so serialized version records stay readable when the class changes.
     */
    static final long serialVersionUID = -4410250906321357406L;

    /**
     * Both fields are stored as given, null included, and never change.
     */
    private final String version;

    private final String detail;

    /** Creates the information of a version. */
    public VersionInfo(String version, String detail) {
        this.version = version;
        this.detail = detail;
    }

    /** Returns the version number. */
    public String getVersion() {
        return version;
    }

    /** Returns the description of the version. */
    public String getDetail() {
        return detail;
    }
}
