package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;

import java.util.Hashtable;

/**
 * A stereotype defined in a UML profile, with the icon drawn for elements that carry it. Its id
 * is the icon id presentations keep; presentations showing the icon observe it.
 */
public class StereotypeDefinition extends UElementImp {

    static final long serialVersionUID = -1956322110834051871L;

    /** The stereotype name. */
    private String name = "";

    /** The path of the icon image file. */
    private String iconPath = "";

    /**
     * Returns the stereotype name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the stereotype name.
     */
    public void setName(String name) {
        this.name = (name == null) ? "" : name;
        setChanged();
    }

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
        this.iconPath = (iconPath == null) ? "" : iconPath;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("sdf0", name);
        table.put("sdf1", iconPath);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        if (table.get("sdf0") != null) {
            name = (String) table.get("sdf0");
        }
        if (table.get("sdf1") != null) {
            iconPath = (String) table.get("sdf1");
        }
        super.restoreState(table);
    }
}
