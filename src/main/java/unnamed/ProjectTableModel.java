/*
 * Table model in which only the column whose header equals the translated name label is editable,
 * in every row; all other cells are read-only.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class ProjectTableModel
  extends DefaultTableModel
{
  final ProjectTablePanel owner;
  
  ProjectTableModel(ProjectTablePanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public boolean isCellEditable(int row, int column)
  {
    String columnName = getColumnName(column);
    if (columnName.equals(AbstractPropertyPanel.translate("projectview.table.header.name.label"))) {
      return true;
    }
    return false;
  }
}
