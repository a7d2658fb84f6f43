/*
 * A column model that can hide and show columns without losing them. Each added column gets a
 * ColumnInfo holding its TableColumn, a visible flag and a preferred index, its place among all
 * columns with hidden ones included. Hiding drops the column from the Swing model but keeps the
 * entry; showing re-adds it beside the nearest earlier visible column. addColumn, removeColumn and
 * moveColumn keep preferred indices running from 0 without gaps, which setVisible relies on. A
 * popup whose check box items use ColumnInfo objects as models lets the user toggle columns.
 */
package no.dravivio.client.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.util.Filter;

public class AxxTableColumnModel extends DefaultTableColumnModel {
    /**
     * A TreeMap, so iteration, and with it the popup's item order, follows the identifier strings
     * alphabetically rather than the column order.
     */
    private Map<String, ColumnInfo> vis = new TreeMap<String, ColumnInfo>();
    private Filter filter;
    private EventListenerList listenerList = new EventListenerList();

    public AxxTableColumnModel() {
        super();
    }

    public void removeColumns(boolean onlyHidden) {
        List<TableColumn> removeList = new ArrayList<TableColumn>();
        for (ColumnInfo ci : vis.values()) {
            // Hidden columns are no longer in the Swing model, so removeColumn only drops the map
            // entry and closes the gap in the preferred indices. When everything is removed, it
            // drops both the map entry and the visible column.
            if (!onlyHidden || !ci.visible) {
                removeList.add(ci.column);
            }
        }
        for (TableColumn column : removeList) {
            removeColumn(column);
        }
    }

    public void setVisible(String columnId, boolean visible) {
        setVisible(columnId, visible, true);
    }

    public void setVisible(String columnId, boolean visible, boolean notifyChangeListeners) {
        ColumnInfo ci = vis.get(columnId);
        if (ci != null ) {
            if ( visible && !ci.visible ) {
                super.addColumn(ci.column);
                // super.addColumn appends at the end of the visible columns, so pos is the last
                // view index.
                int pos = getColumnIndex(columnId);
                int idx = ci.preferredIndex;

                // Find previous visible column before adding one
                Object[] cols = getColumnInfo();
                idx--;
                while (idx >= 0) {
                    ColumnInfo c = (ColumnInfo) cols[idx];
                    if (c.visible) {
                        idx = getColumnIndex(c.name);
                        break;
                    }
                    idx--;
                }

                // Move the column so it goes in the correct position
                idx++;

                // Calls the superclass directly because the preferred indices are already right
                // and the overriding moveColumn would shift them.
                super.moveColumn(pos,idx);

            } else if ( !visible && ci.visible ) {
                super.removeColumn(ci.column);
            } else {
                notifyChangeListeners = false;
            }
            ci.visible = visible;

            if (notifyChangeListeners) {
                fireStateChanged();
            }
        }
    }



