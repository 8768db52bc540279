package JP.co.obnevio.caddies.jomt.extension.sdd.view;

import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionProperty;
import JP.co.obnevio.caddies.jomt.jview.TableProjectView;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.table.AbstractTableModel;

/**
 * The description of a use case as a table: one row per description item (summary, actor,
 * conditions, flows, as UCDescriptionProperty lists them) with its label and the use case's
 * tagged value for it. It is shown by UseCaseView and printed by the use case print job.
 */
public class UCLimitationEditor {

    private final UUseCase useCase;

    private final TableProjectView tableView;

    /**
     * @param useCase the use case described
     */
    public UCLimitationEditor(final UUseCase useCase) {
        this.useCase = useCase;
        // The items are read anew on every call, so the rows follow UCDescriptionProperty without
        // rebuilding the table.
        this.tableView = new TableProjectView(new AbstractTableModel() {
            private String[] items() {
                return UCDescriptionProperty.getInstance().getItems();
            }

            public int getRowCount() {
                return items().length;
            }

            public int getColumnCount() {
                // Column 0 holds the item labels and column 1 the use case's values.
                return 2;
            }

            @Override
            public String getColumnName(int column) {
                // The label column has an empty header; the value column is headed by the use
                // case's name.
                return column == 0 ? "" : useCase.getNameString();
            }

            public Object getValueAt(int row, int column) {
                String item = items()[row];
                UCDescriptionProperty p = UCDescriptionProperty.getInstance();
                if (column == 0) {
                    return p.getLabelValue(item);
                }
                // The value is looked up by the item's tag, not by its label.
                UTaggedValue tv = SimpleModelElement.getTaggedValue(useCase, p.getTagValue(item));
                // A missing tagged value, or one without a value, shows as an empty cell, never as
                // null.
                return tv == null || tv.getValue() == null ? "" : tv.getValue().getBody();
            }
        });
    }

    /** The use case described. */
    public UUseCase getUseCase() {
        return useCase;
    }

    /** The table view of the description. */
    public TableProjectView getTableView() {
        return tableView;
    }

    /** The number of pages the description takes on the page format. */
    public int getNumbersOfPrintable(PageFormat format) {
        return tableView.getPageCount(format);
    }

    /** Sets the number of pages of the print job, shown on each page. */
    public void setTotalPages(int total) {
        tableView.setTotalPages(total);
    }

    /** The printable of the description. */
    public Printable getPrintable() {
        return tableView.getPrintable();
    }
}
