/*
 * Supplies a JTable with rows from a caller-set two-dimensional array under five localized column
 * headers. Only the first two columns can be edited, and edits are written back into the array and
 * reported to the table. setData must be called before the row count, values or column classes are
 * read.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.util.MissingResourceException;

import javax.swing.table.AbstractTableModel;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

public class RelationTableModel extends AbstractTableModel {
	
	/**
	 * Headers are resolved once, when the class is loaded; a missing key shows the key itself as
	 * the header.
	 */
	public static final String SHOW_HEADER = 
		getLocalizedString("projectview.table.header.show.label");
	
	public static final String NAME_HEADER =
		getLocalizedString("projectview.table.header.name.label");
	
	public static final String CLASS_NAME_HEADER =
		getLocalizedString("projectview.table.header.class_name.label");
	
	public static final String ASSOCIATION_NAME_HEADER =
		getLocalizedString("projectview.table.header.association_name.label");
	
	public static final String DEPEND_TYPE_HEADER =
		getLocalizedString("projectview.table.header.depend_type.label");

	private String[] columnNames = {
			SHOW_HEADER,
			NAME_HEADER,
			CLASS_NAME_HEADER,
			ASSOCIATION_NAME_HEADER,
			DEPEND_TYPE_HEADER
	};
	
	private Object[][] data;

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @param columnNames The columnNames to set.
	 */
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// data is unset until setData is called, so the table must not query rows before that.
		return data.length;
	}
	
	/**
	 * 名前からインデックスを返します.
	 * @param name
	 * @return int
	 */
	public int findColumnIndex(String name)
	{
		// Columns are matched by header text; -1 means no column has that name.
		for (int i = 0; i < getColumnCount(); i++ ) {
			if ( this.getColumnName(i).equals(name) ) {
				return i;
			}
		}
		return -1;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}
	
	/*
	 * JTable uses this method to determine the default renderer/
	 * editor for each cell.
	 */
	public Class getColumnClass(int c) {
		// The column class is taken from the value in row 0, so at least one row must exist before
		// the table asks.
		return getValueAt(0, c).getClass();
	}

	/*
	 * Only the first two columns are editable.
	 */
	public boolean isCellEditable(int row, int col) {
		// Columns 0 and 1 are editable; every later column is read only.
		if (col > 1) {
			return false;
		} else {
			return true;
		}
	}

	public void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
		// The event lets the table repaint just the changed cell.
		fireTableCellUpdated(row, col);
	}
	
    /**
     * @param data
     *            The data to set.
     */
    public void setData(Object[][] data) {
        this.data = data;
    }
	
    protected static String getLocalizedString(String key) {
        try {
            return JudeResources.getProjectViewProps().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
