package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A row or column header of a CRUD matrix. Header type 0 is a column header, any other a row
 * header. Headers nest: a header lists its child headers and each child knows its parent.
 */
public class HeaderCellPresentation extends LabelPresentation implements IHeaderCellPresentation {

    static final long serialVersionUID = 7924331809512040811L;

    /** Header type of column headers. */
    public static final int COLUMN_HEADER = 0;

    /** Header type of row headers. */
    public static final int ROW_HEADER = 1;

    /** Column (0) or row header. */
    protected int headerType;

    /** Parent header. */
    protected IHeaderCellPresentation parent;

    /** Child headers. */
    protected List subElements = new ArrayList();

    /** Shown or folded away. */
    protected boolean visible = true;

    /** Returns the name of the element shown, or the label without one. */
    public String getLabel() {
        return model != null ? getName() : super.getLabel();
    }

    /** Returns the header type. */
    public int getHeaderType() {
        return headerType;
    }

    /** Sets the header type. */
    public void setHeaderType(int type) {
        setChanged();
        headerType = type;
    }

    /** Returns true for a column header. */
    public boolean isColumnHeader() {
        // Only 0 is a column header; ROW_HEADER and any other value count as rows.
        return headerType == COLUMN_HEADER;
    }

    /** Returns the parent header. */
    public IHeaderCellPresentation getParent() {
        return parent;
    }

    /** Sets the parent header. */
    public void setParent(IHeaderCellPresentation p) {
        setChanged();
        parent = p;
    }

    /** Adds a child header, which takes this one as its parent. */
    public void addSubElement(IHeaderCellPresentation child) {
        // Adding a child twice changes nothing: no change mark, and its parent is not set again.
        if (!subElements.contains(child)) {
            setChanged();
            subElements.add(child);
            // The child takes this header as its parent, so both sides stay linked.
            child.setParent(this);
        }
    }

    /** Returns the child headers. */
    public List getAllSubElements() {
        return subElements;
    }

    /** Returns true when shown. */
    public boolean isVisible() {
        return visible;
    }

    /** Shows or hides the header. */
    public void setVisible(boolean v) {
        setChanged();
        visible = v;
    }

    /** Removes the header and leaves its parent's children. */
    public void remove() {
        // Only a HeaderCellPresentation parent drops this header from its children; another
        // IHeaderCellPresentation parent keeps listing it.
        if (parent instanceof HeaderCellPresentation) {
            ((HeaderCellPresentation) parent).subElements.remove(this);
            ((HeaderCellPresentation) parent).setChanged();
        }
        parent = null;
        super.remove();
    }

    /** Returns a copy with no children and no parent. */
    public Object clone() {
        HeaderCellPresentation p = (HeaderCellPresentation) super.clone();
        // The copy gets its own empty list, so adding children to it leaves the original's list
        // untouched.
        p.subElements = new ArrayList();
        p.parent = null;
        return p;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // Hashtable refuses null values, so the parent is stored only when set; restoreState reads
        // a missing key as no parent.
        h.put("HeaderCellPresentation.headerType", Integer.valueOf(headerType));
        if (parent != null) {
            h.put("HeaderCellPresentation.parent", parent);
        }
        // A copy, so later adds and removes do not change the stored state.
        h.put("HeaderCellPresentation.subElements", new ArrayList(subElements));
        h.put("HeaderCellPresentation.visible", Boolean.valueOf(visible));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("HeaderCellPresentation.headerType");
        // A missing key keeps the current value, unlike the parent, which becomes null.
        if (o != null) {
            headerType = ((Integer) o).intValue();
        }
        parent = (IHeaderCellPresentation) h.get("HeaderCellPresentation.parent");
        o = h.get("HeaderCellPresentation.subElements");
        if (o != null) {
            // Copied again, so changes after the restore leave the stored list as it was and it
            // can be restored again.
            subElements = new ArrayList((List) o);
        }
        o = h.get("HeaderCellPresentation.visible");
        if (o != null) {
            visible = ((Boolean) o).booleanValue();
        }
    }
}
