/*
 * Keeps a matrix diagram's row headers, column headers and value cells consistent as presentations
 * are added, removed and checked. The matrix being edited is held in one field, set by setElement
 * or createDiagram, and every other method works on it, so one of those two must run first. Adding
 * a header places it in the right header list, fills its line with value cells, adds a total
 * header when totals are shown and refreshes automatic cell values. Removing a header removes each
 * value cell on its line, then removes a total header that is left alone in its list. Value cells
 * built on a dependency link a row header (client) to a column header (supplier), and validate
 * checks that pairing.
 */
package JP.co.obnevio.caddies.matrix.simpleMatrix;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITotalHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TotalHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.matrix.MatrixUtilities;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.matrix.UMatrixDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Matrix図のModelと表現を操作するためのクラス。
 */
public class SimpleMatrixDiagram extends SimpleDiagram {

    /**
     * Matrix 図
     */
    private UMatrixDiagram uMatrixDiagram;

    /**
     * コストラクタ
     */
    public SimpleMatrixDiagram() {
    }

    /**
     * コンストラクタ
     */
    public SimpleMatrixDiagram(EntityStore entityStore) {
        // The matrix field stays null until setElement or createDiagram supplies a matrix diagram.
        super(entityStore);
    }

    /**
     * コンストラクタ
     */
    public SimpleMatrixDiagram(EntityStore entityStore, UMatrixDiagram diagram) {
        super(entityStore);
        // Routes through the overridden setElement so the matrix field is filled as well as the
        // base element.
        setElement(diagram);
    }

    @Override
    public void setElement(UElement element) {
        // Any other element type reaches the base class, but the matrix field keeps whatever it
        // held before.
        if (element instanceof UMatrixDiagram) {
            this.uMatrixDiagram = (UMatrixDiagram) element;
        }
        super.setElement(element);
    }

    @Override
    public UDiagram createDiagram(UNamespace namespace) {
        // The new diagram is registered in the entity store before it becomes this object's
        // element and gets its namespace and the "Matrix" type.
        UMatrixDiagramImp matrixdiagram = new UMatrixDiagramImp();
        entityStore.add(matrixdiagram);
        setElement(matrixdiagram);
        setNamespace(namespace, matrixdiagram);
        setDiagramType("Matrix");
        return matrixdiagram;
    }

    /**
     * 指定されたrowPresentations, columnPresentations, valuePresentationsに基づく 図オブジェクトを生成する。
     * 
     * @param namespace
     *            図を作成するNamespace
     * @param rowPresentations
     *            行のPresentation
     * @param columnPresentations
     *            列のPresentation
     * @param valuePresentations
     *            セル値Presentation
     */
    public UDiagram createDiagram(UNamespace namespace, IUPresentation[] rowPresentations,
            IUPresentation[] columnPresentations, IUPresentation[] valuePresentations) {
        // Creating the diagram first sets the matrix field, which setHeaderAndValuePresentation
        // needs.
        UMatrixDiagram matrixDiagram = (UMatrixDiagram) createDiagram(namespace);
        setHeaderAndValuePresentation(rowPresentations, columnPresentations, valuePresentations);
        return matrixDiagram;
    }

    /**
     * ヘッダーとセル値のプレゼンテーションを設定する
     * 
     * @param rowPresentations
     *            行のPresentation
     * @param columnPresentations
     *            列のPresentation
     * @param valuePresentations
     *            セル値Presentation
     */
    public void setHeaderAndValuePresentation(IUPresentation[] rowPresentations, IUPresentation[] columnPresentations,
            IUPresentation[] valuePresentations) {
        // Column headers are added before row headers; cells are then matched to headers by
        // position in the diagram's header lists.
        addModelHeaderPresentation(columnPresentations);
        addFunctionHeaderPresentation(rowPresentations);
        // With no value array, only the headers are added.
        if (valuePresentations == null) {
            return;
        }
        // k walks valuePresentations in row-major order, so the array must hold one entry per row
        // and column pair: with 2 rows and 3 columns, row 1 column 2 uses k = 1*3 + 2 = 5.
        int k = 0;
        for (int i = 0; i < rowPresentations.length; i++) {
            for (int j = 0; j < columnPresentations.length; j++) {
                UMatrixDiagram diagram = uMatrixDiagram;
                {
                    // Null entries leave their cell empty, and a presentation the diagram already
                    // holds is not added a second time; k still advances in both cases.
                    if (valuePresentations[k] != null
                            && !uMatrixDiagram.getPresentations().contains(valuePresentations[k])) {
                        EntityStore.markModified(diagram);
                        valuePresentations[k].setDiagram(diagram);
                        diagram.addPresentation(valuePresentations[k]);
                        // The cell is keyed by the diagram's i-th row header and j-th column
                        // header, not by the array entries passed in.
                        diagram.addValueCell(diagram.getRowHeader(i), diagram.getColumnHeader(j),
                                valuePresentations[k]);
                    }
                }
                k++;
            }
        }
    }

