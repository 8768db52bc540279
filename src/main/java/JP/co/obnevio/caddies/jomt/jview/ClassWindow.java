package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.SetMatrixValueCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.matrix.MatrixUtilities;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.AbstractTableModel;

import unnamed.DefaultCommandListener;
import unnamed.DesktopFacade;

/**
 * The window of a CRUD matrix: a table whose first column holds the shown row headers, the other
 * columns the shown column headers, and whose cells hold the CRUD values. A double click on a
 * cell that is not set automatically (a total) asks for its CRUD letters (CrudSelectDialog).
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
        // Table column 0 holds the row headers, so table column c shows matrix column c - 1. With
        // 3 shown matrix columns the table has 4.
        this.tableView = new TableProjectView(new AbstractTableModel() {
            public int getRowCount() {
                return matrix.getShowRowCount();
            }

            public int getColumnCount() {
                return matrix.getShowColumnCount() + 1;
            }

            @Override
            public String getColumnName(int column) {
                // The row header column has no title.
                return column == 0 ? "" : labelOf(matrix.getShowColumnHeader(column - 1));
            }

            public Object getValueAt(int row, int column) {
                return column == 0 ? labelOf(matrix.getShowRowHeader(row))
                        : nameOf(matrix.getShowValueCell(row, column - 1));
            }
        });
        initialize();
        attachTo(desktop == null ? null : desktop.getComponent());
        tableView.getComponent().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a left double click edits a cell. Single clicks just select.
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    JTable table = (JTable) e.getSource();
                    // rowAtPoint and columnAtPoint return -1 outside the cells, and editCell
                    // ignores that.
                    editCell(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
                }
            }
        });
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                // Only windows registered with ViewManager are activated or removed. An
                // unregistered window is left alone.
                if (ViewManager.getInstance().getWindows().contains(ClassWindow.this)) {
                    ViewManager.getInstance().activateComponent(ClassWindow.this);
                }
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                if (ViewManager.getInstance().getWindows().contains(ClassWindow.this)) {
                    ViewManager.getInstance().removeWindow(ClassWindow.this);
                }
            }
        });
    }

    /**
     * A missing presentation or name shows as an empty string.
     */
    private static String nameOf(IUPresentation p) {
        String name = p == null ? null : p.getName();
        return name == null ? "" : name;
    }

    /** The text of a header: the name of its element, or its label ("Total") without one. */
    private static String labelOf(IUPresentation p) {
        String label = p instanceof ILabelPresentation ? ((ILabelPresentation) p).getLabel() : nameOf(p);
        return label == null ? "" : label;
    }

    /**
     * Asks for the CRUD letters of the cell at the row and column of the table and sets them.
     * The header column and the cells set automatically (totals) are left alone.
     */
    private void editCell(int row, int column) {
        // Column 0 is the header column, and -1 means outside the table. column - 1 converts a
        // table column to a matrix column.
        if (row < 0 || column < 1 || MatrixUtilities.isAutoCell(matrix, row, column - 1)) {
            return;
        }
        JTable table = (JTable) tableView.getComponent();
        String current = nameOf(matrix.getShowValueCell(row, column - 1));
        Window owner = SwingUtilities.getWindowAncestor(table);
        CrudSelectDialog dialog = new CrudSelectDialog(owner instanceof JFrame ? (JFrame) owner : null,
                table, current);
        String selected = dialog.getSelectedCrud();
        dialog.dispose();
        // Cancel, or the same letters again, performs no command.
        if (dialog.getResult() != CrudSelectDialog.OK_RESULT || selected.equals(current)) {
            return;
        }
        // The cell is addressed by its row and column header presentations, not by index.
        SetMatrixValueCommand command = new SetMatrixValueCommand();
        command.setRowHeader(matrix.getShowRowHeader(row));
        command.setColumnHeader(matrix.getShowColumnHeader(column - 1));
        command.setValue(selected);
        DefaultCommandListener.getInstance().performCommand(command);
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
        // Set before printing so that each page can show the total.
        tableView.setTotalPages(total);
    }

    /** The printable of the matrix table. */
    public Printable getPrintable() {
        return tableView.getPrintable();
    }
}
