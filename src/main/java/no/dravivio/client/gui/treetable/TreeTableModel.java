package no.dravivio.client.gui.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree whose nodes have values in columns, shown as a table whose first
 * column is the tree (the column of class TreeTableModel).
 */
public interface TreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    /**
     * @return the class of the values of the column; TreeTableModel.class for the tree column
     */
    Class getColumnClass(int column);

    /**
     * @return the value of the node in the column
     */
    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);
}
