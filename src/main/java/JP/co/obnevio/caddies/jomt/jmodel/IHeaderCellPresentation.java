package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * A row or column header of a CRUD matrix; headers nest.
 */
public interface IHeaderCellPresentation extends ICellPresentation {

    /** Adds a child header. */
    void addSubElement(IHeaderCellPresentation child);

    /** Returns the child headers. */
    List getAllSubElements();

    /** Returns the header type (row or column kind). */
    int getHeaderType();

    /** Sets the header type. */
    void setHeaderType(int type);

    /** Returns true for a column header. */
    boolean isColumnHeader();

    /** Returns the parent header, or null. */
    IHeaderCellPresentation getParent();

    /** Sets the parent header. */
    void setParent(IHeaderCellPresentation parent);

    /** Returns true when shown. */
    boolean isVisible();

    /** Shows or hides the header. */
    void setVisible(boolean visible);
}
