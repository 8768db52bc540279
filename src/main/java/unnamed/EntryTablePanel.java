/*
 * Shows an operation's non-return parameters in a four-column table (name, type, type modifier,
 * direction) and turns the edited rows back into ModelParameters requests. loadParameters fills
 * the table and parameterList in step, so row i always belongs to parameterList entry i;
 * getSelectedParameters and selectParameter rely on that. isEditable checks typed type text and
 * resolves it where it can, and getItems calls collectParameters, which emits a parameter request
 * plus a type-modifier request per row. refreshContents rebuilds the view, reloading type choices
 * and rows while controls are disabled.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleParameter;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Property tab that lists and edits the parameters of an operation.
 */
public class EntryTablePanel extends AbstractPropertyPanel {

    protected DefaultTableModel tableModel = null;

    protected JTable table = null;

    /**
     * One combo box reused as the type column's editor; refreshTypeEditor refills this same
     * instance instead of creating a new one.
     */
    protected PropertyComboBox typeEditor;

    protected PropertyComboBox directionEditor;

    /**
     * Model parameters in table row order; the same list object is handed to the key listener, so
     * loadParameters clears it in place instead of replacing it.
     */
    List parameterList = new ArrayList();

    /**
     * Listener carrying the ModelUpdate command, attached below to the cell editors of the name
     * and type-modifier columns.
     */
    private CellEditCommandListener updateListener = new CellEditCommandListener("ModelUpdate");

    public EntryTablePanel() {
        super();
    }

    public EntryTablePanel(UOperation me) {
        super(me);
    }

    @Override
    protected void buildComponents() {

        JPanel tablePanel = new JPanel(new BorderLayout());

        tableModel = new DefaultTableModel();
        tableModel
                .addColumn(translate("projectview.table.header.name.label"));
        tableModel
                .addColumn(translate("projectview.table.header.type.label"));
        tableModel
                .addColumn(translate("projectview.item.type_modifier.label"));
        tableModel
                .addColumn(translate("projectview.table.header.direction_kind.label"));

        //table
        table = new JTable(tableModel);
        table.setName("projectview.table.parameters.label");

        // add key listener.
        TableEditKeyListener keyListener = new TableEditKeyListener();
        keyListener
                .setColumn(JomtUtil.findColumnIndex(table, translate("projectview.table.header.name.label")));

        keyListener
                .setEditorType(10);
        keyListener.setTable(table);
        keyListener.setItems(parameterList);
        table.addKeyListener(keyListener);

        table.setShowGrid(false);
        table.setRowHeight(22);
        table.setSurrendersFocusOnKeystroke(true);
        int nameColumn = JomtUtil.findColumnIndex(table, translate("projectview.table.header.name.label"));
        // JTable picks the editor by column (the column's own editor or the default for its
        // class), so row 0 does not limit the listener to one row and the table needs no rows yet.
        table.getCellEditor(0, nameColumn).addCellEditorListener(
                updateListener);

        typeEditor = new PropertyComboBox();

        fillTypeItems(typeEditor, 1);
        typeEditor.setEditable(true);
        // Index 1 is the type column because the columns were added as name, type, type modifier,
        // direction.
        TableColumn column = table.getColumnModel().getColumn(1);
        column.setCellRenderer(new TypeCellRenderer());
        column.setCellEditor(new TypeCellEditor(typeEditor));

        int typeModiferColumn = JomtUtil
                .findColumnIndex(table, translate("projectview.item.type_modifier.label"));
        table.getCellEditor(2, typeModiferColumn).addCellEditorListener(
                updateListener);

        directionEditor = new PropertyComboBox();

        fillDirectionItems(directionEditor);
        // Not editable, so a direction can only be picked from the filled items.
        directionEditor.setEditable(false);
        table.getColumnModel().getColumn(3).setCellEditor(
                new DefaultCellEditor(directionEditor));

        JScrollPane scrollPane = new JScrollPane(table);

        scrollPane.addMouseListener(new TableMouseListener(this,
                table));

        // buttons
        JButton addButton = new JButton(
                translate("projectview.button.add.label"));
        JButton deleteButton = new JButton(
                translate("projectview.button.delete.label"));
        JButton upButton = new JButton(
                translate("projectview.button.up.label"));
        JButton downButton = new JButton(
                translate("projectview.button.down.label"));

        addButton.addActionListener(new CreateEntryAction(this,
                "CreateParameterFromPropView"));
        deleteButton.addActionListener(new ActionCommand(
                "DeleteParameterFromPropView"));
        upButton
                .addActionListener(new ActionCommand("UpParameterFromPropView"));
        downButton.addActionListener(new ActionCommand(
                "DownParameterFromPropView"));

        // A one-column grid of two one-row grids: Add and Delete side by side above Up and Down.
        JPanel buttonsPanel = new JPanel(new GridLayout(0, 1));
        JPanel buttonsPanel1 = new JPanel(new GridLayout(1, 0));
        JPanel buttonsPanel2 = new JPanel(new GridLayout(1, 0));
        buttonsPanel1.add(addButton);
        buttonsPanel1.add(deleteButton);
        buttonsPanel2.add(upButton);
        buttonsPanel2.add(downButton);
        buttonsPanel.add(buttonsPanel1);
        buttonsPanel.add(buttonsPanel2);

        tablePanel.add("Center", scrollPane);
        tablePanel.add("South", buttonsPanel);

        add(tablePanel);
    }
    
