package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;

import java.util.Hashtable;

/**
 * An icon defined in a UML profile, drawn for elements that carry it. Its id
 * is the icon id presentations keep; presentations showing the icon observe it.
 */
public class StereotypeDefinition extends UElementImp {

    /**
     * Fixed, so serialized definitions still load after this class changes.
     */
    static final long serialVersionUID = -1956322110834051871L;

    /** The path of the icon image file. */
    private String iconPath = "";

    /**
     * Returns the path of the icon image file.
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * Sets the path of the icon image file.
     */
    public void setIconPath(String iconPath) {
        // Null is kept as "", so getIconPath never returns null; MMUserIconManager.isDefined calls
        // equals on it.
        this.iconPath = (iconPath == null) ? "" : iconPath;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("sdf1", iconPath);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // A table without the key leaves the current path as it is.
        if (table.get("sdf1") != null) {
            iconPath = (String) table.get("sdf1");
        }
        super.restoreState(table);
    }
}
