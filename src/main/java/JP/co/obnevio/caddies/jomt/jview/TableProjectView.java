package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import unnamed.ComponentProvider;
import unnamed.RefreshableProjectView;

/**
 * A project view that shows its content in a table: the table of a matrix window or of a use
 * case view. The table is laid out at its preferred size, so it can be painted into an image or
 * printed without being on screen. Cells may hold several lines.
 */
public class TableProjectView implements RefreshableProjectView, ComponentProvider {

    private final AbstractTableModel model;

    private final JTable table;

    private int totalPages;

    /**
     * @param model the content; read again on every refresh
     */
    public TableProjectView(AbstractTableModel model) {
        this.model = model;
        this.table = new JTable(model);
        // Replaces only the Object renderer. Columns whose class has its own default renderer keep
        // that renderer.
        table.setDefaultRenderer(Object.class, new MultiLineRenderer());
        // With resizing off, the preferred widths computed in refresh are kept instead of being
        // squeezed to fit the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        refresh();
    }

    /** The table. */
    public Component getComponent() {
        return table;
    }

    /** The holder of the table. */
    public ComponentProvider getTableComponent() {
        return this;
    }

    /** Reads the content again and lays the table and its header out at their preferred sizes. */
    public void refresh() {
        // A structure change rebuilds the columns and drops earlier row heights and column widths,
        // so both are computed again after it.
        model.fireTableStructureChanged();
        int lineHeight = table.getFontMetrics(table.getFont()).getHeight();
        for (int row = 0; row < table.getRowCount(); row++) {
            int lines = 1;
            for (int column = 0; column < table.getColumnCount(); column++) {
                Object value = table.getValueAt(row, column);
                // With limit -1, trailing empty lines count: "a\nb\n" is 3 lines.
                lines = Math.max(lines, value == null ? 1 : String.valueOf(value).split("\n", -1).length);
            }
            // For example, 3 lines at a line height of 16 give a row of 52; the 4 is padding.
            table.setRowHeight(row, lines * lineHeight + 4);
        }
        for (int column = 0; column < table.getColumnCount(); column++) {
            // Every column is at least 60 wide. Header and cells each get 10 of padding.
            int width = 60;
            TableCellRenderer header = table.getTableHeader().getDefaultRenderer();
            // Row -1 asks the renderer for the header cell.
            width = Math.max(width, header.getTableCellRendererComponent(table,
                    table.getColumnName(column), false, false, -1, column).getPreferredSize().width + 10);
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                width = Math.max(width, c.getPreferredSize().width + 10);
            }
            table.getColumnModel().getColumn(column).setPreferredWidth(width);
        }
        Dimension size = table.getPreferredSize();
        // The table is sized by hand because no viewport lays it out when it is painted or printed
        // off screen.
        table.setSize(size);
        table.getTableHeader().setSize(new Dimension(size.width, table.getTableHeader().getPreferredSize().height));
        table.doLayout();
    }

    /** Sets the number of pages of the print job, shown in the page footers. */
    public void setTotalPages(int total) {
        this.totalPages = total;
    }

    /**
     * The printable of the table, fitted to the page width, footed with the page number and,
     * when known, "/ total".
     */
    public Printable getPrintable() {
        // While totalPages is 0 the footer is the page number alone. With 5 pages, page 3 reads "3
        // / 5".
        String footer = totalPages > 0 ? "{0} / " + totalPages : "{0}";
        return table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, new MessageFormat(footer));
    }

    /** The number of pages the table takes on the page format. */
    public int getPageCount(PageFormat format) {
        return countPages(table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, new MessageFormat("{0}")), format);
    }

    /**
     * Counts the pages of a printable by rendering them, in order, into a scratch image.
     *
     * @return the number of pages, at least 1
     */
    public static int countPages(Printable printable, PageFormat format) {
        BufferedImage scratch = new BufferedImage((int) Math.ceil(format.getWidth()),
                (int) Math.ceil(format.getHeight()), BufferedImage.TYPE_INT_RGB);
        int pages = 0;
        try {
            // The loop stops at 1000 pages, so a printable that never ends still returns.
            while (pages < 1000) {
                Graphics2D g = scratch.createGraphics();
                int result = printable.print(g, format, pages);
                g.dispose();
                if (result != Printable.PAGE_EXISTS) {
                    break;
                }
                pages++;
            }
        } catch (PrinterException e) {
            // If printing fails, the pages counted so far are returned, but never fewer than 1.
            return Math.max(1, pages);
        }
        // A printable with no pages still counts as 1 page.
        return Math.max(1, pages);
    }

    /**
     * Renders a cell as a text area, so values of several lines show whole.
     */
    private static class MultiLineRenderer extends JTextArea implements TableCellRenderer {
        MultiLineRenderer() {
            setLineWrap(false);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // One component renders every cell, so font, colours and text are all set on each
            // call.
            setFont(table.getFont());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setText(value == null ? "" : String.valueOf(value));
            return this;
        }
    }
}
