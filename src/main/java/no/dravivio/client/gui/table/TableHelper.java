package no.dravivio.client.gui.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.dravivio.common.Env;

/**
 * Helpers for tables: the column settings of a table (order, width, visibility
 * and tooltips) as an Env, and values of the selected rows.
 * <p>
 * The settings Env holds a list "columnInfo" with one Env for each column, in
 * column order: "name" (the column id), "width", "visible" and "tooltip".
 */
public class TableHelper {

    private static final String COLUMN_INFO = "columnInfo";
    private static final String NAME = "name";
    private static final String WIDTH = "width";
    private static final String VISIBLE = "visible";
    private static final String TOOLTIP = "tooltip";

    private TableHelper() {
    }

    /**
     * @param table the table
     * @return the column settings of the table
     */
    public static Env getTableSettings(JTable table) {
        ArrayList<Env> list = new ArrayList<Env>();
        TableColumnModel cm = table.getColumnModel();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn column = cm.getColumn(i);
            // A column without an identifier is stored under the name "null".
            String name = String.valueOf(column.getIdentifier());
            shown.add(name);
            // The width stored is the current width; setTableSettings applies it as the preferred
            // width.
            list.add(getColumnSettings(name, column, true));
        }
        if (cm instanceof AxxTableColumnModel) {
            // Hidden columns are kept after the shown ones, in their preferred order
            Object[] infos = ((AxxTableColumnModel) cm).getColumnInfo();
            for (int i = 0; i < infos.length; i++) {
                AxxTableColumnModel.ColumnInfo ci = (AxxTableColumnModel.ColumnInfo) infos[i];
                if (!shown.contains(ci.name)) {
                    list.add(getColumnSettings(ci.name, ci.column, false));
                }
            }
        }
        Env env = new Env();
        env.set(COLUMN_INFO, list);
        return env;
    }

    /**
     * Apply column settings: columns named are put in the order of the settings and
     * get their width, visibility and tooltip; other columns are left as they are.
     *
     * @param table the table
     * @param settings the column settings
     */
    public static void setTableSettings(JTable table, Env settings) {
        List<Env> list = settings.getEnvList(COLUMN_INFO);
        if (list == null) {
            return;
        }
        TableColumnModel cm = table.getColumnModel();
        AxxTableColumnModel acm = cm instanceof AxxTableColumnModel ? (AxxTableColumnModel) cm : null;
        List<String> order = new ArrayList<String>();
        // The next view position for a visible column; visible columns named in the settings end
        // up first, in settings order, and other columns follow.
        int pos = 0;
        for (int i = 0; i < list.size(); i++) {
            Env info = list.get(i);
            String name = info.getString(NAME);
            if (name == null) {
                continue;
            }
            order.add(name);
            boolean visible = info.getBoolean(VISIBLE, true);
            // Visibility is set before the column is looked up, so the lookup below sees the
            // column as shown or hidden by the settings.
            if (acm != null && acm.getColumnInfo(name) != null) {
                acm.setVisible(name, visible, false);
            }
            int index = getColumnIndex(cm, name);
            // A column not in the column model gets no width, tooltip or position, but its name
            // stays in order.
            if (index == -1) {
                continue;
            }
            TableColumn column = cm.getColumn(index);
            int width = info.getInt(WIDTH, -1);
            // A missing width (-1) or one of 0 or less keeps the current width.
            if (width > 0) {
                column.setPreferredWidth(width);
            }
            String tooltip = info.getString(TOOLTIP, null);
            if (tooltip != null && column instanceof TooltipTableColumn) {
                ((TooltipTableColumn) column).setTooltip(tooltip);
            }
            if (visible) {
                // Columns already placed are all before pos, so moving this one to pos leaves them
                // where they are.
                if (index != pos) {
                    cm.moveColumn(index, pos);
                }
                pos++;
            }
        }
        if (acm != null) {
            // Given every named column in settings order, hidden ones included.
            acm.updateIndexes(order);
        }
    }

    /**
     * @param columnId the column holding the values (Long or other Numbers)
     * @param table the table
     * @return the values of the column in the selected rows
     */
    public static long[] getSelectedLongValues(String columnId, JTable table) {
        return getSelectedLongValues(columnId, table, null, null);
    }

    /**
     * @param columnId the column holding the values (Long or other Numbers)
     * @param table the table
     * @param column a column to select the rows by (null: all selected rows)
     * @param value the value the column must have in the rows taken
     * @return the values of the column in the selected rows that have the value
     */
    public static long[] getSelectedLongValues(String columnId, JTable table, String column, Object value) {
        int[] rows = table.getSelectedRows();
        TableModel model = table.getModel();
        ArrayList<Long> values = new ArrayList<Long>();
        for (int i = 0; i < rows.length; i++) {
            // Selected rows are view indexes; each is converted so a sorted or filtered table
            // reads the right model row.
            int row = table.convertRowIndexToModel(rows[i]);
            Object v;
            Object c = null;
            if (model instanceof AxxTableModel) {
                // AxxTableModel rows are read by column id, other models by column name through
                // getValue.
                Map data = ((AxxTableModel) model).getRow(row);
                v = data.get(columnId);
                if (column != null) {
                    c = data.get(column);
                }
            } else {
                v = getValue(model, row, columnId);
                if (column != null) {
                    c = getValue(model, row, column);
                }
            }
            // Non-numeric and null values are skipped, so the result may be shorter than the
            // selection. With value null, rows whose filter column is null match.
            if (v instanceof Number && (column == null || (value == null ? c == null : value.equals(c)))) {
                // longValue drops any fraction, e.g. a Double of 2.7 gives 2.
                values.add(Long.valueOf(((Number) v).longValue()));
            }
        }
        long[] result = new long[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i).longValue();
        }
        return result;
    }

    private static Object getValue(TableModel model, int row, String columnId) {
        for (int c = 0; c < model.getColumnCount(); c++) {
            // The first column with a matching name wins; with no match the value is null and the
            // row is skipped.
            if (columnId.equals(model.getColumnName(c))) {
                return model.getValueAt(row, c);
            }
        }
        return null;
    }

    private static Env getColumnSettings(String name, TableColumn column, boolean visible) {
        Env info = new Env();
        info.setObject(NAME, name);
        info.setObject(WIDTH, Integer.valueOf(column.getWidth()));
        info.setObject(VISIBLE, Boolean.valueOf(visible));
        if (column instanceof TooltipTableColumn && ((TooltipTableColumn) column).getTooltip() != null) {
            info.setObject(TOOLTIP, ((TooltipTableColumn) column).getTooltip());
        }
        return info;
    }

    private static int getColumnIndex(TableColumnModel cm, String name) {
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (name.equals(String.valueOf(cm.getColumn(i).getIdentifier()))) {
                return i;
            }
        }
        return -1;
    }
}
