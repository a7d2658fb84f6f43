package no.dravivio.client.gui.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of tree table models whose nodes are TreeTableRows: the tree structure
 * comes from the rows' children; subclasses give the columns and values.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * @param root the root row
     */
    public AbstractTreeTableModel(TreeTableRow root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    /**
     * @param node a node (TreeTableRow)
     * @return its children
     */
    protected Object[] getChildren(Object node) {
        return node instanceof TreeTableRow ? ((TreeTableRow) node).getChildren() : new Object[0];
    }

    public Object getChild(Object parent, int index) {
        return getChildren(parent)[index];
    }

    public int getChildCount(Object parent) {
        return getChildren(parent).length;
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The nodes are not edited through paths.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public Class getColumnClass(int column) {
        return column == 0 ? TreeTableModel.class : Object.class;
    }

    /**
     * Only the tree column is editable, so that its nodes can be expanded and collapsed.
     */
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeTableModel.class;
    }

    /**
     * The values cannot be changed.
     */
    public void setValueAt(Object value, Object node, int column) {
    }
}