    // reloads the type choices while keeping the current selection
    private void refreshTypeEditor() {
        // The selection is saved before removeAllItems and restored afterward if there was one.
        Object selectedItem = typeEditor.getSelectedItem();
        typeEditor.removeAllItems();
        typeEditor.setRenderer(null);
        fillTypeItems(typeEditor, 0);
        if (selectedItem != null)
            typeEditor.setSelectedItem(selectedItem);
        typeEditor.doLayout();
    }

    @Override
    public String getTitle() {
        return translate
                ("projectview.tab.parameters.label");
    }

    @Override
    public List getItems() {
        List subList = collectParameters();

        return subList;
    }

    @Override
    public void refreshContents() {
        // The order matters: type choices are refilled before rows are loaded, any open cell
        // editor is removed so the reloaded rows are not left with an open edit, and the selection
        // is cleared because old row indexes may no longer match; all of it runs between
        // setControlsEnabled(false) and setControlsEnabled(true).
        build();
        setControlsEnabled(false);
        refreshTypeEditor(); // update Type items
        loadParameters();
        table.removeEditor();
        table.clearSelection();
        table.repaint();
        setControlsEnabled(true);
    }

    public Iterator getSelectedParameters() {
        int[] rows = table.getSelectedRows();
        List params = new ArrayList();

        for (int i = 0; i < rows.length; ++i) {
            // Row indexes map straight into parameterList because loadParameters adds a table row
            // and a list entry together for each shown parameter.
            params.add(parameterList.get(rows[i]));

        }

        return params.iterator();
    }

    /**
     * Builds the model parameters for every row of the table.
     */
    protected List collectParameters() {
        // The result holds two entries per row in order, the parameter update and then its
        // type-modifier request, so three rows give six entries.
        List subList = new ArrayList();
        // The editing position is read before the loop, since stopping the name editor below ends
        // editing.
        int selectRow = table.getEditingRow();
        int selectColumn = table.getEditingColumn();
        boolean typedSent = false;
        for (int i = 0; i < parameterList.size(); ++i) {
            UParameter modelParam = (UParameter) parameterList.get(i);
            ModelParameters mp = new ModelParameters(modelParam, 1,
                    UParameter.class);

            int typeColumn = JomtUtil.findColumnIndex(table, translate("projectview.table.header.type.label"));
            // Copies the text currently in the type combo's editor into its selection before the
            // row's type cell is read.
            Object o = typeEditor.getEditor().getItem();
            typeEditor.setSelectedItem(o);
            o = table.getValueAt(i, typeColumn);
            // A String cell is a type typed by the user but not yet resolved. It is sent only
            // while changed is set, and the flag is cleared once all rows are collected.
            if (o instanceof String) {
                if (changed) {
                    mp.put("t2", o);
                    typedSent = true;
                } else {
                    loadParameters();
                }
            } else if (o instanceof TypeExpression) {
                mp.put("t2", o);
            } else {
                DebugLog.dumpStack();
            }
            int nameColumn = JomtUtil.findColumnIndex(table, translate("projectview.table.header.name.label"));
            String name = null;
            // When this row's name cell is still open, stopCellEditing writes the editor's text
            // into the model first, so the committed name is read rather than the old value.
            if (i == selectRow && nameColumn == selectColumn) {
                DefaultCellEditor defaultCellEditor = (DefaultCellEditor) table
                        .getCellEditor(i, nameColumn);
                defaultCellEditor.stopCellEditing();
                name = table.getValueAt(i, nameColumn).toString();
            } else {
                name = table.getValueAt(i, nameColumn).toString();
            }
            if (name == null)
                DebugLog.dumpStack();
            // The name goes under n0 and the direction cell value under d4, next to the type under
            // t2.
            mp.put("n0", name);
            int dirColumn = JomtUtil.findColumnIndex(table, translate("projectview.table.header.direction_kind.label"));
            Object direction = table.getValueAt(i, dirColumn);
            mp.put("d4", direction);
            subList.add(mp);

            ModelParameters tv = createModifierParameters(modelParam, i);
            subList.add(tv);
        }
        if (typedSent) {
            changed = false;
        }
        return subList;
    }

