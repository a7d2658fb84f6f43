package no.dravivio.client.gui.table;

/**
 * A table cell holding several values, shown above each other in one cell (see
 * CellWrapperRenderer and CellWrapperEditor).
 */
public class CellWrapper implements Cloneable {

    private Object[] data;

    /**
     * @param data the values of the cell, top first
     */
    public CellWrapper(Object[] data) {
        this.data = data;
    }

    /**
     * @return the values of the cell (the array itself: setting an element changes the cell)
     */
    public Object[] getData() {
        return data;
    }

    /**
     * A copy with its own array of the values.
     */
    public Object clone() throws CloneNotSupportedException {
        CellWrapper copy = (CellWrapper) super.clone();
        // Each copy has its own array, so setting an element in one leaves the other unchanged.
        // The values themselves are shared.
        copy.data = data != null ? data.clone() : null;
        return copy;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Values are joined by ", " ({"a", "b"} gives "a, b"); a null array gives "".
        for (int i = 0; data != null && i < data.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(data[i]);
        }
        return sb.toString();
    }
}