    /**
     * 指定された列ヘッダーのプレゼンテーションを追加する
     * 
     * @param columnPresentations
     *            追加対象となる列のPresentation
     */
    public void addModelHeaderPresentation(IUPresentation[] columnPresentations) {
        UMatrixDiagram diagram = uMatrixDiagram;
        {
            // The diagram is marked modified once, before any column is attached.
            EntityStore.markModified(diagram);
            for (int i = 0; i < columnPresentations.length; i++) {
                // Presentations the diagram already holds are skipped, so a repeated call adds no
                // duplicate column headers.
                if (!diagram.getPresentations().contains(columnPresentations[i])) {
                    columnPresentations[i].setDiagram(diagram);
                    diagram.addPresentation(columnPresentations[i]);
                    diagram.addColumnHeader(columnPresentations[i]);
                }
            }
        }
    }

    /**
     * 指定されたトータルヘッダータイプのトータルヘッダーを削除する
     * 
     * @param headerType
     *            トータルヘッダータイプ（0: 列、それ以外: 行）
     */
    public void removeTotalHeaderPresentation(int headerType) {
        // Header type 0 selects the column headers; any other value selects the row headers.
        List headers = uMatrixDiagram.getRowHeaders();
        if (headerType == 0) {
            headers = uMatrixDiagram.getColumnHeaders();
        }
        for (Iterator it = headers.iterator(); it.hasNext();) {
            IHeaderCellPresentation header = (IHeaderCellPresentation) it.next();
            // Only the first total header found in the list is removed.
            if (header instanceof ITotalHeaderCellPresentation) {
                header.remove();
                break;
            }
        }

    }

    /**
     * 指定された行ヘッダーを追加する
     * 
     * @param rowPresentations
     *            追加対象となる行のPresentation
     */
    public void addFunctionHeaderPresentation(IUPresentation[] rowPresentations) {
        UMatrixDiagram diagram = uMatrixDiagram;
        EntityStore.markModified(diagram);
        for (int i = 0; i < rowPresentations.length; i++) {
            // Each row presentation is pointed at this diagram, including ones already present;
            // only new ones are added to the presentations and row headers.
            rowPresentations[i].setDiagram(diagram);
            if (!diagram.getPresentations().contains(rowPresentations[i])) {
                diagram.addPresentation(rowPresentations[i]);
                diagram.addRowHeader(rowPresentations[i]);
            }
        }
    }

    /**
     * 指定されたプレゼンテーションを削除する
     * 
     * @param presentation
     *            削除対象のPresentation
     */
    @Override
    public void removePresentation(IUPresentation presentation) {
        // A presentation found among the column headers is handled as a column even if it is also
        // a row header; anything in neither list is treated as a value cell.
        int columnIndex = uMatrixDiagram.getColumnHeaders().indexOf(presentation);
        int rowIndex = uMatrixDiagram.getRowHeaders().indexOf(presentation);
        if (columnIndex != -1) {
            removeColumn(columnIndex);
        } else if (rowIndex != -1) {
            removeRow(rowIndex);
        } else {
            removeValue(presentation);
        }
        super.removePresentationSimple(presentation);

        // Only removing a header can leave a lone total header, so value-cell removals stop here.
        if (!(presentation instanceof IHeaderCellPresentation)) {
            return;
        }
        ensureNotOnlyTotal(uMatrixDiagram.getColumnHeaders());
        ensureNotOnlyTotal(uMatrixDiagram.getRowHeaders());
    }

    private void removeValue(IUPresentation presentation) {
        // The pair found is {row, column}; a presentation that is not a cell in this matrix gives
        // null and nothing is removed.
        IHeaderCellPresentation[] headers = getHeaders(presentation);
        if (headers == null || headers.length != 2) {
            return;
        }
        uMatrixDiagram.removeValueCell(headers[0], headers[1]);
    }

