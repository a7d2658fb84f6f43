package no.dravivio.client.gui.renderers;

import javax.swing.tree.TreeCellEditor;

/**
 * A tree cell editor that may start editing at once on a click (e.g. on the check
 * box of a node), without the delay of a normal edit (see EditorHandler).
 */
public interface IAxxTreeCellEditor extends TreeCellEditor {

    /**
     * @param x the x position of the click within the node
     * @param y the y position of the click within the node
     * @param isSelected true if the node is selected
     * @return true if editing shall start at once
     */
    boolean canEditImmediately(int x, int y, boolean isSelected);
}
