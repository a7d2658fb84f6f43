/*
 * Single-column Swing table model over a list, where each row shows its stored item. Each mutator
 * changes the list and then fires the matching insert, delete or data-changed event so attached
 * tables refresh.
 */
package no.dravivio.client.gui.table;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AxxSimpleTableModel extends AbstractTableModel
{
  private String columnName;
  protected ArrayList data = new ArrayList();

  public AxxSimpleTableModel(String columnName) {
    this.columnName = columnName;
  }

  public void add(Object item) {
    add(data.size(), item);
  }

  public void add(int index, Object item) {
    data.add(index, item);
    fireTableRowsInserted(index, index);
  }

  /**
   * Only the first equal item is removed; an absent item gives index -1, which ArrayList.remove
   * rejects with IndexOutOfBoundsException.
   */
  public void remove(Object item) {
    remove(data.indexOf(item));
  }

  public void remove(int index) {
    data.remove(index);
    fireTableRowsDeleted(index, index);
  }

  public int getRowCount() {
    return data.size();
  }

  public int getColumnCount() {
    return 1;
  }

  public String getColumnName(int column) {
    return columnName;
  }

  /**
   * The column index is ignored because there is only one column.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    return getRow(rowIndex);
  }

  public Object getRow(int row) {
    return data.get(row);
  }

  public void removeAll() {
    data.clear();
    fireTableDataChanged();
  }
}
