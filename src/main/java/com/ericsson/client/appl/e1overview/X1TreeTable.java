package com.ericsson.client.appl.e1overview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

import no.dravivio.client.gui.treetable.TreeTableModel;
import no.dravivio.client.gui.treetable.TreeTableModelAdapter;

/**
 * Table of the X1 interfaces whose first column is a tree: the sides A and B with their
 * interfaces below them. One tree draws the first column of every row; clicks in that column go
 * to the tree, so its nodes expand and collapse there.
 */
public class X1TreeTable extends JTable {
    private static final long serialVersionUID = -2431802356713468613L;

    private static final int DEFAULT_ROW_HEIGHT = 18;

    /**
     * The tree of the first column; it keeps its settings when the data model is replaced.
     */
    private TreeRenderer tree;

    public X1TreeTable(TreeTableModel model) {
        super();
        // Created before the model is set, since setDataModel and the adapter both use it.
        tree = new TreeRenderer();
        setDefaultRenderer(TreeTableModel.class, tree);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // Goes through the override below, which gives the tree the same row height.
        setRowHeight(DEFAULT_ROW_HEIGHT);
        setDataModel(model);
    }

    /**
     * Shows another model; the nodes below the root start expanded.
     *
     * @param model the tree table model
     */
    public void setDataModel(TreeTableModel model) {
        // The tree gets the model before the adapter wraps both, so the adapter sees the tree's
        // rows.
        tree.setModel(model);
        setModel(new TreeTableModelAdapter(model, tree));
        // The row count is read again on each pass, so rows shown by an expansion are expanded as
        // well and every level opens.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * @return the tree of the first column
     */
    public JTree getTree() {
        return tree;
    }

    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // tree is null until the constructor body sets it. The heights must match so the shift in
        // paint lands on a row boundary.
        if (tree != null && tree.getRowHeight() != rowHeight) {
            tree.setRowHeight(rowHeight);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Keeps the tree's look in step with the table's; skipped while tree is still null.
        if (tree != null) {
            tree.updateUI();
        }
    }

    /**
     * A mouse press in the tree column is handed to the tree (which expands or collapses the node
     * under it) instead of starting an edit.
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // Cells of the tree column are never edited.
        if (getColumnClass(column) == TreeTableModel.class) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                Rectangle cell = getCellRect(row, column, true);
                // Only x is shifted into the tree. y stays as is because the tree starts at y 0
                // and is as high as the table.
                MouseEvent forTree = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
                        me.getX() - cell.x, me.getY(), me.getClickCount(), me.isPopupTrigger());
                tree.dispatchEvent(forTree);
            }
            return false;
        }
        return super.editCellAt(row, column, e);
    }

    /**
     * The tree as renderer of the first column: it is as high as the whole table and is painted
     * moved up, so that only the row being drawn shows in the cell.
     */
    private class TreeRenderer extends JTree implements TableCellRenderer {
        private static final long serialVersionUID = 1L;

        private int visibleRow;

        TreeRenderer() {
            super();
            setOpaque(false);
            ((DefaultTreeCellRenderer) getCellRenderer()).setBackgroundNonSelectionColor(null);
        }

        @Override
        public void setBounds(int x, int y, int w, int h) {
            // Whatever cell bounds are set, the tree starts at y 0 and is as high as the table, so
            // all of its rows are laid out.
            super.setBounds(x, 0, w, X1TreeTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            // Example: row 3 with height 18 is moved up 54 pixels, so that row lands in the cell.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // Only a selected row is painted with a background; other rows show the table's
            // through.
            setOpaque(isSelected);
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            // Stored for paint, which is called after this for the same cell.
            visibleRow = row;
            return this;
        }
    }
}
