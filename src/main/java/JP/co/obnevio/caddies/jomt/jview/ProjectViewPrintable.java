/*
 * Declares the operations a printable matrix-style view offers: showing a UMatrixDiagram with a
 * toolbar, reacting to entity store events, printing with a header printable and a page count per
 * PageFormat, exposing row and column axis models, and answering queries about selected rows,
 * columns and cells by zero-or-more indices. Implementations receive both view clicks and
 * observable-view requests through the same EditMode type.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.jomt.jmodel.IValueCellPresentation;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import unnamed.EditMode;
import unnamed.TableAxisModel;
import unnamed.ToolBarBase;

public interface ProjectViewPrintable extends PrintableBase {
    void showMatrix(UMatrixDiagram matrix, ToolBarBase toolBar);
    void handleStoreEvent(EntityStoreEvent event);
    void refreshView();
    void reset();
    Printable getHeaderPrintable();
    Printable getPrintable();
    /**
     * Uses java.awt.print.PageFormat, so the count depends on the page size and orientation given.
     */
    int getPageCount(PageFormat format);
    void setAttribute(String key, String value);
    TableAxisModel getRowModel();
    TableAxisModel getColumnModel();
    EditMode findPresentation(String key);
    void handleViewClick(EditMode editor, MouseEvent e);
    void showObservableView(IExObservable newValue,
                            EditMode view);
    int getRowCount();
    int getColumnCount();
    int[] getSelectedRows();
    int[] getSelectedColumns();
    IValueCellPresentation getValueCell(int row, int column);
    List getSelectedCells();
    String getCellText(int row, int column);
    void repaintAll();

}