    private void ensureNotOnlyTotal(List headers) {
        // Acts only when exactly one header is left in the list.
        if (headers.size() != 1) {
            return;
        }
        Object temp = headers.get(0);
        if (temp instanceof ITotalHeaderCellPresentation) {
            // Removing the lone total header re-enters removePresentation, which finds it in a
            // header list and removes its line; the lists then have a size other than 1, so the
            // recursion ends.
            removePresentation((ITotalHeaderCellPresentation) temp);
        }
    }

    private void removeColumn(int columnIndex) {
        // Every cell in the column is removed before the column header, since the cells are looked
        // up by that header.
        EntityStore.markModified(uMatrixDiagram);
        IUPresentation column = uMatrixDiagram.getColumnHeader(columnIndex);
        for (int i = 0; i < uMatrixDiagram.getRowCount(); i++) {
            IUPresentation row = uMatrixDiagram.getRowHeader(i);
            IUPresentation value = uMatrixDiagram.getValueCell(row, column);
            if (value != null) {
                // The recursive call sees a presentation that is not a header, so it removes the
                // cell through removeValue and returns without further header checks.
                removePresentation(value);
                uMatrixDiagram.removeValueCell(row, column);
            }
        }
        uMatrixDiagram.removeColumnHeader(columnIndex);
    }

    private void removeRow(int rowIndex) {
        // Mirrors removeColumn: each cell in the row goes first, then the row header.
        EntityStore.markModified(uMatrixDiagram);
        IUPresentation row = uMatrixDiagram.getRowHeader(rowIndex);
        for (int i = 0; i < uMatrixDiagram.getColumnCount(); i++) {
            IUPresentation column = uMatrixDiagram.getColumnHeader(i);
            IUPresentation value = uMatrixDiagram.getValueCell(row, column);
            if (value != null) {
                removePresentation(value);
                uMatrixDiagram.removeValueCell(row, column);
            }
        }
        uMatrixDiagram.removeRowHeader(rowIndex);
    }

    /**
     * 指定されたプレゼンテーションリストを削除する
     * 
     * @param list
     *            削除対象のPresentationリスト
     */
    @Override
    public void removePresentations(List list) {
        // Each entry goes through the full removePresentation path, so removing a header also
        // removes its cells and any lone total header.
        for (Iterator it = list.iterator(); it.hasNext();) {
            removePresentation((IUPresentation) it.next());
        }
    }

    /**
     * 全てのプレゼンテーションを削除する
     */
    @Override
    public void removeAllPresentation() {
        // Header lists are copied into a separate list first, because each removal changes the
        // diagram's header lists while this loop runs; value cells go with their headers.
        List list = new ArrayList();
        list.addAll(uMatrixDiagram.getColumnHeaders());
        list.addAll(uMatrixDiagram.getRowHeaders());
        removePresentations(list);
    }

    /**
     * ダイアグラムの内容が正しいかを確認する
     */
    @Override
    public void validate() {
        // Row headers must carry header type 1 and column headers type 0, the same coding
        // removeTotalHeaderPresentation uses.
        validateHeaderCellPresentations(uMatrixDiagram.getRowHeaders(), 1);
        validateHeaderCellPresentations(uMatrixDiagram.getColumnHeaders(), 0);
        validateValueCellPresentations();
        super.validate();
    }

    private void validateHeaderCellPresentations(List headers, int headerType) {
        // Each problem is reported through errorMsg; checking goes on after a report, so one
        // header can raise several messages.
        for (Iterator it = headers.iterator(); it.hasNext();) {
            IHeaderCellPresentation header = (IHeaderCellPresentation) it.next();
            if (!uMatrixDiagram.getPresentations().contains(header)) {
                errorMsg(uMatrixDiagram, "diagram's presentation not contains header");
            }
            if (header.getHeaderType() != headerType) {
                errorMsg(uMatrixDiagram, "header's type is incorrect");
            }
            // A parent, and every sub element, must be a header in the same list, so a row header
            // cannot hang under a column header.
            if (header.getParent() != null && !headers.contains(header.getParent())) {
                errorMsg(uMatrixDiagram, "header's parent is not a correct header");
            }
            for (Iterator iter = header.getAllSubElements().iterator(); iter.hasNext();) {
                IHeaderCellPresentation subHeader = (IHeaderCellPresentation) iter.next();
                if (!headers.contains(subHeader)) {
                    errorMsg(uMatrixDiagram, "header's subElement is not a correct header");
                }
            }
        }
    }

