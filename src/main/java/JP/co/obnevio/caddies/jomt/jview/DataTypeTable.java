package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Table of the ER data types: name, default mark, length, precision, default value and
 * definition, one data type per row. The name cell holds the data type itself, so moving cells
 * moves the data type; the default mark shows on the row of the default data type (the fixed
 * row). The table is read-only: data types are edited through DataTypeEditDialog.
 */
public class DataTypeTable extends JTable {

    /** Column of the name (holding the data type). */
    public static final int NAME_COLUMN = 0;

    /** Column of the default mark. */
    public static final int DEFAULT_COLUMN = 1;

    /**
     * The order must match NAME_COLUMN, DEFAULT_COLUMN and the value order in rowValues.
     */
    private static final String[] HEADER_KEYS = {
        "projectview.table.header.name.label",
        "projectview.table.header.default.label",
        "projectview.table.header.length.label",
        "projectview.table.header.precision.label",
        "projectview.table.header.default_value.label",
        "projectview.table.header.definition.label"};

    /** Row of the default data type, or -1. */
    private int fixedRowCount = -1;

    /** Column that shows the default mark; clicking it sets the default. */
    private int typeColumnIndex = DEFAULT_COLUMN;

    /** Whether the next setClassifiers reloads after restoring the default data types. */
    private boolean restoring = false;

    /** Values edited for each data type. */
    private final Map editedValues = new HashMap();

    /**
     * Creates an empty table.
     */
    public DataTypeTable() {
        super();
        // The overrides make the table read-only and compute the default mark from fixedRowCount
        // instead of storing it in cells.
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // No cell is editable, so clicks only select; changes go through
                // DataTypeEditDialog.
                return false;
            }

            @Override
            public Object getValueAt(int row, int column) {
                if (column == DEFAULT_COLUMN) {
                    // The mark is computed each time, so setFixedRowCount moves it without
                    // touching any row.
                    return Boolean.valueOf(row == fixedRowCount);
                }
                return super.getValueAt(row, column);
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                // Writes to the default column are dropped, so its stored cell keeps the null from
                // rowValues.
                if (column != DEFAULT_COLUMN) {
                    super.setValueAt(value, row, column);
                }
            }

            @Override
            public Class getColumnClass(int column) {
                // Boolean makes the default column render as a check box.
                return column == DEFAULT_COLUMN ? Boolean.class : Object.class;
            }
        };
        for (int i = 0; i < HEADER_KEYS.length; i++) {
            model.addColumn(localize(HEADER_KEYS[i]));
        }
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // One cell at a time; the selected column tells whether a click hit the default mark.
        setCellSelectionEnabled(true);
        // With a fixed column order, the view indexes stay the same as NAME_COLUMN and
        // DEFAULT_COLUMN.
        getTableHeader().setReorderingAllowed(false);
        getColumnModel().getColumn(NAME_COLUMN).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                // The cell shows the name while the model keeps the classifier, which
                // getClassifierAt returns.
                setText(value instanceof UClassifier ? ((UClassifier) value).getNameString() : "");
            }
        });
    }

    /**
     * Lists the data types, marking the default one: the current default data type, or after a
     * restore the default of the data type template.
     *
     * @param classifiers data types in order
     */
    public void setClassifiers(List classifiers) {
        DefaultTableModel model = (DefaultTableModel) getModel();
        // Clearing the edited values as well means a reload drops any edits not yet stored.
        model.setRowCount(0);
        editedValues.clear();
        for (int i = 0; i < classifiers.size(); i++) {
            model.addRow(rowValues((UClassifier) classifiers.get(i)));
        }
        // restoring applies to this call only; it is reset right away, so later reloads read the
        // current default again.
        UClassifier defaultType = restoring
            ? ModelDiagrams.findDefaultDataTypeProperty() : ModelDiagrams.getDefaultDataType();
        restoring = false;
        // Becomes -1 when the default data type is not listed, and then no row is marked.
        fixedRowCount = indexOfClassifier(defaultType);
        typeColumnIndex = DEFAULT_COLUMN;
    }

    /**
     * Appends a row for the data type.
     */
    public void addClassifier(UClassifier classifier) {
        ((DefaultTableModel) getModel()).addRow(rowValues(classifier));
    }

    /**
     * Shows the data type's current values in the row.
     */
    public void updateRow(UClassifier classifier, int row) {
        // The null in the default column is dropped by setValueAt, so the mark stays where it is.
        Object[] values = rowValues(classifier);
        for (int i = 0; i < values.length; i++) {
            getModel().setValueAt(values[i], row, i);
        }
    }

    /**
     * @return the data type of the row
     */
    public UClassifier getClassifierAt(int row) {
        // Cast holds because every row is built by rowValues, which puts the classifier in the
        // name column.
        return (UClassifier) getModel().getValueAt(row, NAME_COLUMN);
    }

    /**
     * @return the row of the data type, or -1
     */
    public int indexOfClassifier(UClassifier classifier) {
        for (int i = 0; i < getModel().getRowCount(); i++) {
            // Compares by identity: only the same object matches, not an equal one.
            if (getClassifierAt(i) == classifier) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the row of the default data type, or -1
     */
    public int getFixedRowCount() {
        return fixedRowCount;
    }

    /**
     * @param row the row of the default data type
     */
    public void setFixedRowCount(int row) {
        fixedRowCount = row;
        // The mark is computed when painted, so a repaint shows the move without a model event.
        repaint();
    }

    /**
     * @return the column that shows the default mark
     */
    public int getTypeColumnIndex() {
        return typeColumnIndex;
    }

    /**
     * @param column the column that shows the default mark
     */
    public void setTypeColumnIndex(int column) {
        typeColumnIndex = column;
    }

    /**
     * @param restoring true before reloading the data types after restoring the defaults
     */
    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    /**
     * @return the values edited for each data type (data type to String[] of the row)
     */
    public Map getEditedValues() {
        return editedValues;
    }

    private static Object[] rowValues(UClassifier classifier) {
        SimpleClassifier simple = (SimpleClassifier) SimpleUmlUtil.getSimpleUml(classifier);
        // The null fills the default column, whose value comes from fixedRowCount.
        return new Object[] {classifier, null,
            nonNull(simple.getERDataTypeLength()),
            nonNull(simple.getERDataTypePrcision()),
            nonNull(simple.getERDefault()),
            nonNull(classifier.getDefinitionString())};
    }

    private static String nonNull(String value) {
        // Missing values show as empty cells rather than "null".
        return value == null ? "" : value;
    }

    private static String localize(String key) {
        try {
            return JudeResources.getProjectViewProps().loadFrom(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
