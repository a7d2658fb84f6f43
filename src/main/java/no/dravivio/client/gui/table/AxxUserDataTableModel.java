package no.dravivio.client.gui.table;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Table model that can keep an object of the user with each row (e.g. the MOID of
 * the object the row shows, or an error the row describes). The object is not
 * shown in the table. It belongs to the row map itself, so it follows the row when
 * the table is sorted.
 */
public class AxxUserDataTableModel extends AxxTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Rows are kept by identity, since maps compare by content. Two rows with equal values keep
     * their own data, and changing a row's values does not lose its entry.
     */
    private Map<Map, Object> userData = new IdentityHashMap<Map, Object>();

    /**
     * Add a row with its user data.
     *
     * @param row the row
     * @param data the user data of the row
     * @return the index of the row
     */
    public int add(Map row, Object data) {
        int index = add(row);
        // The data is keyed by the map getRow gives for the index, the same map that later lookups
        // by index use.
        setUserData(getRow(index), data);
        return index;
    }

    /**
     * Add a row with its user data at a position.
     *
     * @param row the row
     * @param data the user data of the row
     * @param index the position of the row
     * @return the index of the row
     */
    public int add(Map row, Object data, int index) {
        int pos = add(row, index);
        setUserData(getRow(pos), data);
        return pos;
    }

    /**
     * @param row a row of this model
     * @param data the user data of the row
     */
    public void setUserData(Map row, Object data) {
        userData.put(row, data);
    }

    /**
     * @param row a row of this model
     * @return the user data of the row, null if none
     */
    public Object getUserData(Map row) {
        return userData.get(row);
    }

    /**
     * @param row the index of a row
     * @return the user data of the row, null if none
     */
    public Object getUserData(int row) {
        return userData.get(getRow(row));
    }

    /**
     * @param row a row of this model whose user data is to be dropped
     */
    public void removeUserData(Map row) {
        userData.remove(row);
    }

    public void removeRow(int row) {
        // For -1 no user data is dropped, but super.removeRow is still called.
        if (row != -1) {
            userData.remove(getRow(row));
        }
        super.removeRow(row);
    }

    public void removeAll() {
        // Clear before super.removeAll so that no data outlives its rows.
        userData.clear();
        super.removeAll();
    }

    /**
     * The copy keeps the user data of its rows.
     */
    public Object clone() {
        AxxUserDataTableModel model = (AxxUserDataTableModel) super.clone();
        // The copy gets its own map, so removing rows from one model leaves the other's data
        // intact.
        model.userData = new IdentityHashMap<Map, Object>();
        // Rows are paired by index. The copy's data is keyed by its own row maps.
        int num = Math.min(getRowCount(), model.getRowCount());
        for (int i = 0; i < num; i++) {
            Object data = userData.get(getRow(i));
            // Rows without data get no entry in the copy.
            if (data != null) {
                model.userData.put(model.getRow(i), data);
            }
        }
        return model;
    }
}
