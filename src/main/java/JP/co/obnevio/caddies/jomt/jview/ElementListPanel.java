/*
 * Lists the classifiers and diagrams under the current model package in a three-column table: an
 * atelier flag, the element as its name, and the element again as its type, drawn by
 * TypeCellRenderer. loadElements first records an atelier flag for each nested classifier and
 * diagram of the project, keyed by element, and buildRows reads those flags back. refresh rebuilds
 * the rows for a chosen package, first saving flag edits from the table into the map so that the
 * rebuild keeps them.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.extension.atelier.AtelierUtil;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ElementListPanel extends TableViewPanel {

    protected static final String TYPE_LABEL =
        getResourceString("projectview.table.header.type.label");

    private UPackage currentPackage = null;
    /**
     * Maps each element to its atelier flag; values come from AtelierUtil at construction and
     * later from the table cells through syncFlags.
     */
    private HashMap atelierFlags = new HashMap();

    public ElementListPanel() {

        setLayout(new BorderLayout());
        // Flags must be loaded before initTable, whose buildRows reads them; an element missing
        // from the map gets a null flag cell.
        loadElements();
        initTable();
        scrollPane = new JScrollPane(table);
        add(BorderLayout.CENTER, scrollPane);
    }

    private void loadElements() {
        // atelier flags
        JomtEntityStore doc = ProjectContext.projectModel.getProject().doc;
        List classifiers = ModelDiagrams.getNestedClassifiers(doc);
        for (int i = 0; i < classifiers.size(); i++) {
            UClassifier c = (UClassifier) classifiers.get(i);
            boolean flag = AtelierUtil.isAtelierElement(c);
            atelierFlags.put(c, flag);
        }
        List diagrams = ModelDiagrams.getDiagramList(doc);
        for (int i = 0; i < diagrams.size(); i++) {
            UDiagram d = (UDiagram) diagrams.get(i);
            boolean flag = AtelierUtil.isAtelierElement(d);
            atelierFlags.put(d, flag);
        }
    }

    public HashMap getAtelierFlags() {
        return atelierFlags;
    }

    private void initTable() {
        // 表の列設定
        columnNames = new String[3];
        columnNames[0] = "C";
        columnNames[1] = nameLabel;
        columnNames[2] = TYPE_LABEL;
        // The initial rows cover only the current model's own contents, because buildRows is
        // called with false and nested packages are skipped.
        currentPackage = JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams.getCurrentModel();
        Object[][] values = buildRows(false);
        tableModel = new unnamed.DiagramTableModel(values, columnNames);
        table = new JTable(tableModel);
        table.setShowGrid(true);
        table.getColumnModel().setColumnMargin(0);

        table.getColumn("C").setMaxWidth(30);
        table.getColumn(TYPE_LABEL).setPreferredWidth(130);

        table.setRowSelectionAllowed(true);
        // The model is told which column holds the name, looked up by its header text.
        tableModel.setNameColumn(getColumnIndex(table, nameLabel));

        table.getTableHeader().addMouseListener(this);
        TypeCellRenderer hTblCellRenderer =
            new TypeCellRenderer(ElementListPanel.this);
        table.getColumn(TYPE_LABEL).setCellRenderer(hTblCellRenderer);
    }

    /**
     * Classifier rows come first, then diagram rows. The element object fills both the name and
     * type cells, and the renderers decide what each cell shows.
     */
    private Object[][] buildRows(boolean isUsingAllRows) {
        List classifiers = collectClassifiers(currentPackage, isUsingAllRows);
        List diagrams = collectDiagrams(currentPackage, isUsingAllRows);
        Object[][] values = new Object[classifiers.size() + diagrams.size()][columnNames.length];
        int row = 0;
        for (Iterator i = classifiers.iterator(); i.hasNext(); ++row) {
            UClassifier classifier = (UClassifier) i.next();
            int column = 0;
            // アトリエ用フラグ
            values[row][column++] = atelierFlags.get(classifier);
            values[row][column++] = classifier;
            values[row][column++] = classifier;
        }
        for (Iterator i = diagrams.iterator(); i.hasNext(); ++row) {
            UDiagram diagram = (UDiagram) i.next();
            int column = 0;
            // アトリエ用フラグ
            values[row][column++] = atelierFlags.get(diagram);
            values[row][column++] = diagram;
            values[row][column++] = diagram;
        }
        return values;
    }

    /**
     * Walks owned elements depth first: diagrams are taken directly, classifiers are searched for
     * their own diagrams, and packages are entered only when isUsingAllRows is true. Diagrams of
     * the namespace's state machine behaviors are added after its owned elements. For a package
     * owning classifier A (which owns diagram D) and subpackage P, the result is [D], plus P's
     * diagrams when isUsingAllRows is set.
     */
    private List collectDiagrams(UNamespace nameSpace, boolean isUsingAllRows) {

        List result = new ArrayList();
        List childs = nameSpace.getAllOwnedElements();
        for (int i = 0; i < childs.size(); i++) {
            UModelElement elem = (UModelElement) childs.get(i);
            if (elem instanceof UDiagram) {
                result.add(elem);
            } else if (elem instanceof UClassifier) {
                UClassifier classifier = (UClassifier) elem;
                result.addAll(collectDiagrams(classifier, isUsingAllRows));

            } else if (elem instanceof UPackage
                && isUsingAllRows == true) {
                UPackage packageElem = (UPackage) elem;
                result.addAll(collectDiagrams(packageElem, isUsingAllRows));
            }
        }

        List behaviors = nameSpace.getBehavior();
        for (int i = 0; i < behaviors.size(); i++) {
            Object behavior = behaviors.get(i);
            if (behavior instanceof UStateMachine) {
                UStateMachine stateMachine = (UStateMachine) behavior;
                result.add(stateMachine.getDiagram());
            }
        }

        return result;
    }

    /**
     * Each classifier is added before its nested classifiers, so A owning B yields [A, B];
     * packages are descended into only when isUsingAllRows is true.
     */
    private List collectClassifiers(UNamespace nameSpace, boolean isUsingAllRows) {

        List result = new ArrayList();
        List childs = nameSpace.getAllOwnedElements();
        for (int i = 0; i < childs.size(); i++) {
            UModelElement elem = (UModelElement) childs.get(i);
            if (elem instanceof UClassifier) {

                result.add(elem);
                UClassifier classifier = (UClassifier) elem;
                result.addAll(collectClassifiers(classifier, isUsingAllRows));

            } else if (elem instanceof UPackage
                && isUsingAllRows == true) {
                UPackage packageElem = (UPackage) elem;
                result.addAll(collectClassifiers(packageElem, isUsingAllRows));
            }
        }
        return result;
    }

    /**
     * A null package keeps the one already shown. syncFlags must run before buildRows, because it
     * is the only step that copies flags edited in the table into atelierFlags; rows are then
     * rewritten in place after setRowCount.
     */
    public void refresh(UPackage currentPackage, boolean isUsingAllRows) {
        if (currentPackage != null) {
            this.currentPackage = currentPackage;
        }
        syncFlags();

        Object[][] values = buildRows(isUsingAllRows);
        tableModel.setRowCount(values.length);
        for (int i = 0; i < values.length; i++) {
            int column = 0;
            tableModel.setValueAt(values[i][0], i, column++); // アトリエフラグ
            tableModel.setValueAt(values[i][1], i, column++);
            tableModel.setValueAt(values[i][2], i, column++);
        }
    }

    /**
     * Column 1 holds the element and column 0 its flag, so each row rewrites that element's map
     * entry.
     */
    public void syncFlags() {
        int rows = tableModel.getRowCount();
        for (int i = 0; i < rows; i++) {
            Object value = tableModel.getValueAt(i, 1);
            atelierFlags.put(value, tableModel.getValueAt(i, 0));
        }
    }
}
