package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.table.AbstractTableModel;

import unnamed.DesktopFacade;

/**
 * The window of a CRUD matrix: a table whose first column holds the shown row headers, the other
 * columns the shown column headers, and whose cells hold the CRUD values.
 */
public class ClassWindow extends TableWindow {

    private final UMatrixDiagram matrix;

    private final DesktopFacade desktop;

    private final TableProjectView tableView;

    /**
     * @param matrix the matrix shown
     * @param desktop the desktop the window belongs to
     */
    public ClassWindow(final UMatrixDiagram matrix, DesktopFacade desktop) {
        this.matrix = matrix;
        this.desktop = desktop;
        this.tableView = new TableProjectView(new AbstractTableModel() {
            public int getRowCount() {
                return matrix.getShowRowCount();
            }

            public int getColumnCount() {
                return matrix.getShowColumnCount() + 1;
            }

            @Override
            public String getColumnName(int column) {
                return column == 0 ? "" : nameOf(matrix.getShowColumnHeader(column - 1));
            }

            public Object getValueAt(int row, int column) {
                return column == 0 ? nameOf(matrix.getShowRowHeader(row))
                        : nameOf(matrix.getShowValueCell(row, column - 1));
            }
        });
        initialize();
        attachTo(desktop == null ? null : desktop.getComponent());
    }

    private static String nameOf(IUPresentation p) {
        String name = p == null ? null : p.getName();
        return name == null ? "" : name;
    }

    /** The matrix shown. */
    public UMatrixDiagram getMatrix() {
        return matrix;
    }

    /** The matrix shown. */
    public UModelElement getElement() {
        return matrix;
    }

    /** The desktop the window belongs to. */
    public DesktopFacade getDesktop() {
        return desktop;
    }

    /** The table view of the matrix. */
    protected TableProjectView getTableView() {
        return tableView;
    }

    /** The number of pages the matrix takes on the page format. */
    public int getPageCount(PageFormat format) {
        return tableView.getPageCount(format);
    }

    /** Sets the number of pages of the print job, shown on each page. */
    public void setTotalPages(int total) {
        tableView.setTotalPages(total);
    }

    /** The printable of the matrix table. */
    public Printable getPrintable() {
        return tableView.getPrintable();
    }
}