    private void validateValueCellPresentations() {
        // Walks every row and column pair; empty cells are skipped.
        for (int i = 0; i < uMatrixDiagram.getRowCount(); i++) {
            IUPresentation row = uMatrixDiagram.getRowHeader(i);
            for (int j = 0; j < uMatrixDiagram.getColumnCount(); j++) {
                IUPresentation column = uMatrixDiagram.getColumnHeader(j);
                IUPresentation value = uMatrixDiagram.getValueCell(row, column);
                if (value == null) {
                    continue;
                }
                if (!uMatrixDiagram.getPresentations().contains(value)) {
                    errorMsg(uMatrixDiagram, "diagram's presentation not contains value cell");
                }
                // For a dependency cell, the first supplier must be the column's model and the
                // first client the row's model; other cell models are only checked for membership.
                if ((value.getModel() instanceof UDependency)) {
                    UDependency dep = (UDependency) value.getModel();
                    UModelElement depSupplier = (UModelElement) dep.getSupplier().get(0);
                    UModelElement depClient = (UModelElement) dep.getClient().get(0);
                    if (column.getModel() != depSupplier || row.getModel() != depClient) {
                        errorMsg(uMatrixDiagram, "cell's model is incorrect");
                    }
                }
            }
        }
    }

    /**
     * 指定されたプレゼンテーションと指定されたモデルをもった子ヘッダーのプレゼンテーションを作成する
     * 
     * @param parent
     *            親となるプレゼンテーション
     * @param model
     *            子ヘッダーに適用するモデル
     * @return 生成されたヘッダーのプレゼンテーション
     */
    public IHeaderCellPresentation createHeaderCellPresentation(IUPresentation parent, UModelElement model) {
        // Returns null, creating nothing, when the model cannot head a matrix line or when
        // isValidModel rejects it.
        if (!MatrixUtilities.isValidHeaderModel(model)) {
            return null;
        }
        // parent may be null, meaning a top-level header; the cast leaves null as null and
        // isValidModel handles that case.
        IHeaderCellPresentation headerCell = (IHeaderCellPresentation) parent;
        if (!isValidModel(headerCell, model)) {
            return null;
        }

        UMatrixDiagram diagram = uMatrixDiagram;
        // The new sub-header is attached to the diagram and its presentations, and updateCRUDCells
        // then places it in a header list and builds its cells.
        EntityStore.markModified(diagram);
        IHeaderCellPresentation header = (IHeaderCellPresentation) MatrixUtilities.createSubHeaderCellPresentation(
                entityStore, headerCell, model);
        header.setDiagram(diagram);
        diagram.addPresentation(header);
        updateCRUDCells(diagram, header);
        return header;
    }

    private ITotalHeaderCellPresentation createTotalHeaderCell(int headerType) {
        // The total header takes the type of the header that caused it, so a new column yields a
        // column total.
        ITotalHeaderCellPresentation totalHeaderCell = new TotalHeaderCellPresentation();
        totalHeaderCell.setHeaderType(headerType);
        // Its label comes from the project view resources under the key "matrix.total.label".
        totalHeaderCell.setLabel(JudeResources.getProjectViewProps().getProperty("matrix.total.label"));
        entityStore.add(totalHeaderCell);
        totalHeaderCell.setDiagram(uMatrixDiagram);
        // The total header is not put in a header list here; updateCRUDCells appends it.
        uMatrixDiagram.addPresentation(totalHeaderCell);
        return totalHeaderCell;
    }

    private boolean isValidModel(IHeaderCellPresentation headerCell, UModelElement model) {
        // A top-level header is rejected when any row or column header already shows the same
        // model, so a model heads at most one top-level line.
        if (headerCell == null) {
            if (isExist(uMatrixDiagram.getColumnHeaders(), model)) {
                return false;
            }
            if (isExist(uMatrixDiagram.getRowHeaders(), model)) {
                return false;
            }
        } else {
            // Under a parent, only the parent's sub elements are checked for the same model, and a
            // diagram parent also restricts which element kinds it accepts.
            if (isExist(headerCell.getAllSubElements(), model)) {
                return false;
            }
            UModelElement pelem = (UModelElement) headerCell.getModel();
            if (pelem instanceof UDiagram) {
                return isValidInDiagram(model, pelem);
            }
        }
        return true;
    }

