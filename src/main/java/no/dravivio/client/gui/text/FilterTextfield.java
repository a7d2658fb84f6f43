package no.dravivio.client.gui.text;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.resource.ResourceService;

/**
 * Text field filtering the rows of a table as the user types: only rows whose
 * value in the first column matches the expression are shown (a prefix, or a
 * pattern with '*' as wildcard; case is ignored).
 */
public class FilterTextfield extends JTextField {

    private static final long serialVersionUID = 1L;

    private static final Icon ICON = ResourceService.getInstance().getImage("tiny/Filter.gif");

    private AxxTable table;

    /**
     * @param table the table to filter (its model must be an AxxTableModel)
     */
    public FilterTextfield(AxxTable table) {
        this.table = table;
        // Every change re-filters. setText may remove and then insert text, so the filter can run
        // twice for one call.
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                filter();
            }

            public void removeUpdate(DocumentEvent e) {
                filter();
            }

            public void changedUpdate(DocumentEvent e) {
                filter();
            }
        });
    }

    /**
     * @return the icon telling that the field is a filter
     */
    public Icon getIcon() {
        return ICON;
    }

    /**
     * @return the filter expression (the text)
     */
    public String getFilterExpression() {
        return getText();
    }

    /**
     * @param expression the filter expression; the table is filtered at once
     */
    public void setFilterExpression(String expression) {
        setText(expression);
    }

    /**
     * Filter the rows of the table by the text.
     */
    private void filter() {
        TableModel m = table.getModel();
        // Nothing is filtered while the model is of another kind or the table has no columns.
        if (m instanceof AxxTableModel && table.getColumnCount() > 0) {
            AxxTableModel model = (AxxTableModel) m;
            // The column is looked up by the name of the first view column on each change, so it
            // follows the column the user has moved to the front.
            model.setRowFilterColumn(table.getColumnName(0));
            model.setRowFilterExpression(getText());
            model.filterRows();
        }
    }
}
