/*
 * Shows a cell's full value as its tooltip only when the rendered content needs at least as much
 * width as its column, so cut-off text can still be read.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 表示しきれないセルの値をツールチップとして表示するテーブルです。
 *
 */
class TooltipTable extends JTable {


    /**
     * セルがツールチップ表示可能な場合、
     * セルに入っている値をツールチップとして返します。
     *
     * @return セルに入っている値
     */
    @Override
    public String getToolTipText(MouseEvent e) {

        Point p = e.getPoint();
        int colIndex = columnAtPoint(p);
        int rowIndex = rowAtPoint(p);

        // columnAtPoint and rowAtPoint give -1 when the pointer is outside every cell, and then
        // the table's ordinary tooltip is returned.
        if (colIndex != -1 && rowIndex != -1) {

            TableCellRenderer renderer
                    = getCellRenderer(rowIndex, colIndex);
            Component comp = prepareRenderer(renderer, rowIndex, colIndex);
            int cellRenderWidth = comp.getPreferredSize().width;
            int cellWidthMax = columnModel.getColumn(colIndex).getWidth();
            Object o = getValueAt(rowIndex, colIndex);
            // Example: in a column 80 pixels wide, a value whose renderer prefers 120 pixels gets
            // its text as the tooltip. An ImageIcon value never does.
            if (!(o instanceof ImageIcon)
                    && cellRenderWidth >= cellWidthMax) {

                return o.toString();
            }
        }
        return getToolTipText();
    }
}