    private boolean isValidInDiagram(UModelElement ume, UModelElement parent) {
        // Under a "Class Diagram" parent a use case is rejected and every other element is
        // accepted; under a "UseCase Diagram" parent only use cases are accepted; any other
        // diagram type accepts everything.
        if ("Class Diagram".equals(((UDiagram) parent).getDiagramType())) {
            if (ume instanceof UUseCase) {
                return false;
            } else if (ume instanceof UClassifier) {
                return true;
            }
        } else if ("UseCase Diagram".equals(((UDiagram) parent).getDiagramType()) && !(ume instanceof UUseCase)) {
            return false;
        }
        return true;
    }

    private boolean isExist(List headers, UModelElement model) {
        for (Iterator it = headers.iterator(); it.hasNext();) {
            IUPresentation header = (IUPresentation) it.next();
            // Models are compared by identity, not by equals.
            if (header.getModel() == model) {
                return true;
            }
        }
        return false;
    }

    private Collection createRowValueCells(IHeaderCellPresentation row) {
        Collection cellRslt = new ArrayList();
        EntityStore.markModified(uMatrixDiagram);
        for (int i = 0; i < uMatrixDiagram.getColumnCount(); i++) {
            // The factory may return null for a pair that gets no cell; that column is skipped and
            // appears in neither the diagram nor the result.
            IUPresentation cell = MatrixUtilities.createValueCellPresentation(entityStore,
                    uMatrixDiagram.getColumnHeader(i), row);
            if (cell == null) {
                continue;
            }
            cell.setDiagram(uMatrixDiagram);
            uMatrixDiagram.addPresentation(cell);
            uMatrixDiagram.addValueCell(row, uMatrixDiagram.getColumnHeader(i), cell);
            // The created cells are returned so their automatic values can be computed after the
            // header is placed.
            cellRslt.add(cell);
        }
        return cellRslt;
    }

    private Collection createColumValueCells(IHeaderCellPresentation column) {
        Collection cellRslt = new ArrayList();
        EntityStore.markModified(uMatrixDiagram);
        for (int i = 0; i < uMatrixDiagram.getRowCount(); i++) {
            // Same as createRowValueCells with the roles swapped: the new column is paired with
            // each existing row.
            IUPresentation cell = MatrixUtilities.createValueCellPresentation(entityStore, column,
                    uMatrixDiagram.getRowHeader(i));
            if (cell == null) {
                continue;
            }
            cell.setDiagram(uMatrixDiagram);
            uMatrixDiagram.addPresentation(cell);
            uMatrixDiagram.addValueCell(uMatrixDiagram.getRowHeader(i), column, cell);
            cellRslt.add(cell);
        }
        return cellRslt;
    }

    private int getInsertIndex(IHeaderCellPresentation header, List headers) {
        // By default the header goes at the end, or just before a trailing total header so the
        // total stays last.
        int index = headers.size();
        if (!headers.isEmpty()
                && (headers.get(headers.size() - 1) instanceof ITotalHeaderCellPresentation)) {
            index = headers.size() - 1;
        }

        // With a parent in the list, the header goes after the parent and the siblings that follow
        // it directly. Example: [A, A1, A2, B, Total] and a new child of A gives parentIndex 0,
        // index moves past A1 and A2, stops at B, and returns 3; with no parent it would return 4.
        if (header.getParent() != null) {
            int parentIndex = headers.indexOf(header.getParent());
            // A parent not found in this list leaves the default index.
            if (parentIndex != -1) {
                index = parentIndex + 1;
                while (index < headers.size()) {
                    IHeaderCellPresentation headertemp = (IHeaderCellPresentation) headers.get(index);
                    if (headertemp == null || headertemp.getParent() != header.getParent()) {
                        break;
                    }
                    index++;
                }
            }
        }
        return index;
    }

    @Override
    public void addPresentation(IUPresentation presentation, UModelElement detailElement)
            throws IllegalModelTypeException {
        // Delegates to addPresentationSimple alone; it puts the presentation in neither header
        // list nor the value-cell map, which the header and cell methods here do.
        addPresentationSimple(presentation, detailElement);
    }

    public void clear() {
        UMatrixDiagram diagram = uMatrixDiagram;
        // The diagram is marked modified before its presentation list and both header lists are
        // emptied.
        EntityStore.markModified(diagram);
        diagram.getPresentations().clear();
        diagram.getRowHeaders().clear();
        diagram.getColumnHeaders().clear();
    }