    /**
     * Returns the modifier cell as text; loaded rows hold an empty string when the parameter has
     * no modifier tag.
     */
    private String getTypeModifier(int row) {
        int column = JomtUtil.findColumnIndex(table, translate("projectview.item.type_modifier.label"));
        String typeModifier = table.getValueAt(row, column).toString();
        return typeModifier;
    }

    /**
     * Chooses among four cases by the modifier text and the existing jude.type_modifier tag: text
     * and no tag builds a new tagged-value request with 0 and no element, owned by the parameter
     * under i2; text and a tag updates that tag with 1; no text and a tag sends 2 with an empty
     * value; no text and no tag returns a request on modelElement with no keys. For example, "[]"
     * on an untagged parameter takes the first case.
     */
    protected ModelParameters createModifierParameters(
            UParameter param, int i) {
        ModelParameters params = null;
        UTaggedValue typeModifierTag = new SimpleParameter(null, param)
                .getTaggedValue("jude.type_modifier");
        String s = getTypeModifier(i);
        if (s != null && !s.equals("")) {
            if (typeModifierTag == null) {
                params = new ModelParameters(null, 0, UTaggedValue.class);
                params.put("i2", param);
                params.put("t3", "jude.type_modifier");
                params.put("v0", s);
            } else {
                params = new ModelParameters(typeModifierTag,
                        1, UTaggedValue.class);
                params
                        .put("t3",
                                "jude.type_modifier");
				params.put("v0", s);
		    }
		} else {
			if (typeModifierTag == null) {
				params = new ModelParameters(modelElement,
						1, UParameter.class);
			} else {
				params = new ModelParameters(typeModifierTag,
						2, UTaggedValue.class);
				params
						.put("t3",
								"jude.type_modifier");
				params.put("v0", "");
			}
		}
		return params;
	}

    /**
     * Checks each row's type before commit: the first empty typed text shows a message and returns
     * false, and non-empty text is replaced in its cell by a TypeExpression when one resolves, so
     * collectParameters later sees a resolved type. Rows before a failing row keep their replaced
     * values; types "int", "" resolve row 0 and then stop at row 1.
     */
    @Override
    public boolean isEditable() {

        // check type
        int columnIndex = JomtUtil.findColumnIndex(table, translate("projectview.table.header.type.label"));
        for (int i = 0; i < parameterList.size(); ++i) {
            Object value = table.getValueAt(i, columnIndex);
            if (value instanceof String) {

                if (value == null || ((String) value).equals("")) {

                    MessageBox.showMessage("uml",
                            "attribute_requires_type.message");
                    return false;

                } else {

                    // parse the type string to a type expression, and put back to table
                    String s = (String) value;
                    TypeExpression expr = resolveTypeExpression(s);
                    // If the text cannot be resolved, the cell keeps its String and the row still
                    // passes.
                    if (expr != null) {
                        table.setValueAt(expr, i, columnIndex);
                    }
                }
            } else if (value instanceof TypeExpression) {
                // already resolved
            } else {
                DebugLog.dumpStack();
            }
        }

        return true;
    }

    protected void loadParameters() {
        // The casts expect an operation whose parameters are JUParameter instances; another type
        // throws ClassCastException.
        List params = ((UOperation) modelElement).getParameters();
        parameterList.clear();
        // Both the rows and parameterList are emptied first, so repeated loads do not append
        // duplicates.
        tableModel.setNumRows(0);

        for (int i = 0; i < params.size(); ++i) {

            Object[] cols = new Object[4];

            JUParameter modelParam = (JUParameter) params.get(i);

            JSimpleParameter me = new JSimpleParameter(null, modelParam);

            // Return parameters are skipped, so they get neither a row nor a list entry, which
            // keeps the two aligned.
            String dir = me.getDirection();

            // do not show return parameters
            if (dir.equals(UParameterDirectionKind.RETURN.toString()))
                continue;

            // name
            cols[0] = me.getName();
            // type
            cols[1] = me.getTypeExpression();
            // type modifier
            UTaggedValue tv = me.getTaggedValue("jude.type_modifier");
            // A missing tag or tag value shows as an empty string, which createModifierParameters
            // treats as no modifier.
            if (tv != null && tv.getValue() != null) {
                cols[2] = tv.getValue().getBody();
            } else {
                cols[2] = "";
            }
            // direction
            cols[3] = me.getDirection();

            // Row and list entry are added together, keeping row i and parameterList entry i the
            // same parameter.
            tableModel.addRow(cols);
            parameterList.add(modelParam);
        }

    }

    /**
     * Matches by identity; if the parameter is not shown, such as a return parameter, the current
     * selection is left unchanged.
     */
    public void selectParameter(UParameter param) {
        for (int i = 0; i < parameterList.size(); i++) {
            UParameter p = (UParameter) parameterList.get(i);
            if (p == param) {
                table.clearSelection();
                table.getSelectionModel().addSelectionInterval(i, i);
                return;
            }
        }
    }

}
