/*
 * Shows a list of diagrams as a single-selection table whose rows hold a check box, the diagram,
 * its kind label and its owning package. The constructor stores the list, builds the rows from it
 * and wraps the table in a scroll pane. checkAll and uncheckAll rewrite the check column, and
 * getCheckedItems reads it back from the table model to return the ticked diagrams.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class DiagramCrudPanel extends TableViewPanel {
    private static final String CHECK_COLUMN_LABEL = getMessage(
        "ui.table.crud.model.check.label");

    private static final String NAME_COLUMN_LABEL = getMessage(
        "ui.table.crud.model.name.label");

    private static final String KIND_COLUMN_LABEL = getMessage(
        "ui.table.crud.model.kind.label");

    private static final String PARENT_COLUMN_LABEL = getMessage(
        "ui.table.crud.model.parent.label");

    /**
     * Each element is cast to UDiagram when the rows are built.
     */
    private List diagrams = new ArrayList();

    /** 
     * コンストラクタ
     */
    public DiagramCrudPanel(List diagrams) {
        setLayout(new BorderLayout());

        // The list must be set before initTable, because buildRows reads it to fill the rows.
        setDiagrams(diagrams);
        initTable();
        
        scrollPane = new JScrollPane(table);
        add(scrollPane);
    }


    /**
     * テーブルを初期化します。
     */
    private void initTable() {
        columnNames = new String[] {
            CHECK_COLUMN_LABEL,
            NAME_COLUMN_LABEL,
            KIND_COLUMN_LABEL,
            PARENT_COLUMN_LABEL, };
        Object[][] rows = buildRows(columnNames.length);
        tableModel = new unnamed.DiagramTableModel(rows, columnNames);
        table = new JTable(tableModel);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(true);
        table.setRowSelectionAllowed(true);
        // The name column is located by its header label rather than by a fixed index.
        tableModel.setNameColumn(findColumn(table, NAME_COLUMN_LABEL));
        // The panel itself listens for clicks on the table header.
        table.getTableHeader().addMouseListener(this);

    }

    private Object[][] buildRows(int column) {
        // An empty list yields null rows instead of a zero-length array, and that null is passed
        // to the table model.
        if (diagrams.isEmpty()) {
            return null;
        }
        Object[][] rows = new Object[diagrams.size()][column];
        int row = 0;
        for (Iterator i = diagrams.iterator(); i.hasNext();) {
            UDiagram diagram = (UDiagram) i.next();
            // Row layout: column 0 is the check flag, which starts ticked; 1 is the diagram
            // itself; 2 is its kind label; 3 is its owner name. getCheckedItems relies on columns
            // 0 and 1.
            rows[row][0] = Boolean.valueOf(true);
            rows[row][1] = diagram;
            rows[row][2] = getDiagramTypeLabel(diagram);
            rows[row][3] = getOwnerName(diagram);
            row++;
        }
        return rows;
    }

    @Override
    public void checkAll() {
        // Writes through the table's setValueAt, so column 0 here is the view's first column.
        for (int i=0;i<table.getRowCount();i++) {
            table.setValueAt(new Boolean(true),i,0);
        }
    }
    public void uncheckAll() {
        for (int i=0;i<table.getRowCount();i++) {
            table.setValueAt(new Boolean(false),i,0);
        }
    }
    
    /**
     * チェックされた図を返します。
     * @return チェックされた図
     */
    @Override
    public List getCheckedItems() {
        List <Object> views = new ArrayList<Object>();
        for (int i = 0; i < table.getRowCount(); i++) {
            Object[] row = getRow(i);
            // Expects every check cell to hold a Boolean, since the value is cast directly.
            if (((Boolean)row[0]).booleanValue()) {
                views.add(row[1]);
            }
        }
        return views;
    }
    private Object[] getRow(int row) {
        // Values are read from the model by row and column index, with the array sized by the
        // table's column count.
        Object[] columns = new Object[table.getColumnCount()];
        for (int i = 0; i < table.getColumnCount(); i++) {
            columns[i] = tableModel.getValueAt(row, i);
        }
        return columns;
    }
    

    private String getOwnerName(UDiagram diagram) {
        String type = diagram.getDiagramType();
        // For these three diagram kinds, the owner column stays empty and no package lookup is
        // done.
        if (type.equalsIgnoreCase("StateChart Diagram")
            || type.equalsIgnoreCase("Sequence Diagram")
            || type.equalsIgnoreCase("Collaboration Diagram")) {
            // 常にブランクのまま
            return "";
        }
        // The owning package is looked up from the current project's root.
        UPackage owner = ModelDiagrams.getOwnerPackage(ProjectContext.projectManager.getCurrentProject().doc.getProjectRoot(), diagram);
        SimplePackage simplePkg = (SimplePackage) SimpleUmlUtil.getSimpleUml(owner);
        // For a default-schema package, the name shown is the full name of its enclosing namespace
        // instead of its own.
        if (simplePkg.isDefaultSchema()) {
            return owner.getNamespace().getFullName();
        } else {
            return owner.getFullName();
        }
    }

    private String getDiagramTypeLabel(UDiagram diagram) {
        // Compares the raw type string; any unmatched type gets an empty label.
        if ("UseCase Diagram".equals(diagram.getDiagramType())) {
            return getMessage("crud.diagram.type.usecase_diagram.label");
        } else if ("Activity Diagram".equals(diagram.getDiagramType())) {
            // Activity diagrams are split further. The flow-chart test runs first, then data flow,
            // and any other activity diagram gets the plain activity label.
            if (com.change_vision.judebiz.model.FlowChartUtil.isFlowChart(diagram)) {
                return getMessage("crud.diagram.type.flow_chart_diagram.label");
            } else if (DataFlowUtil.isDataFlowDiagram(diagram)) {
                return getMessage("crud.diagram.type.data_flow_diagram.label");
            } else {
                return getMessage("crud.diagram.type.activity_diagram.label");
            }
        } else if ("ER Diagram".equals(diagram.getDiagramType())) {
            return getMessage("crud.diagram.type.er_diagram.label");
        } else if ("Class Diagram".equals(diagram.getDiagramType())) {
            return getMessage("crud.diagram.type.class_diagram.label");
        }
        return "";
    }


    /** アクセサ。
     * @param diagrams セットする diagrams。
     */
    public void setDiagrams(List diagrams) {
        this.diagrams = diagrams;
    }

}