    /**
     * 指定されたプレゼンテーションの行ヘッダーと列ヘッダーを取得する
     *
     * @param presentation
     *            Matrix図のセルに対応するIUPresentation
     * @return 行ヘッダーと列ヘッダーを含むIHeaderCellPresentation配列
     *         指定されたプレゼンテーションがセルに対応しない場合はnull
     */
    public IHeaderCellPresentation[] getHeaders(IUPresentation presentation) {
        Collection rowHeaders = uMatrixDiagram.getRowHeaders();
        Collection columnHeaders = uMatrixDiagram.getColumnHeaders();
        // For a dependency with both ends set, the search narrows to this diagram's presentations
        // of the client (rows) and of the supplier (columns), matching the pairing validate
        // expects.
        if (presentation.getModel() instanceof UDependency) {
            UDependency dependency = (UDependency) presentation.getModel();
            if (!dependency.getClient().isEmpty() && !dependency.getSupplier().isEmpty()) {
                UModelElement client = (UModelElement) dependency.getClient().get(0);
                UModelElement supplier = (UModelElement) dependency.getSupplier().get(0);
                rowHeaders = getAllHeaderCellPresentations(client, uMatrixDiagram);
                columnHeaders = getAllHeaderCellPresentations(supplier, uMatrixDiagram);
            }
        }

        // Otherwise every row and column header pair is tried; the first pair whose cell is this
        // exact presentation is returned as {row, column}, or null if none is.
        for (Iterator rows = rowHeaders.iterator(); rows.hasNext();) {
            IHeaderCellPresentation row = (IHeaderCellPresentation) rows.next();
            for (Iterator columns = columnHeaders.iterator(); columns.hasNext();) {
                IHeaderCellPresentation column = (IHeaderCellPresentation) columns.next();
                if (uMatrixDiagram.getValueCell(row, column) == presentation) {
                    return new IHeaderCellPresentation[] { row, column };
                }
            }
        }
        return null;
    }

    /**
     * モデルに対応する同じ図の全てのヘッダセルプレゼンテーションの集合を返す
     * 
     * @param model
     *            ヘッダに関係付けられたモデル
     * @param diagram
     * @return 対応するヘッダセルプレゼンテーションの集合
     */
    private Collection getAllHeaderCellPresentations(UModelElement model, UDiagram diagram) {
        Collection presentations = new ArrayList();
        // Keeps only the model's presentations whose diagram is the given one.
        for (Iterator it = model.getPresentations().iterator(); it.hasNext();) {
            IUPresentation present = (IUPresentation) it.next();
            if (present.getDiagram() == diagram) {
                presentations.add(present);
            }
        }
        return presentations;
    }

    /**
     * 全てのAutoモードのセル値を更新する
     */
    public void updateAllAutoCellValues() {
        // Refreshes every cell in the value-cell map, whereas updateCRUDCells refreshes only the
        // cells it has just created.
        MatrixUtilities.updateAllAutoCellValues(entityStore, uMatrixDiagram.getValueCellMap()
                .values());
    }

    public void updateCRUDCells(UMatrixDiagram diagram, IHeaderCellPresentation header) {
        Collection cells = null;
        if (header.isColumnHeader()) {
            // The header is inserted at the index from getInsertIndex, and its cells are then
            // built against each existing line of the other kind.
            diagram.addColumnHeader(getInsertIndex(header, diagram.getColumnHeaders()), header);
            cells = createColumValueCells(header);
            if (MatrixUtilities.isShowColumnTotal(diagram)) {
                // The list holds at least the new header here, so the last index is valid; a total
                // column is appended only when totals are shown and the last column is not already
                // one.
                if (!(diagram.getColumnHeader(diagram.getColumnCount() - 1) instanceof ITotalHeaderCellPresentation)) {
                    diagram.addColumnHeader(createTotalHeaderCell(header.getHeaderType()));
                }
            }
        } else {
            diagram.addRowHeader(getInsertIndex(header, diagram.getRowHeaders()), header);
            cells = createRowValueCells(header);
            if (MatrixUtilities.isShowRowTotal(diagram)) {
                // Same rule for rows: one trailing total row at most.
                if (!(diagram.getRowHeader(diagram.getRowCount() - 1) instanceof ITotalHeaderCellPresentation)) {
                    diagram.addRowHeader(createTotalHeaderCell(header.getHeaderType()));
                }
            }
        }
        // Only the new header's cells are recomputed.
        MatrixUtilities.updateAllAutoCellValues(entityStore, cells);
    }
}