    public void addStateChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeStateChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    private void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        ChangeListener[] list = listenerList.getListeners(ChangeListener.class);
        for (ChangeListener listener : list) {
            listener.stateChanged(event);
        }
    }

    public boolean isVisible(String column) {
        ColumnInfo info = getColumnInfo(column);
        return info.visible;
    }

    @Override
    public synchronized void addColumn(TableColumn column) {
        Object value = column.getHeaderValue();
        // With a filter set, a column is added only if its header value is non-null and passes the
        // filter. Otherwise, or when the identifier is already in the map, the call does nothing.
        if ( filter == null || (value != null && filter.isValid(value.toString())) ) {
            Object o = column.getIdentifier();
            ColumnInfo ci = vis.get(o);
            if ( ci == null ) {
                super.addColumn(column);
                // Takes the map size before insertion, so a new column comes after all known
                // columns, hidden ones included.
                int pos = vis.size();
                ci = new ColumnInfo(o.toString(),column,pos);
                vis.put(o.toString(),ci);
            }
        }
    }

    @Override
    public synchronized void removeColumn(TableColumn column) {
        Object o = column.getIdentifier();
        ColumnInfo ci = vis.get(o);

        if ( ci != null ) {
            int idx = ci.preferredIndex;

            vis.remove(o.toString());
            super.removeColumn(column);

            // Closes the gap: with indices 0..3, removing the column at 1 turns 2 into 1 and 3
            // into 2.
            Iterator<String> iter = vis.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                ColumnInfo col = vis.get(key);
                if (col.preferredIndex > idx) {
                    col.preferredIndex--;
                }
            }
        }
    }

    @Override
    public void moveColumn(int from, int to) {
        // from and to are view indices, turned here into preferred indices; each column between
        // them shifts by one. Example: A0 B1 C2 D3, all visible, moving 3 to 1 raises B to 2 and C
        // to 3 and gives D 1, so the order becomes A, D, B, C.
        if (from != to) {
            TableColumn column = getColumn(from);
            Object id = column.getIdentifier();

            ColumnInfo fromCI = vis.get(id);
            int fromIndex = fromCI.preferredIndex;

            column = getColumn(to);
            id = column.getIdentifier();

            ColumnInfo toCI = vis.get(id);
            int toIndex = toCI.preferredIndex;

            Iterator<String> iter = vis.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                ColumnInfo col = vis.get(key);
                if ( fromIndex > toIndex ) {
                    if ( col.preferredIndex >= toIndex && col.preferredIndex < fromIndex )
                        col.preferredIndex++;
                } else {
                    if (col.preferredIndex > fromIndex && col.preferredIndex <= toIndex) {
                        col.preferredIndex--;
                    }
                }
            }
            fromCI.preferredIndex = toIndex;
        }
        // Runs even when from equals to, so the superclass still reports a move.
        super.moveColumn(from, to);
    }

    public JPopupMenu getShowHidePopup(Map constraints) {
        JCheckBoxMenuItem menuItem;
        PropertyConstraint pc;

        AxxPopupMenu popup = new AxxPopupMenu();

        Iterator<String> iter = vis.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String orgKey = key;

            ColumnInfo ci = vis.get(key);
            if (constraints != null) {
                // The user label changes only the item's text; the action command keeps the map
                // key, which the toggle looks up.
                pc = (PropertyConstraint)constraints.get(key);
                if (pc != null && pc.getUserLabel() != null) key = pc.getUserLabel();
            }
            menuItem = new JCheckBoxMenuItem(key);
            // Set before the action command because AbstractButton keeps the command in its model,
            // so this ColumnInfo holds both the check state and the key.
            menuItem.setModel(ci);
            menuItem.setActionCommand(orgKey);
            menuItem.setEnabled(true);
            popup.add(menuItem);
        }

        return popup;
    }

    public Object[] getColumnInfo() {
        Object[] list = vis.values().toArray();
        Arrays.sort(list);
        return list;
    }

    public ColumnInfo getColumnInfo(String name) {
        return vis.get(name);
    }

    public void dumpColumnData(String text) {

        ColumnInfo ci;
        Object[] cols;

        System.out.println(text);
        cols = vis.values().toArray();
        Arrays.sort(cols);
        for (int i = 0; i < cols.length; i++) {
            ci = (ColumnInfo) cols[i];
            System.out.println("Column: " + ci.name + " - Visible: " + ci.visible + " - Index: " + ci.preferredIndex);
        }
    }

    public void updateIndexes(List order) {
        // Numbers the named columns 0, 1, 2 in list order. Unknown names are skipped without using
        // a number, columns missing from the list keep their old index, and no visible column is
        // moved.
        int cnt = 0;
        Iterator i = order.iterator();
        while (i.hasNext()) {
            String name = (String)i.next();
            ColumnInfo ci = vis.get(name);
            if ( ci != null ) {
                ci.preferredIndex = cnt++;
            }
        }
    }

    /**
     * Serves as its menu item's button model, so the check mark reads the visible flag and a click
     * toggles the column.
     */
    class ColumnInfo extends DefaultButtonModel implements ActionListener, Comparable {

        public boolean visible;
        public TableColumn column;
        public int preferredIndex;
        public String name;

        public ColumnInfo(String name, TableColumn col, int idx) {
            super();
            this.name = name;
            this.column = col;
            this.preferredIndex = idx;
            this.visible = true;
            addActionListener(this);
        }

        @Override
        public boolean isSelected() {
            return visible;
        }

        public void actionPerformed(ActionEvent e) {
            String key = getActionCommand();
            setVisible(key, !visible);
            fireStateChanged();
        }

        public int compareTo(Object o2) {
            ColumnInfo c1 = this;
            ColumnInfo c2 = (ColumnInfo) o2;
            // Ascending preferred index, which getColumnInfo and dumpColumnData use to list
            // columns in their intended order.
            return (c1.preferredIndex < c2.preferredIndex ? -1
                    : (c1.preferredIndex > c2.preferredIndex ? 1 : 0));

        }
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

}
