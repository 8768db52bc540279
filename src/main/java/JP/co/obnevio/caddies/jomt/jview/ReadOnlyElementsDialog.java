/*
 * Modal dialog that lists elements in a three-column table (element, kind, parent) above a message
 * and OK/Cancel buttons, and records which button closed it. The constructor builds and fills the
 * table from the element list first, then the button panel, then packs. Callers show the dialog
 * and afterwards read isOk(). Each list entry is either a SearchResultItem, whose kind and parent
 * text come from getKindText and getParentText, or is cast to Searchable and read directly. Header
 * text comes from the project-view property bundle, falling back to the key itself, and the same
 * lookup is used later to find each column by its header.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.util.Searchable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import unnamed.DiagramTableModel;

public class ReadOnlyElementsDialog extends JDialog implements ActionListener {

    // 結果値
    public static final int RESULT_OK     = 1;
    /**
     * RESULT_CANCEL is also the starting value of result, so a dialog closed without pressing OK
     * reports isOk() as false.
     */
    public static final int RESULT_CANCEL = 2;

    // 結果値を指定
    private int result = RESULT_CANCEL;
    /**
     * Read only while the table is built in the constructor. Each entry must be a SearchResultItem
     * or a Searchable, or the casts in createTablePane throw ClassCastException.
     */
    private List elements;
    JTable table;
    protected DiagramTableModel tableModel = null;
    protected static final int ROW_HEIGHT = 22;

    /**
     * Builds the table before the button panel and passes true to the superclass, making the
     * dialog modal. setVisible(true) therefore blocks the caller until actionPerformed hides the
     * dialog.
     */
    public ReadOnlyElementsDialog(JFrame pr, List elements) {
        super(pr, true);
        this.elements = elements;
        // テーブル作成
        JScrollPane scrollPane = createTablePane();
        JPanel panel = createButtonPanel();
        // Only the table area gets a preferred size, 500 by 200; pack() then sizes the dialog
        // around it and the button panel below.
        scrollPane.setPreferredSize(new Dimension(500, 200));
        Container c = getContentPane();
        c.add(scrollPane, BorderLayout.NORTH);
        c.add(panel, BorderLayout.SOUTH);
        setTitle(getResourceString("ui.dialog.read_only_elements.title"));
        pack();
    }

    /**
     * テーブル・パネルを作成します。
     */
    private JScrollPane createTablePane() {
        // The header texts added here are what the column lookups below match against, so headers
        // and lookups must use the same resource keys.
        tableModel = new ReadOnlyTableModel(this, 3);
        tableModel.addColumn(getResourceString("projectview.table.header.element.label"));
        tableModel.addColumn(getResourceString("projectview.table.header.kind.label"));
        tableModel.addColumn(getResourceString("projectview.table.header.parent.label"));
        table = JomtUtil.createTable();
        table.setModel(tableModel);
        table.setDragEnabled(false);

        table.setRowHeight(ROW_HEIGHT);
        table.setDefaultRenderer(Object.class,
                                 new ReadOnlyCellRenderer(this));

        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scrollPane = new JScrollPane(table);
        // Rows are allocated up front so that setValueAt can fill row i directly in the loop.
        tableModel.setNumRows(elements.size());

        // Column indices are looked up by header text for every cell. If a key is missing,
        // getResourceString returns the key both for the header and for the lookup, so the two
        // still match.
        for(int i=0; i<elements.size(); i++) {
            Object obj = elements.get(i);
            // A SearchResultItem is stored itself in the element column, with kind and parent
            // derived from its wrapped element. Any other entry supplies its own type string and
            // parent name through Searchable.
            if(obj instanceof SearchResultItem) {
                SearchResultItem item = (SearchResultItem)obj;
                table.setValueAt(item, i, JomtUtil.findColumnIndex(table,getResourceString("projectview.table.header.element.label")));

                table.setValueAt(getKindText(item), i, JomtUtil.findColumnIndex(table,getResourceString("projectview.table.header.kind.label")));
                table.setValueAt(getParentText(item),i, JomtUtil.findColumnIndex(table,getResourceString("projectview.table.header.parent.label")));
            } else {
                table.setValueAt(obj,i, JomtUtil.findColumnIndex(table,getResourceString("projectview.table.header.element.label")));

                table.setValueAt(((Searchable)obj).getSearchableTypeString(),i, JomtUtil.findColumnIndex(table,getResourceString("projectview.table.header.kind.label")));
                table.setValueAt(((Searchable)obj).getParentName(),i, JomtUtil.findColumnIndex(table,getResourceString("projectview.table.header.parent.label")));
            }
        }
		// Sorting, selecting and scrolling need at least one row; an empty list leaves the table
		// blank with nothing selected.
		if (!elements.isEmpty()){
        	// Sorts by the element column, then selects row 0 of the sorted order and scrolls it
        	// into view.
        	tableModel.sortByColumn(findColumnIndex(table,getResourceString("projectview.table.header.element.label")));
        	table.setRowSelectionInterval(0,0);

        	table.scrollRectToVisible(table.getCellRect(0,0,false));
		}
        return scrollPane;
    }

    /**
     * リソースファイルより文字列を取得します。
     * 該当するキーが存在しない場合キーをそのまま返します。
     */
    private static String getResourceString(String key) {
        // A missing key is returned as the text itself, so an absent bundle entry shows the key
        // rather than throwing.
        try {
            return JudeResources.getProjectViewProps().getString(key);
        } catch(MissingResourceException ex) {
            return key;
        }
    }

    /**
     * 引数のテーブルから引数の列名のカラム番号を返します。
     *
     * @param table 検索対象のテーブル
     * @param colName 検索する列名
     * @return 引数テーブルの引数の列名に一致するカラム番号(0～)
     */
    protected static int findColumnIndex(JTable table, String colName) {
        // Stays -1 when no header equals colName. If headers repeat, the break keeps the first
        // match.
        int index = -1;

        for (int i=0; i < table.getColumnCount(); i++) {
            String target = table.getColumnName(i);
            if (target.equals(colName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Both buttons only hide the dialog and do not dispose it. Any other action command is ignored
     * and the dialog stays open.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("OK")) {
            result = RESULT_OK;
            setVisible(false);
        } else if (command.equals("CANCEL")) {
            result = RESULT_CANCEL;
            setVisible(false);
        }
    }

    /**
     * OKで閉じられたかを返します。
     */
    public boolean isOk() {
        return result == RESULT_OK;
    }

    private JPanel createButtonPanel() {
        // GridLayout(1, 0) puts the two buttons in one row with equal widths; the message area
        // sits above them in the outer panel.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        JButton save = new JButton(JudeResources.getProjectViewProps().getString("projectview.button.ok.label"));
        save.setActionCommand("OK");
        save.addActionListener(this);
        JButton cancel = new JButton(JudeResources.getProjectViewProps().getString("projectview.button.cancel.label"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);
        buttonPanel.add(save);
        buttonPanel.add(cancel);
        JTextArea message = new JTextArea();
        StringBuffer sb = new StringBuffer();

        sb.append(JudeResources.getProjectViewProps().getString("ui.readOnly_replace_elements_dialog.msg.label"));

        message.setText(new String(sb));
        message.setEditable(false);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(message, BorderLayout.NORTH);
        pane.add(buttonPanel, BorderLayout.CENTER);
        return pane;
    }

    /**
     * getParentText
     * 引数のSearchResultItemの親の名前を返す。
     *
     * @param item SearchResultItem
     */
    private String getParentText(SearchResultItem item) {
        // For a tagged value, the parent text comes from the model element that owns the tag. It
        // is that element's name alone when its own parent name is empty, otherwise
        // parentName::name; for example, owner Pkg and element Order give Pkg::Order.
        Object element = item.getElement();
        if(element instanceof UTaggedValue) {
            UModelElement m = ((UTaggedValue)element).getInvTaggedValue();
            String parentName = m.getNameString();
            String ownerName = m.getParentName();
            if("".equals(ownerName)) {
                return parentName;
            } else {
                return ownerName + "::" + parentName;
            }
        } else if(element instanceof Searchable) {
            return ((Searchable)element).getParentName();
        }
        // Elements that are neither a tagged value nor Searchable give an empty string.
        return "";
    }
    /**
     * getKindText
     * 引数の要素種別文字列を返す。
     * ・名称 normal
     * ・エイリアス１alias1
     * ・エイリアス２alias2
     * ・定義 definition
     *
     * @param item 種別を求めるSearchResultItem
     */
    private String getKindText(SearchResultItem item) {
        // Starts from the element's searchable type string and refines it by kind. For normal hits
        // on a tagged value, three tag patterns replace it with a fixed label, while alias1,
        // alias2 and alias3 append a space and a label. A non-Searchable element gives an empty
        // string.
        String result = "";
        String kind = item.getKind();
        Object element = item.getElement();
        if(element instanceof Searchable) {
            result = ((Searchable)element).getSearchableTypeString();
            if("normal".equals(kind)) {
                if(element instanceof UTaggedValue) {
                    String key = ((UTaggedValue)element).getTag().toString();
                    if(key.equals("jude.dfd.id")) {
                        result = JudeResources.getProjectViewProps().getString("projectview.tab.search.panel.kind.dfd.id.label");
                    } else if(key.equals("jude.dfd.operation")) {
                        result = JudeResources.getProjectViewProps().getString("projectview.tab.search.panel.kind.dfd.operator.label");
                    } else if(key.startsWith("uc.")) {
                        result = JudeResources.getProjectViewProps().getString("projectview.tab.search.panel.kind.uc.description.label");
                    }
                }
            } else if("alias1".equals(kind)) {
                // Example: a type string Class with kind alias1 becomes Class, a space, then the
                // alias1 label.
                result += " " +
                        JudeResources.getProjectViewProps().getString("projectview.tab.search.panel.kind.alias1.label");

            } else if("alias2".equals(kind)) {
                result += " " +
                        JudeResources.getProjectViewProps().getString("projectview.tab.search.panel.kind.alias2.label");

            } else if("alias3".equals(kind)) {
                result += " " +
                        JudeResources.getProjectViewProps().getString("projectview.tab.search.panel.kind.physical.label");

            } else if("definition".equals(kind)) {
		}
        }
        return result;
    }
}
