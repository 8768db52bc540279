/*
 * Declares a diagram laid out as a matrix: ordered lists of row and column header presentations,
 * plus value-cell presentations addressed either by a row and column header pair or by row and
 * column indices. Each count, header list and index lookup also has a "Show" variant. The whole
 * value-cell map can be read, replaced or cleared.
 */
package JP.co.obnevio.caddies.matrix;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.List;
import java.util.Map;

public interface UMatrixDiagram extends UDiagram {

    int getColumnCount();

    int getRowCount();

    int getShowColumnCount();

    int getShowRowCount();

    List getColumnHeaders();

    List getShowColumnHeaders();

    List getRowHeaders();

    List getShowRowHeaders();

    IUPresentation getColumnHeader(int cidx);

    IUPresentation getShowColumnHeader(int cidx);

    IUPresentation getRowHeader(int ridx);

    IUPresentation getShowRowHeader(int ridx);

    void addColumnHeader(IUPresentation hcp);

    void addColumnHeader(int cidx, IUPresentation hcp);

    void addRowHeader(IUPresentation hcp);

    void addRowHeader(int ridx, IUPresentation hcp);

    void removeColumnHeader(int cidx);

    void removeRowHeader(int ridx);

    IUPresentation getShowValueCell(int ridx, int cidx);

    IUPresentation getValueCell(IUPresentation rhcp, IUPresentation chcp);

    void addShowValueCell(int ridx, int cidx, IUPresentation vcp);

    void addValueCell(IUPresentation rhcp, IUPresentation chcp,
            IUPresentation vcp);

    void removeValueCell(IUPresentation rhcp, IUPresentation chcp);

    void clearValueCell();

    void setValueCellMap(Map vcm);

    Map getValueCellMap();

    List getAllValueCellPss();
    
}
